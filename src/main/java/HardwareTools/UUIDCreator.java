package HardwareTools;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * UUID tools.
 */
public class UUIDCreator {

    /**
     * Returns the 16 bytes of the UUID, most significant first.
     */
    public static byte[] toBytes(UUID p_UUID)
      {
        ByteBuffer o_ByteBuffer = ByteBuffer.allocate(16);
        o_ByteBuffer.putLong(p_UUID.getMostSignificantBits());
        o_ByteBuffer.putLong(p_UUID.getLeastSignificantBits());
        return o_ByteBuffer.array();
      }
  }

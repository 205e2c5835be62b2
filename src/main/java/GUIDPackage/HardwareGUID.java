package GUIDPackage;

import java.util.UUID;

/**
 * Unique IDs.
 */
public class HardwareGUID {

    /**
     * Returns a new unique ID.
     */
    public static String getUID()
      {
        return UUID.randomUUID().toString();
      }
  }

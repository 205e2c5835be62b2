package ArtNetPackage;

import java.util.ArrayDeque;

/**
 * ArtDMX (OpCode 0x5000): the DMX values of one universe.
 */
public class ArtNet_Op_ArtDMX extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private static final int HEADER = 18;                                // Bytes vor den DMX-Daten
    private static final int SLOTS_MAX = 512;

    private ArtNet_Op_ArtDMX()
      {
        super(s_Pool, ArtNet.OP_DMX, HEADER + SLOTS_MAX);
      }

    /**
     * An ArtDMX from the pool; give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtDMX getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtDMX) o_ArtNet_Op : new ArtNet_Op_ArtDMX();
      }

    /**
     * The 15 bit Port-Address (Net &lt;&lt; 8 | SubUni).
     */
    public int getUniverseNumber()
      {
        return (getNetSwitch() << 8) | getUByte(14);
      }

    /**
     * Net (0..127), bits 14-8 of the Port-Address.
     */
    public int getNetSwitch()
      {
        return getUByte(15) & 0x7F;
      }

    /**
     * Sub-Net (0..15), bits 7-4 of the Port-Address.
     */
    public int getSubSwitch()
      {
        return getUByte(14) >> 4;
      }

    /**
     * Low part of the Port-Address (0..15), bits 3-0.
     */
    public int getPortAddress()
      {
        return getUByte(14) & 0x0F;
      }

    /**
     * Number of DMX values in the packet (Length field, limited to the received bytes).
     */
    public int getLength()
      {
        int intLength = (getUByte(16) << 8) | getUByte(17);
        return Math.max(0, Math.min(intLength, m_Length - HEADER));
      }

    /**
     * Copies the DMX values (0..255) into p_Target, slot 1 to index 0.
     *
     * @return the number of values copied
     */
    public int getDMXData(int[] p_Target, int p_Count)
      {
        if (p_Target == null)
            return 0;
        int intCount = Math.min(Math.min(p_Count, p_Target.length), getLength());
        for (int intSlot = 0; intSlot < intCount; intSlot++)
            p_Target[intSlot] = m_Data[HEADER + intSlot] & 0xFF;
        return Math.max(intCount, 0);
      }

    /**
     * Builds an ArtDMX packet. The length is even, 2..512; missing values are 0.
     */
    static byte[] encode(int p_Universe, int p_Sequence, int[] p_Values)
      {
        int intLength = Math.min(p_Values.length, SLOTS_MAX);
        intLength = Math.max(2, intLength + (intLength & 1));
        byte[] bytesPacket = new byte[HEADER + intLength];
        System.arraycopy(ArtNet.ID, 0, bytesPacket, 0, ArtNet.ID.length);
        bytesPacket[8] = (byte) ArtNet.OP_DMX;
        bytesPacket[9] = (byte) (ArtNet.OP_DMX >> 8);
        bytesPacket[11] = (byte) ArtNet.PROTOCOL_VERSION;
        bytesPacket[12] = (byte) p_Sequence;
        bytesPacket[14] = (byte) p_Universe;
        bytesPacket[15] = (byte) ((p_Universe >> 8) & 0x7F);
        bytesPacket[16] = (byte) (intLength >> 8);
        bytesPacket[17] = (byte) intLength;
        for (int intSlot = 0; intSlot < Math.min(p_Values.length, intLength); intSlot++)
            bytesPacket[HEADER + intSlot] = (byte) p_Values[intSlot];
        return bytesPacket;
      }
  }

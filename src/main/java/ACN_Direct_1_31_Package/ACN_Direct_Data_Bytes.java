package ACN_Direct_1_31_Package;

/**
 * One received sACN (E1.31) data packet.<br>
 * Offsets (all big-endian): 18 root vector (4), 40 framing vector (2), 44
 * source name, 111 sequence, 113 universe, 117 DMP vector (2), 123 property
 * value count, 125 START code, 126.. DMX data.
 */
public class ACN_Direct_Data_Bytes {

    static final byte[] ACN_PACKET_IDENTIFIER = { 'A', 'S', 'C', '-', 'E', '1', '.', '1', '7', 0, 0, 0 };

    static final int OFFSET_ROOT_VECTOR = 18;
    static final int OFFSET_CID = 22;
    static final int OFFSET_FRAMING_VECTOR = 40;
    static final int OFFSET_SOURCENAME = 44;
    static final int OFFSET_SEQUENCE = 111;
    static final int OFFSET_UNIVERSE = 113;
    static final int OFFSET_DMP_VECTOR = 117;
    static final int OFFSET_PROPERTYVALUECOUNT = 123;
    static final int OFFSET_STARTCODE = 125;
    static final int OFFSET_DMXDATA = 126;

    private final byte[] m_Bytes;
    private final int m_Length;

    private ACN_Direct_Data_Bytes(byte[] p_Bytes, int p_Length)
      {
        m_Bytes = p_Bytes;
        m_Length = p_Length;
      }

    /**
     * Returns the packet if the bytes are an E1.31 data packet with DMX data
     * (START code 0), else null.
     */
    static ACN_Direct_Data_Bytes readDMXPacket(byte[] p_Bytes, int p_Length)
      {
        if (p_Length <= OFFSET_STARTCODE)
            return null;
        for (int intIndex = 0; intIndex < ACN_PACKET_IDENTIFIER.length; intIndex++)
            if (p_Bytes[4 + intIndex] != ACN_PACKET_IDENTIFIER[intIndex])
                return null;
        ACN_Direct_Data_Bytes o_ACN_Direct_Data_Bytes = new ACN_Direct_Data_Bytes(p_Bytes, p_Length);
        if (o_ACN_Direct_Data_Bytes.getInt(OFFSET_ROOT_VECTOR, 4) != 0x04
                || o_ACN_Direct_Data_Bytes.getInt(OFFSET_FRAMING_VECTOR, 4) != 0x02
                || p_Bytes[OFFSET_DMP_VECTOR] != 0x02
                || p_Bytes[OFFSET_STARTCODE] != 0x00)
            return null;
        return o_ACN_Direct_Data_Bytes;
      }

    /**
     * Returns the universe of the framing layer.
     */
    public int getFraming_Layer_UniverseNumber()
      {
        return getInt(OFFSET_UNIVERSE, 2);
      }

    /**
     * Copies the DMX values (slot 1 into index 0) into the target.
     *
     * @return the number of copied values
     */
    public int getDMP_Layer_DMXData(int[] p_Target, int p_Count)
      {
        int intCount = Math.min(Math.min(p_Count, p_Target.length), Math.min(getInt(OFFSET_PROPERTYVALUECOUNT, 2) - 1, m_Length - OFFSET_DMXDATA));
        for (int intIndex = 0; intIndex < intCount; intIndex++)
            p_Target[intIndex] = m_Bytes[OFFSET_DMXDATA + intIndex] & 0xFF;
        return Math.max(intCount, 0);
      }

    boolean isFromCID(byte[] p_CID)
      {
        for (int intIndex = 0; intIndex < 16; intIndex++)
            if (p_CID == null || m_Bytes[OFFSET_CID + intIndex] != p_CID[intIndex])
                return false;
        return true;
      }

    private int getInt(int p_Offset, int p_Count)
      {
        int intValue = 0;
        for (int intIndex = 0; intIndex < p_Count; intIndex++)
            intValue = (intValue << 8) | (m_Bytes[p_Offset + intIndex] & 0xFF);
        return intValue;
      }
  }

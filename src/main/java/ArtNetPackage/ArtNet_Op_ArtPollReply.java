package ArtNetPackage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayDeque;

/**
 * ArtPollReply (OpCode 0x2100): a node describes itself. Shorter packets (older
 * nodes) are accepted, their missing fields read as 0.
 */
public class ArtNet_Op_ArtPollReply extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private ArtNet_Op_ArtPollReply()
      {
        super(s_Pool, ArtNet.OP_POLLREPLY, 239);
      }

    /**
     * An ArtPollReply from the pool; give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtPollReply getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtPollReply) o_ArtNet_Op : new ArtNet_Op_ArtPollReply();
      }

    /** The IP address of the node (IP Address field), never null. */
    public InetAddress getRemoteInetAddress()
      {
        try
          {
            return InetAddress.getByAddress(getBytes(10, 4));
          }
        catch (UnknownHostException e)
          {
            throw new IllegalStateException(e);                          // 4 Bytes: kommt nicht vor
          }
      }

    /** The Art-Net port of the node (normally 6454). */
    public int getRemotePort()
      {
        return getUByte(14) | (getUByte(15) << 8);
      }

    /** The MAC address as "XX-XX-XX-XX-XX-XX". */
    public String getMacAddress()
      {
        StringBuilder o_StringBuilder = new StringBuilder(17);
        for (int intIndex = 201; intIndex <= 206; intIndex++)
          {
            if (intIndex > 201)
                o_StringBuilder.append('-');
            o_StringBuilder.append(String.format("%02X", getUByte(intIndex)));
          }
        return o_StringBuilder.toString();
      }

    /** BindIndex (0 or 1 = root device). */
    public int getBindIndex()
      {
        return getUByte(211);
      }

    /** Firmware version, high byte (VersInfoH). */
    public byte getFirmwareHigh()
      {
        return m_Data[16];
      }

    /** Firmware version, low byte (VersInfoL). */
    public byte getFirmwareLow()
      {
        return m_Data[17];
      }

    /** ShortName, never null. */
    public String getShortName()
      {
        return getString(26, 18);
      }

    /** LongName, never null. */
    public String getLongName()
      {
        return getString(44, 64);
      }

    /** NetSwitch. */
    public byte getUniverseNet()
      {
        return m_Data[18];
      }

    /** SubSwitch. */
    public byte getUniverseSubSwitch()
      {
        return m_Data[19];
      }

    /** Number of ports (NumPorts). */
    public int getPlugInCount()
      {
        return (getUByte(172) << 8) | getUByte(173);
      }

    /** PortTypes[4]: bit7 = output, bit6 = input, bits 5-0 = protocol. */
    public byte[] getPortTypes()
      {
        return getBytes(174, 4);
      }

    /** GoodInput[4]. */
    public byte[] getGoodInputs()
      {
        return getBytes(178, 4);
      }

    /** GoodOutput[4]. */
    public byte[] getGoodOutputs()
      {
        return getBytes(182, 4);
      }

    /** SwIn[4]. */
    public byte[] getSwIns()
      {
        return getBytes(186, 4);
      }

    /** SwOut[4]. */
    public byte[] getSwOuts()
      {
        return getBytes(190, 4);
      }

    /** Status1. */
    public byte getStatus1()
      {
        return m_Data[23];
      }

    /** Status2. */
    public byte getStatus2()
      {
        return m_Data[212];
      }
  }

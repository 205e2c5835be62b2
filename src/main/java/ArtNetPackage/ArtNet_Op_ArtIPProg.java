package ArtNetPackage;

import java.net.InetAddress;
import java.util.ArrayDeque;

/**
 * ArtIpProg (OpCode 0xF800): reads or programs the IP settings of a node.
 */
public class ArtNet_Op_ArtIPProg extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private ArtNet_Op_ArtIPProg()
      {
        super(s_Pool, ArtNet.OP_IPPROG, 34);
      }

    /**
     * An ArtIpProg from the pool (Command = enquiry); give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtIPProg getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtIPProg) o_ArtNet_Op : new ArtNet_Op_ArtIPProg();
      }

    /** Command: only ask for the settings (the node answers with ArtIpProgReply). */
    public synchronized void setCommand_Enquiry()
      {
        m_Data[14] = 0;
      }

    /** Command: enable programming and DHCP. */
    public synchronized void setCommand_DHCP()
      {
        m_Data[14] = (byte) (0x80 | 0x40);
      }

    /** Command: program IP address and subnet mask. */
    public synchronized void setCommand_IPSubNet()
      {
        m_Data[14] = (byte) (0x80 | 0x04 | 0x02);
      }

    /** ProgIp; null or not IPv4 = 0.0.0.0. */
    public void setIP4Address(InetAddress p_InetAddress)
      {
        setIP4Address(p_InetAddress != null ? p_InetAddress.getAddress() : null);
      }

    /** ProgIp, 4 bytes; null or another length = 0.0.0.0. */
    public synchronized void setIP4Address(byte[] p_IP4Address)
      {
        set4(16, p_IP4Address);
      }

    /** ProgSm, 4 bytes; null or another length = 0.0.0.0. */
    public synchronized void setSubNetMask(byte[] p_SubNetMask)
      {
        set4(20, p_SubNetMask);
      }

    /** ProgSm. */
    public void setSubNetMask(byte p_Byte0, byte p_Byte1, byte p_Byte2, byte p_Byte3)
      {
        setSubNetMask(new byte[] {p_Byte0, p_Byte1, p_Byte2, p_Byte3});
      }

    private void set4(int p_Offset, byte[] p_Bytes)
      {
        for (int intIndex = 0; intIndex < 4; intIndex++)
            m_Data[p_Offset + intIndex] = (p_Bytes != null && p_Bytes.length == 4) ? p_Bytes[intIndex] : 0;
      }
  }

package ArtNetPackage;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * ArtAddress (OpCode 0x6000): programs names, Port-Addresses and commands of a
 * node. Net, Sub, SwIn and SwOut: 0x7F = no change, bit7 set = program the low
 * 7 bits. After {@code getFromPool()} nothing is changed (0x7F, empty names,
 * Command 0).
 */
public class ArtNet_Op_ArtAddress extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private ArtNet_Op_ArtAddress()
      {
        super(s_Pool, ArtNet.OP_ADDRESS, 107);
      }

    /**
     * An ArtAddress from the pool; give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtAddress getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtAddress) o_ArtNet_Op : new ArtNet_Op_ArtAddress();
      }

    @Override
    synchronized void reset()
      {
        super.reset();
        m_Data[12] = 0x7F;
        Arrays.fill(m_Data, 96, 104, (byte) 0x7F);
        m_Data[104] = 0x7F;
      }

    /** BindIndex of the addressed (sub) device. */
    public synchronized void setBindIndex(byte p_BindIndex)
      {
        m_Data[13] = p_BindIndex;
      }

    /** NetSwitch. */
    public synchronized void setNetSwitch(byte p_NetSwitch)
      {
        m_Data[12] = p_NetSwitch;
      }

    /** SubSwitch. */
    public synchronized void setSubSwitch(byte p_SubSwitch)
      {
        m_Data[104] = p_SubSwitch;
      }

    /** SwIn of port 0..3. */
    public synchronized void setSWIn(int p_PortIndex, byte p_SWIn)
      {
        m_Data[96 + p_PortIndex] = p_SWIn;
      }

    /** SwOut of port 0..3. */
    public synchronized void setSWOut(int p_PortIndex, byte p_SWOut)
      {
        m_Data[100 + p_PortIndex] = p_SWOut;
      }

    /** ShortName (max. 17 characters); null or empty = no change. */
    public synchronized void setName(String p_Name)
      {
        setString(14, 18, p_Name);
      }

    /** LongName (max. 63 characters); null or empty = no change. */
    public synchronized void setLongName(String p_LongName)
      {
        setString(32, 64, p_LongName);
      }

    /** SwVideo / AcnPriority. */
    public synchronized void setSWVideo(byte p_SWVideo)
      {
        m_Data[105] = p_SWVideo;
      }

    /** Command (e.g. 0 = none, 0x60|port = Art-Net, 0x70|port = sACN). */
    public synchronized void setCommand(byte p_Command)
      {
        m_Data[106] = p_Command;
      }
  }

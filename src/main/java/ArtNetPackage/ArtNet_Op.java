package ArtNetPackage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * An Art-Net packet (operation). The bytes of the packet are kept as they are
 * on the wire; the subclasses read and write their fields in them.<br>
 * Instances come from the pool of their class ({@code getFromPool()}) and go
 * back with {@link #close()}. Ops that are never closed are left to the GC.
 */
public abstract class ArtNet_Op {

    private static final int POOL_MAX = 64;                              // Objekte je Pool

    private final ArrayDeque<ArtNet_Op> m_Pool;                          // Pool der eigenen Klasse
    private final int m_OpCode;
    private boolean m_InPool;                                            // synchronisiert über m_Pool

    /** The packet bytes; after a decode zero filled behind the received bytes. */
    final byte[] m_Data;

    /** Number of valid bytes in m_Data (sent or received). */
    int m_Length;

    ArtNet_Op(ArrayDeque<ArtNet_Op> p_Pool, int p_OpCode, int p_Size)
      {
        m_Pool = p_Pool;
        m_OpCode = p_OpCode;
        m_Data = new byte[p_Size];
        reset();
      }

    /**
     * The OpCode of this packet (unsigned 16 bit, e.g. 0x5000 = ArtDMX).
     */
    public int getOpCode()
      {
        return m_OpCode;
      }

    /**
     * Gives this op back to the pool of its class. Calling it again does nothing.
     */
    public void close()
      {
        synchronized (m_Pool)
          {
            if (m_InPool)
                return;
            m_InPool = true;
            if (m_Pool.size() < POOL_MAX)
                m_Pool.push(this);
          }
      }

    /**
     * Takes an op from the pool, null if the pool is empty. The op is reset.
     */
    static ArtNet_Op takeFromPool(ArrayDeque<ArtNet_Op> p_Pool)
      {
        ArtNet_Op o_ArtNet_Op;
        synchronized (p_Pool)
          {
            o_ArtNet_Op = p_Pool.poll();
            if (o_ArtNet_Op == null)
                return null;
            o_ArtNet_Op.m_InPool = false;
          }
        o_ArtNet_Op.reset();
        return o_ArtNet_Op;
      }

    /**
     * Clears the packet: ID, OpCode (LE) and protocol version, all other bytes 0.
     */
    synchronized void reset()
      {
        Arrays.fill(m_Data, (byte) 0);
        System.arraycopy(ArtNet.ID, 0, m_Data, 0, ArtNet.ID.length);
        m_Data[8] = (byte) m_OpCode;
        m_Data[9] = (byte) (m_OpCode >> 8);
        if (m_Data.length >= 12)
            m_Data[11] = (byte) ArtNet.PROTOCOL_VERSION;
        m_Length = m_Data.length;
      }

    /**
     * A copy of the packet bytes to send.
     */
    synchronized byte[] toBytes()
      {
        return Arrays.copyOf(m_Data, m_Length);
      }

    /**
     * Decodes a received datagram. Returns an op from the pool of its class, or
     * null if it is not Art-Net (wrong ID, too short) or an op not handled here.
     * Fields behind the received bytes read as 0.
     */
    static ArtNet_Op decode(byte[] p_Data, int p_Length)
      {
        if (p_Data == null || p_Length < 10)
            return null;
        for (int intIndex = 0; intIndex < ArtNet.ID.length; intIndex++)
          {
            if (p_Data[intIndex] != ArtNet.ID[intIndex])
                return null;
          }
        ArtNet_Op o_ArtNet_Op;
        switch ((p_Data[8] & 0xFF) | ((p_Data[9] & 0xFF) << 8))
          {
            case ArtNet.OP_DMX:
                o_ArtNet_Op = ArtNet_Op_ArtDMX.getFromPool();
                break;
            case ArtNet.OP_POLLREPLY:
                o_ArtNet_Op = ArtNet_Op_ArtPollReply.getFromPool();
                break;
            case ArtNet.OP_IPPROGREPLY:
                o_ArtNet_Op = ArtNet_Op_ArtIPProgReply.getFromPool();
                break;
            case ArtNet.OP_POLL:
                o_ArtNet_Op = ArtNet_Op_ArtPoll.getFromPool();
                break;
            default:
                return null;
          }
        o_ArtNet_Op.m_Length = Math.min(p_Length, o_ArtNet_Op.m_Data.length);
        Arrays.fill(o_ArtNet_Op.m_Data, (byte) 0);
        System.arraycopy(p_Data, 0, o_ArtNet_Op.m_Data, 0, o_ArtNet_Op.m_Length);
        return o_ArtNet_Op;
      }

    /** Unsigned byte at the offset. */
    final int getUByte(int p_Offset)
      {
        return m_Data[p_Offset] & 0xFF;
      }

    /** A copy of p_Count bytes at the offset. */
    final byte[] getBytes(int p_Offset, int p_Count)
      {
        return Arrays.copyOfRange(m_Data, p_Offset, p_Offset + p_Count);
      }

    /** The NUL-terminated, trimmed string in the field at the offset. */
    final String getString(int p_Offset, int p_Size)
      {
        int intEnd = p_Offset;
        while (intEnd < p_Offset + p_Size && m_Data[intEnd] != 0)
            intEnd++;
        return new String(m_Data, p_Offset, intEnd - p_Offset, StandardCharsets.ISO_8859_1).trim();
      }

    /** Writes the string NUL-terminated into the field at the offset; null = empty. */
    final void setString(int p_Offset, int p_Size, String p_String)
      {
        Arrays.fill(m_Data, p_Offset, p_Offset + p_Size, (byte) 0);
        if (p_String == null)
            return;
        byte[] bytesString = p_String.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytesString, 0, m_Data, p_Offset, Math.min(bytesString.length, p_Size - 1));
      }
  }

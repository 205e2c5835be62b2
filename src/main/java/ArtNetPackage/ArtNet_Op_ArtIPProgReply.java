package ArtNetPackage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayDeque;

/**
 * ArtIpProgReply (OpCode 0xF900): the IP settings of a node.
 */
public class ArtNet_Op_ArtIPProgReply extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private ArtNet_Op_ArtIPProgReply()
      {
        super(s_Pool, ArtNet.OP_IPPROGREPLY, 34);
      }

    /**
     * An ArtIpProgReply from the pool; give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtIPProgReply getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtIPProgReply) o_ArtNet_Op : new ArtNet_Op_ArtIPProgReply();
      }

    /** The IP address of the node (ProgIp), never null. */
    public InetAddress getIP4Address()
      {
        try
          {
            return InetAddress.getByAddress(getBytes(16, 4));
          }
        catch (UnknownHostException e)
          {
            throw new IllegalStateException(e);                          // 4 Bytes: kommt nicht vor
          }
      }

    /** The subnet mask of the node (ProgSm), 4 bytes. */
    public byte[] getSubNetMask()
      {
        return getBytes(20, 4);
      }

    /** Status: bit6 = DHCP enabled. */
    public byte getStatus()
      {
        return m_Data[26];
      }
  }

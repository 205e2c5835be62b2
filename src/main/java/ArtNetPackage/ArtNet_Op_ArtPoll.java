package ArtNetPackage;

import java.util.ArrayDeque;

/**
 * ArtPoll (OpCode 0x2000): asks all nodes for an ArtPollReply. A fresh instance
 * is a valid ArtPoll (Flags 0, DiagPriority 0).
 */
public class ArtNet_Op_ArtPoll extends ArtNet_Op {

    private static final ArrayDeque<ArtNet_Op> s_Pool = new ArrayDeque<ArtNet_Op>();

    private ArtNet_Op_ArtPoll()
      {
        super(s_Pool, ArtNet.OP_POLL, 14);
      }

    /**
     * An ArtPoll from the pool; give it back with {@link #close()}.
     */
    public static ArtNet_Op_ArtPoll getFromPool()
      {
        ArtNet_Op o_ArtNet_Op = takeFromPool(s_Pool);
        return o_ArtNet_Op != null ? (ArtNet_Op_ArtPoll) o_ArtNet_Op : new ArtNet_Op_ArtPoll();
      }
  }

package ArtNetPackage;

/**
 * Art-Net constants.
 */
public final class ArtNet {

    /** Interval of the ArtPoll broadcasts in milliseconds. */
    public static final int ArtNetRefreshTime = 3000;

    /** "Art-Net\0", the ID at the start of every packet. */
    static final byte[] ID = {'A', 'r', 't', '-', 'N', 'e', 't', 0};

    /** Art-Net protocol version. */
    static final int PROTOCOL_VERSION = 14;

    /**
     * In a packet the OpCode sits at offset 8, low byte first, so OP_POLLREPLY goes out as 0x00
     * 0x21.
     */
    public static final int OP_POLL = 0x2000;
    public static final int OP_POLLREPLY = 0x2100;
    public static final int OP_DMX = 0x5000;
    public static final int OP_ADDRESS = 0x6000;
    public static final int OP_IPPROG = 0xF800;
    public static final int OP_IPPROGREPLY = 0xF900;

    private ArtNet()
      {
      }
  }

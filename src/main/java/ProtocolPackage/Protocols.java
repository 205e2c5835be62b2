package ProtocolPackage;

import ACN_Direct_1_31_Package.ACN_Direct_Data_Bytes;

import ArtNetPackage.ArtNet_Op_ArtDMX;

import java.net.InetAddress;

/**
 * The LAN protocols: ports, protocol types and the interfaces between the
 * protocol configurations and the LAN interface.<br>
 * Protocol types: 1 = Art-Net, 3 = sACN (E1.31).
 */
public class Protocols {

    public static final int ARTNET_PORT = 6454;
    public static final int ACN_1_31_PORT = 5568;

    private static final String NAME_ARTNET = "ArtNet";
    private static final String NAME_ACN_1_31 = "sACN";
    private static final String NAME_UNKNOWN = "-";

    /**
     * Returns the name of the protocol type, never null.
     */
    public static String getProtocolName(int p_ProtocolType)
      {
        switch (p_ProtocolType)
          {
            case 1:
                return NAME_ARTNET;
            case 3:
                return NAME_ACN_1_31;
            default:
                return NAME_UNKNOWN;
          }
      }

    /**
     * Returns the protocol type of the name, 0 if unknown.
     */
    public static int getProtocolFromName(String p_ProtocolName)
      {
        if (NAME_ARTNET.equals(p_ProtocolName))
            return 1;
        if (NAME_ACN_1_31.equals(p_ProtocolName))
            return 3;
        return 0;
      }

    /**
     * The LAN interface that owns the protocol configurations.
     */
    public interface ProtocolLANInterface {

        /** 16 bytes UUID of this interface (sACN CID). */
        byte[] getLocalUUID();

        /** Name of this source (sACN source name). */
        String getSourceName();

        /** A local address that has problems (e.g. can't be opened). */
        void addProblemInetAddress(InetAddress p_InetAddress);

        /** A local address that works again. */
        void removeProblemInetAddress(InetAddress p_InetAddress);
      }

    /**
     * A protocol configuration (one connection of a protocol).
     */
    public interface ProtocolConfiguration {
      }

    /**
     * A plug-in that writes values through a protocol configuration.
     */
    public interface ProtocolPlugInInterface {

        /** The LAN universe number. */
        int getUniverseNumber();
      }

    /**
     * A reader of received protocol data.
     */
    public interface ProtocolReaderInterface {

        void interpreteACN(ACN_Direct_Data_Bytes p_ACN_Direct_Data_Bytes, InetAddress p_RemoteInetAddressUDP);

        void interpreteArtDMX(ArtNet_Op_ArtDMX p_ArtNet_Op_ArtDMX, InetAddress p_RemoteInetAddressUDP);
      }
  }

/*
 * Connects to one sACN universe on one interface, sends its values and receives them. connect
 * derives the multicast group from the universe number, binds a reusable socket to the port, joins
 * the group on the interface of the local address, then starts a daemon thread that runs receive
 * on that socket. writeValues builds an E1.31 data packet under the same lock and sends it to the
 * group. receive parses each datagram with readDMXPacket and passes on packets of this universe
 * whose CID differs from the local UUID. setDMXUniverseNumber must be called with 1..65535 before
 * connect, or connect returns false.
 */
package ACN_Direct_1_31_Package;

import ProtocolPackage.Protocols;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The sACN (E1.31) connection of one universe on one network interface: the
 * multicast group 239.255.(universe&gt;&gt;8).(universe&amp;0xFF), port 5568.<br>
 * Connection status: 5 = connected, 2 = disconnected.
 */
public class ACN_Direct_ProtocolConfiguration_ACN_1_31 implements Protocols.ProtocolConfiguration {

    /**
     * Receiver of the DMX packets of the universe.
     */
    public interface ACNInterpreter {

        /**
         * Runs on the receive thread. The packet wraps the thread's receive buffer without copying
         * it, so its bytes are overwritten by the next datagram after this call returns.
         */
        void eventReceivedACN_1_31(ACN_Direct_ProtocolConfiguration_ACN_1_31 p_ProtocolConfiguration_SACN, ACN_Direct_Data_Bytes p_ACN_Direct_Data_Bytes, InetAddress p_RemoteInetAddress);
      }

    /**
     * The DMX data start at offset 126, so a packet is 126 bytes plus its slots, e.g. 638 bytes
     * for 512 slots.
     */
    private static final int PACKET_LENGTH_HEADER = ACN_Direct_Data_Bytes.OFFSET_DMXDATA;
    private static final int PRIORITY = 100;

    private final Protocols.ProtocolLANInterface m_ProtocolLANInterface;
    /**
     * Volatile so the receive thread sees changes without the lock; receive reads it once into a
     * local before the null check.
     */
    private volatile ACNInterpreter m_ACNInterpreter;
    private final Object m_SyncConnection = new Object();

    /**
     * -1 means no universe set yet.
     */
    private int m_DMXUniverseNumber = -1;
    private MulticastSocket m_MulticastSocket;
    private InetAddress m_LocalInetAddress;
    private InetSocketAddress m_GroupSocketAddress;
    private NetworkInterface m_NetworkInterface;
    /**
     * Raised before each send and wrapped with & 0xFF, so the first packet carries 1 and 255 is
     * followed by 0.
     */
    private int m_SequenceNumber;

    public ACN_Direct_ProtocolConfiguration_ACN_1_31(Protocols.ProtocolLANInterface p_ProtocolLANInterface)
      {
        m_ProtocolLANInterface = p_ProtocolLANInterface;
      }

    public void setACNInterpreter(ACNInterpreter p_ACNInterpreter)
      {
        m_ACNInterpreter = p_ACNInterpreter;
      }

    /**
     * Returns the local address of the connection, null if not connected.
     */
    public InetAddress getLocalInetAddress()
      {
        synchronized (m_SyncConnection)
          {
            return m_LocalInetAddress;
          }
      }

    public void setDMXUniverseNumber(int p_DMXUniverseNumber)
      {
        synchronized (m_SyncConnection)
          {
            m_DMXUniverseNumber = p_DMXUniverseNumber;
          }
      }

    public int getConnectionStatus()
      {
        // Only the local address decides this; connect sets it on success and disconnect clears
        // it.
        return getLocalInetAddress() == null ? 2 : 5;
      }

    /**
     * Opens the port on the network interface of the local address, joins the
     * group of the universe and starts receiving.
     *
     * @return true if connected
     */
    public boolean connect(InetAddress p_LocalInetAddress, int p_Port)
      {
        MulticastSocket o_MulticastSocket;
        synchronized (m_SyncConnection)
          {
            // Closing an earlier socket first also ends its receive thread, whose receive call
            // then throws SocketException.
            disconnect();
            if (m_DMXUniverseNumber <= 0 || m_DMXUniverseNumber > 0xFFFF || p_LocalInetAddress == null)
                return false;
            MulticastSocket o_MulticastSocketOpened = null;
            try
              {
                // Example: universe 258 = 0x0102 gives group 239.255.1.2.
                InetAddress o_GroupInetAddress = InetAddress.getByAddress(new byte[] { (byte) 239, (byte) 255, (byte) (m_DMXUniverseNumber >> 8), (byte) m_DMXUniverseNumber });
                m_GroupSocketAddress = new InetSocketAddress(o_GroupInetAddress, p_Port);
                m_NetworkInterface = NetworkInterface.getByInetAddress(p_LocalInetAddress);
                // Created unbound so that address reuse can be enabled before bind.
                o_MulticastSocket = o_MulticastSocketOpened = new MulticastSocket(null);
                o_MulticastSocket.setReuseAddress(true);
                // Binds the wildcard address, so sockets of several universes can share the same
                // port.
                o_MulticastSocket.bind(new InetSocketAddress(p_Port));
                o_MulticastSocket.setNetworkInterface(m_NetworkInterface);
                o_MulticastSocket.joinGroup(m_GroupSocketAddress, m_NetworkInterface);
              }
            catch (IOException | RuntimeException e)
              {
                // Set only once the socket exists, so a failure after creation still closes it.
                if (o_MulticastSocketOpened != null)
                    o_MulticastSocketOpened.close();
                // The local address is reported as a problem on failure and cleared again on
                // success below.
                m_ProtocolLANInterface.addProblemInetAddress(p_LocalInetAddress);
                return false;
              }
            m_ProtocolLANInterface.removeProblemInetAddress(p_LocalInetAddress);
            m_MulticastSocket = o_MulticastSocket;
            m_LocalInetAddress = p_LocalInetAddress;
          }
        // The thread gets this socket as an argument rather than the field, so after a reconnect
        // it keeps reading its own socket and exits once that is closed.
        Thread o_Thread = new Thread(() -> receive(o_MulticastSocket), "sACN " + m_GroupSocketAddress);
        o_Thread.setDaemon(true);
        o_Thread.start();
        return true;
      }

    /**
     * Leaves the group and closes the port.
     */
    public void disconnect()
      {
        synchronized (m_SyncConnection)
          {
            if (m_MulticastSocket == null)
                return;
            try
              {
                // A failure to leave is ignored so that the socket is still closed and the fields
                // are cleared.
                m_MulticastSocket.leaveGroup(m_GroupSocketAddress, m_NetworkInterface);
              }
            catch (IOException e)
              {
              }
            m_MulticastSocket.close();
            m_MulticastSocket = null;
            m_LocalInetAddress = null;
          }
      }

    public void close()
      {
        disconnect();
        m_ACNInterpreter = null;
      }

    /**
     * Sends the values as one E1.31 data packet to the group of the universe.
     *
     * @return true if sent
     */
    public boolean writeValues(Protocols.ProtocolPlugInInterface p_ProtocolPlugInInterface, InetAddress p_RemoteInetAddress, int p_SequenceNumber, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues)
      {
        if (p_AllValues == null)
            return false;
        synchronized (m_SyncConnection)
          {
            if (m_MulticastSocket == null)
                return false;
            // Values beyond slot 512 are not sent.
            int intSlots = Math.min(p_AllValues.length, 512);
            byte[] o_Bytes = new byte[PACKET_LENGTH_HEADER + intSlots];
            putInt(o_Bytes, 0, 2, 0x0010);                                 // preamble size
            System.arraycopy(ACN_Direct_Data_Bytes.ACN_PACKET_IDENTIFIER, 0, o_Bytes, 4, 12);
            // Flags 0x7 in the top nibble, then the length from this offset to the end, e.g. 638 -
            // 16 = 622 gives 0x726E.
            putInt(o_Bytes, 16, 2, 0x7000 | (o_Bytes.length - 16));
            putInt(o_Bytes, ACN_Direct_Data_Bytes.OFFSET_ROOT_VECTOR, 4, 0x04);
            // receive compares incoming CIDs with this same UUID to drop packets sent from here.
            byte[] o_CID = m_ProtocolLANInterface.getLocalUUID();
            if (o_CID != null)
                System.arraycopy(o_CID, 0, o_Bytes, ACN_Direct_Data_Bytes.OFFSET_CID, Math.min(16, o_CID.length));
            putInt(o_Bytes, 38, 2, 0x7000 | (o_Bytes.length - 38));
            putInt(o_Bytes, ACN_Direct_Data_Bytes.OFFSET_FRAMING_VECTOR, 4, 0x02);
            byte[] o_SourceName = String.valueOf(m_ProtocolLANInterface.getSourceName()).getBytes(StandardCharsets.UTF_8);
            // At most 63 bytes are copied, so the 64-byte field always keeps a closing zero.
            System.arraycopy(o_SourceName, 0, o_Bytes, ACN_Direct_Data_Bytes.OFFSET_SOURCENAME, Math.min(63, o_SourceName.length));
            o_Bytes[108] = (byte) PRIORITY;
            m_SequenceNumber = (m_SequenceNumber + 1) & 0xFF;
            o_Bytes[ACN_Direct_Data_Bytes.OFFSET_SEQUENCE] = (byte) m_SequenceNumber;
            putInt(o_Bytes, ACN_Direct_Data_Bytes.OFFSET_UNIVERSE, 2, m_DMXUniverseNumber);
            putInt(o_Bytes, 115, 2, 0x7000 | (o_Bytes.length - 115));
            o_Bytes[ACN_Direct_Data_Bytes.OFFSET_DMP_VECTOR] = 0x02;
            o_Bytes[118] = (byte) 0xA1;                                    // address and data type
            putInt(o_Bytes, 121, 2, 1);                                    // address increment
            // The count includes the START code slot, e.g. 512 slots give 513; the START code byte
            // itself stays 0 from array creation.
            putInt(o_Bytes, ACN_Direct_Data_Bytes.OFFSET_PROPERTYVALUECOUNT, 2, 1 + intSlots);
            for (int intSlot = 0; intSlot < intSlots; intSlot++)
                o_Bytes[ACN_Direct_Data_Bytes.OFFSET_DMXDATA + intSlot] = (byte) p_AllValues[intSlot];
            try
              {
                m_MulticastSocket.send(new DatagramPacket(o_Bytes, o_Bytes.length, m_GroupSocketAddress));
                return true;
              }
            catch (IOException e)
              {
                return false;
              }
          }
      }

    /**
     * Receives until the socket is closed; hands on the DMX packets of this
     * universe that come from other sources.
     */
    private void receive(MulticastSocket p_MulticastSocket)
      {
        // Sized for a full packet of 512 slots; longer datagrams are cut to this length.
        byte[] o_Buffer = new byte[PACKET_LENGTH_HEADER + 512];
        DatagramPacket o_DatagramPacket = new DatagramPacket(o_Buffer, o_Buffer.length);
        while (true)
          {
            try
              {
                // Needed on each pass because receive shrinks the packet length to the last
                // datagram's size.
                o_DatagramPacket.setLength(o_Buffer.length);
                p_MulticastSocket.receive(o_DatagramPacket);
              }
            catch (SocketException e)
              {
                // Thrown once the socket is closed by disconnect, which ends the thread.
                return;                                                    // closed
              }
            catch (IOException e)
              {
                // Other receive errors skip the datagram and keep the loop running.
                continue;
              }
            ACN_Direct_Data_Bytes o_ACN_Direct_Data_Bytes = ACN_Direct_Data_Bytes.readDMXPacket(o_Buffer, o_DatagramPacket.getLength());
            ACNInterpreter o_ACNInterpreter = m_ACNInterpreter;
            if (o_ACN_Direct_Data_Bytes == null || o_ACNInterpreter == null)
                continue;
            // Drops packets of other universes and packets carrying the local CID, such as this
            // object's own sends coming back through the group.
            if (o_ACN_Direct_Data_Bytes.getFraming_Layer_UniverseNumber() != m_DMXUniverseNumber
                    || o_ACN_Direct_Data_Bytes.isFromCID(m_ProtocolLANInterface.getLocalUUID()))
                continue;
            o_ACNInterpreter.eventReceivedACN_1_31(this, o_ACN_Direct_Data_Bytes, o_DatagramPacket.getAddress());
          }
      }

    private static void putInt(byte[] p_Bytes, int p_Offset, int p_Count, int p_Value)
      {
        // Writes big-endian from the last byte backwards, e.g. 0x726E with 2 bytes gives 0x72 then
        // 0x6E.
        for (int intIndex = p_Count - 1; intIndex >= 0; intIndex--)
          {
            p_Bytes[p_Offset + intIndex] = (byte) p_Value;
            p_Value >>= 8;
          }
      }
  }

package ArtNetPackage;

import ProtocolPackage.Protocols;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The Art-Net UDP endpoint (port 6454) of one local IPv4 address.<br>
 * Two sockets, both with SO_REUSEADDR: one bound to the local address (sends,
 * receives unicast) and one bound to the directed broadcast address of the
 * subnet (receives broadcasts; on Linux a socket bound to the unicast address
 * gets none). Each has its own receive thread that hands every decoded packet
 * to the {@link ArtNetInterpreter}. Sending needs no lock and may be called
 * from any thread, also from inside the callback.
 */
public class ProtocolConfiguration_ArtNet implements Protocols.ProtocolConfiguration {

    /**
     * Receiver of the decoded packets. It owns the op and closes it.
     */
    public interface ArtNetInterpreter {

        void eventReceivedArtNet_OP(ProtocolConfiguration_ArtNet p_ProtocolConfiguration_ArtNet, ArtNet_Op p_ArtNet_Op, InetAddress p_RemoteInetAddress);
      }

    private static final int RECEIVE_BUFFER = 2048;

    private final Protocols.ProtocolLANInterface m_ProtocolLANInterface;
    private final Object m_Sync = new Object();                          // Öffnen / Schließen
    private volatile ArtNetInterpreter m_ArtNetInterpreter;
    private volatile boolean m_Detected;
    private volatile DatagramSocket m_Socket;                           // lokale Adresse: senden, Unicast empfangen
    private volatile DatagramSocket m_SocketBroadcast;                  // Broadcast-Adresse: Broadcasts empfangen
    private volatile InetAddress m_BroadcastInetAddress;
    private InetAddress m_LocalInetAddress;                              // synchronisiert über m_Sync
    private boolean m_Closed;                                            // synchronisiert über m_Sync

    /**
     * Creates the configuration; nothing is opened yet.
     */
    public ProtocolConfiguration_ArtNet(Protocols.ProtocolLANInterface p_ProtocolLANInterface)
      {
        m_ProtocolLANInterface = p_ProtocolLANInterface;
      }

    /**
     * Sets the receiver of the decoded packets.
     */
    public void setArtNetInterpreter(ArtNetInterpreter p_ArtNetInterpreter)
      {
        m_ArtNetInterpreter = p_ArtNetInterpreter;
      }

    /**
     * Flag for the LAN interface.
     */
    public void setDetected(boolean p_Detected)
      {
        m_Detected = p_Detected;
      }

    /**
     * Flag for the LAN interface.
     */
    public boolean getDetected()
      {
        return m_Detected;
      }

    /**
     * Opens the endpoint on the address (or keeps it open if it is already open
     * on it) and starts receiving.
     *
     * @return 5 = open, 2 = failed (the address is then reported as a problem)
     */
    public int setInetAddress_ArtNet(NetworkInterface p_NetworkInterface, InterfaceAddress p_InterfaceAddress)
      {
        if (p_InterfaceAddress == null || !(p_InterfaceAddress.getAddress() instanceof Inet4Address))
            return 2;
        InetAddress o_LocalInetAddress = p_InterfaceAddress.getAddress();
        InetAddress o_BroadcastInetAddress = p_InterfaceAddress.getBroadcast();
        boolean boolOpen;
        synchronized (m_Sync)
          {
            if (m_Closed)
                return 2;
            boolOpen = m_Socket != null && o_LocalInetAddress.equals(m_LocalInetAddress)
                    && Objects.equals(o_BroadcastInetAddress, m_BroadcastInetAddress);
            if (!boolOpen)
              {
                closeSockets();
                m_LocalInetAddress = o_LocalInetAddress;
                try
                  {
                    m_Socket = openSocket(o_LocalInetAddress);
                    m_Socket.setBroadcast(true);
                    m_BroadcastInetAddress = o_BroadcastInetAddress;
                    startReceiver(m_Socket, o_LocalInetAddress);
                    boolOpen = true;
                  }
                catch (IOException e)
                  {
                    closeSockets();
                  }
                if (boolOpen && o_BroadcastInetAddress != null)
                  {
                    try
                      {
                        m_SocketBroadcast = openSocket(o_BroadcastInetAddress);
                        startReceiver(m_SocketBroadcast, o_BroadcastInetAddress);
                      }
                    catch (IOException e)
                      {
                        // Nicht fatal: ohne Broadcast-Socket kommen Unicast-Antworten trotzdem an
                        // (und z.B. unter Windows empfängt der Unicast-Socket auch Broadcasts).
                      }
                  }
              }
          }
        // Außerhalb von m_Sync: der LAN_Interface synchronisiert selbst
        if (m_ProtocolLANInterface != null)
          {
            if (boolOpen)
                m_ProtocolLANInterface.removeProblemInetAddress(o_LocalInetAddress);
            else
                m_ProtocolLANInterface.addProblemInetAddress(o_LocalInetAddress);
          }
        return boolOpen ? 5 : 2;
      }

    /**
     * Sends the op to remote:6454. The op is encoded at once and not closed.
     */
    public void sendArtNet_OP(ArtNet_Op p_ArtNet_Op, InetAddress p_RemoteInetAddress)
      {
        if (p_ArtNet_Op == null || p_RemoteInetAddress == null)
            return;
        send(p_ArtNet_Op.toBytes(), p_RemoteInetAddress);
      }

    /**
     * Sends the op to the directed broadcast address of the local address, port
     * 6454. The op is encoded at once and not closed.
     */
    public void sendArtNet_OP_Broadcast(ArtNet_Op p_ArtNet_Op)
      {
        InetAddress o_BroadcastInetAddress = m_BroadcastInetAddress;
        if (p_ArtNet_Op == null || o_BroadcastInetAddress == null)
            return;
        send(p_ArtNet_Op.toBytes(), o_BroadcastInetAddress);
      }

    /**
     * Sends all values as one ArtDMX for the universe of the plug-in
     * ({@code getUniverseNumber()}, 15 bit Port-Address) to remote:6454.
     *
     * @return true if the packet was sent
     */
    public boolean writeValues(Protocols.ProtocolPlugInInterface p_ProtocolPlugInInterface, InetAddress p_RemoteInetAddress, int p_Sequence, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues)
      {
        if (p_ProtocolPlugInInterface == null || p_RemoteInetAddress == null || p_AllValues == null)
            return false;
        int intUniverse = p_ProtocolPlugInInterface.getUniverseNumber();
        if (intUniverse < 0 || intUniverse > 0x7FFF)
            return false;
        return send(ArtNet_Op_ArtDMX.encode(intUniverse, p_Sequence, p_AllValues), p_RemoteInetAddress);
      }

    /**
     * Closes the sockets. A later {@link #setInetAddress_ArtNet} opens them again.
     */
    public void disconnect()
      {
        InetAddress o_LocalInetAddress;
        synchronized (m_Sync)
          {
            closeSockets();
            o_LocalInetAddress = m_LocalInetAddress;
          }
        removeProblem(o_LocalInetAddress);
      }

    /**
     * Closes the sockets for good and drops the interpreter.
     */
    public void close()
      {
        InetAddress o_LocalInetAddress;
        synchronized (m_Sync)
          {
            m_Closed = true;
            m_ArtNetInterpreter = null;
            closeSockets();
            o_LocalInetAddress = m_LocalInetAddress;
          }
        removeProblem(o_LocalInetAddress);
      }

    /** The address is not used any more: it is no problem either. */
    private void removeProblem(InetAddress p_LocalInetAddress)
      {
        if (m_ProtocolLANInterface != null && p_LocalInetAddress != null)
            m_ProtocolLANInterface.removeProblemInetAddress(p_LocalInetAddress);
      }

    private static DatagramSocket openSocket(InetAddress p_InetAddress) throws SocketException
      {
        DatagramSocket o_Socket = new DatagramSocket(null);
        try
          {
            o_Socket.setReuseAddress(true);
            o_Socket.bind(new InetSocketAddress(p_InetAddress, Protocols.ARTNET_PORT));
          }
        catch (SocketException e)
          {
            o_Socket.close();
            throw e;
          }
        return o_Socket;
      }

    /** Called with m_Sync held. */
    private void closeSockets()
      {
        if (m_Socket != null)
            m_Socket.close();
        if (m_SocketBroadcast != null)
            m_SocketBroadcast.close();
        m_Socket = null;
        m_SocketBroadcast = null;
        m_BroadcastInetAddress = null;
      }

    private boolean send(byte[] p_Data, InetAddress p_RemoteInetAddress)
      {
        DatagramSocket o_Socket = m_Socket;
        if (o_Socket == null)
            return false;
        try
          {
            o_Socket.send(new DatagramPacket(p_Data, p_Data.length, p_RemoteInetAddress, Protocols.ARTNET_PORT));
            return true;
          }
        catch (IOException e)
          {
            return false;                                                // geschlossen oder Netz weg
          }
      }

    private void startReceiver(DatagramSocket p_Socket, InetAddress p_InetAddress)
      {
        Thread o_Thread = new Thread(() -> receive(p_Socket), "ArtNet receive " + p_InetAddress.getHostAddress());
        o_Thread.setDaemon(true);
        o_Thread.start();
      }

    /**
     * Receive loop of one socket; ends when the socket is closed. Holds no lock.
     */
    private void receive(DatagramSocket p_Socket)
      {
        byte[] bytesBuffer = new byte[RECEIVE_BUFFER];
        DatagramPacket o_DatagramPacket = new DatagramPacket(bytesBuffer, bytesBuffer.length);
        while (!p_Socket.isClosed())
          {
            try
              {
                o_DatagramPacket.setLength(bytesBuffer.length);
                p_Socket.receive(o_DatagramPacket);
              }
            catch (IOException e)
              {
                continue;                                                // geschlossen: Schleife endet
              }
            ArtNet_Op o_ArtNet_Op = ArtNet_Op.decode(bytesBuffer, o_DatagramPacket.getLength());
            if (o_ArtNet_Op == null)
                continue;                                                // kein Art-Net
            ArtNetInterpreter o_ArtNetInterpreter = m_ArtNetInterpreter;
            if (o_ArtNetInterpreter == null)
              {
                o_ArtNet_Op.close();
                continue;
              }
            try
              {
                o_ArtNetInterpreter.eventReceivedArtNet_OP(this, o_ArtNet_Op, o_DatagramPacket.getAddress());
              }
            catch (RuntimeException e)
              {
                e.printStackTrace();
              }
          }
      }
  }

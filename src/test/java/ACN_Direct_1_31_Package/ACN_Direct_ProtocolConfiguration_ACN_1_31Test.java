package ACN_Direct_1_31_Package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import ProtocolPackage.Protocols;
import RalvaVex.LAN_Interface;

/**
 * The E1.31 packets of one universe on dmx0 (10.200.0.1) of the test LAN: what
 * is written, and what is let through.
 */
public class ACN_Direct_ProtocolConfiguration_ACN_1_31Test {

    private LAN_Interface m_LAN_Interface;
    private ACN_Direct_ProtocolConfiguration_ACN_1_31 m_Configuration;
    private MulticastSocket m_MulticastSocket;

    @After
    public void closeAll()
      {
        m_Configuration.close();
        m_MulticastSocket.close();
        m_LAN_Interface.close();
      }

    /**
     * Reads a big-endian 16-bit word, e.g. bytes 0x02, 0x01 give 513.
     */
    private static int word(byte[] p_Bytes, int p_Offset)
      {
        return ((p_Bytes[p_Offset] & 0xFF) << 8) | (p_Bytes[p_Offset + 1] & 0xFF);
      }

    @Test
    public void writtenPacketHasTheLayersOfE131AndOnlyValidDataOfTheUniverseComesIn() throws Exception
      {
        m_LAN_Interface = new LAN_Interface();
        List<int[]> o_Received = new CopyOnWriteArrayList<int[]>();
        m_Configuration = new ACN_Direct_ProtocolConfiguration_ACN_1_31(m_LAN_Interface);
        m_Configuration.setACNInterpreter((p_Configuration, p_Data, p_Remote) ->
          {
            int[] o_Values = new int[512];
            p_Data.getDMP_Layer_DMXData(o_Values, o_Values.length);
            o_Received.add(o_Values);
          });
        m_Configuration.setDMXUniverseNumber(9);
        InetAddress o_Local = InetAddress.getByName("10.200.0.1");
        m_Configuration.connect(o_Local, Protocols.ACN_1_31_PORT);
        assertEquals(5, m_Configuration.getConnectionStatus());

        // The socket joins the group on the interface of the local address, so it sees what the
        // configuration sends; the 3000 ms timeout makes a missing packet fail the receive instead
        // of hanging.
        InetSocketAddress o_Group = new InetSocketAddress("239.255.0.9", Protocols.ACN_1_31_PORT);
        m_MulticastSocket = new MulticastSocket(Protocols.ACN_1_31_PORT);
        m_MulticastSocket.joinGroup(o_Group, NetworkInterface.getByInetAddress(o_Local));
        m_MulticastSocket.setSoTimeout(3000);

        int[] o_Values = new int[512];
        o_Values[0] = 255;
        o_Values[511] = 1;
        // Plug-in, remote and changed addresses are all null here, so the universe set above is
        // the only source of the target.
        assertTrue(m_Configuration.writeValues(null, null, 0, null, o_Values));
        byte[] o_Bytes = new byte[1000];
        DatagramPacket o_DatagramPacket = new DatagramPacket(o_Bytes, o_Bytes.length);
        m_MulticastSocket.receive(o_DatagramPacket);
        // 638 bytes is a 126-byte header plus 512 slots; each flags-and-length word is 0x7000
        // or'ed with the length from its own offset, e.g. 0x7000 | 622 at offset 16.
        assertEquals(638, o_DatagramPacket.getLength());
        assertEquals(0x7000 | (638 - 16), word(o_Bytes, 16));
        assertEquals(0x7000 | (638 - 38), word(o_Bytes, 38));
        assertEquals(0x7000 | (638 - 115), word(o_Bytes, 115));
        assertEquals(100, o_Bytes[108]);
        assertEquals(9, word(o_Bytes, 113));
        // 513 counts start code 0 (byte 125) plus slots 1..512 (bytes 126..637).
        assertEquals(513, word(o_Bytes, 123));
        assertEquals(0, o_Bytes[125]);
        assertEquals((byte) 255, o_Bytes[126]);
        assertEquals(1, o_Bytes[637]);
        assertTrue("own CID", Arrays.equals(m_LAN_Interface.getLocalUUID(), Arrays.copyOfRange(o_Bytes, 22, 38)));
        Thread.sleep(300);
        assertTrue("own packets are not read back", o_Received.isEmpty());

        byte[] o_Packet = Arrays.copyOf(o_Bytes, 638);
        // Flipping one CID bit makes the copy look like another source, so it is not dropped as
        // the configuration's own packet.
        o_Packet[22] ^= 1;                                                 // another source
        o_Packet[126] = 77;
        byte[] o_Truncated = Arrays.copyOf(o_Packet, 100);
        byte[] o_NotE131 = o_Packet.clone();
        o_NotE131[21] = 8;                                                 // root vector: not data
        byte[] o_OtherUniverse = o_Packet.clone();
        o_OtherUniverse[114] = 10;
        for (byte[] o_Send : new byte[][] { o_Truncated, o_NotE131, o_OtherUniverse, o_Packet })
            m_MulticastSocket.send(new DatagramPacket(o_Send, o_Send.length, o_Group));
        // Polls up to 3 seconds for the first arrival, then waits 200 ms more so that any second
        // accepted packet would also be counted.
        for (int intWait = 0; intWait < 30 && o_Received.isEmpty(); intWait++)
            Thread.sleep(100);
        Thread.sleep(200);
        assertEquals(1, o_Received.size());
        assertEquals(77, o_Received.get(0)[0]);
        assertEquals(1, o_Received.get(0)[511]);
      }
  }

/*
 * Tests sACN plug-ins of a LAN_Interface on dmx0. In-process, plug-ins create universes that reach
 * connection status 5 and are removed along with them. End to end, a configuration saved to a file
 * is loaded by a ConsoleHost process, which sends values as E1.31 to a SacnPeer process in node
 * namespace 1 and receives the values that peer sends. TestLan.closeAll closes the interface and
 * the processes after each test.
 */
package RalvaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * sACN (J8-J10) in the test LAN, with the sACN peer stand-in in a node
 * namespace and the console host stand-in.
 */
public class SacnTest extends TestLan {

    /**
     * On dmx0: an sACN device with an output plug-in on universe 1 and an input
     * plug-in on universe 2.
     */
    private LAN_Device createSACNDevice()
      {
        // Set on the inherited field so that closeAll closes it after the test.
        m_LAN_Interface = new LAN_Interface();
        TestLan.getNetwork(m_LAN_Interface, "dmx0").setSelected(true);
        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(3);
        LAN_PlugIn o_LAN_PlugInOut = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        o_LAN_PlugInOut.setPlugInType(0);
        o_LAN_PlugInOut.setLanUniverseNumber(1);
        LAN_PlugIn o_LAN_PlugInIn = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        o_LAN_PlugInIn.setPlugInType(1);
        o_LAN_PlugInIn.setLanUniverseNumber(2);
        return o_LAN_Device;
      }

    @Test
    public void plugInsMakeConnectedUniversesThatGoWithThem() throws Exception
      {
        LAN_Device o_LAN_Device = createSACNDevice();
        // Looked up by universe number and plug-in type: 1 with type 0, 2 with type 1.
        LAN_Universe o_LAN_UniverseOut = m_LAN_Interface.getLAN_Universe(1, 0);
        LAN_Universe o_LAN_UniverseIn = m_LAN_Interface.getLAN_Universe(2, 1);
        assertNotNull(o_LAN_UniverseOut);
        assertNotNull(o_LAN_UniverseIn);
        assertEquals(2, m_LAN_Interface.getLAN_UniverseTableModel().size());
        // Polled because both universes reach status 5 only after some time; the device then shows
        // status 5 as well.
        TestLan.waitFor("connected", 5000, () -> o_LAN_UniverseOut.getConnectionStatus() == 5 && o_LAN_UniverseIn.getConnectionStatus() == 5);
        assertEquals(5, o_LAN_Device.getConnectionStatus());

        // Index 1 is removed first so that index 0 still names the other plug-in.
        o_LAN_Device.removeLAN_PlugIn(o_LAN_Device.getLAN_PlugIn(1));
        o_LAN_Device.removeLAN_PlugIn(o_LAN_Device.getLAN_PlugIn(0));
        assertNull(m_LAN_Interface.getLAN_Universe(1, 0));
        assertNull(m_LAN_Interface.getLAN_Universe(2, 1));
        assertEquals(0, m_LAN_Interface.getLAN_UniverseTableModel().size());
      }

    @Test
    public void hostValuesGoOutAsE131AndPeerValuesComeIn() throws Exception
      {
        File o_File = File.createTempFile("sacn", ".cfg");
        o_File.deleteOnExit();
        createSACNDevice();
        try (ObjectOutputStream o_Out = new ObjectOutputStream(new FileOutputStream(o_File)))
          {
            m_LAN_Interface.writeExternal(o_Out);
          }
        m_LAN_Interface.close();
        // Set to null so that closeAll does not close it a second time.
        m_LAN_Interface = null;

        TestLan.StandIn o_Peer = start(1, "SacnPeer", "--if", "eth0", "--join", "1");
        TestLan.StandIn o_Host = start(0, "ConsoleHost", o_File.getPath(), "--no-dialog");
        TestLan.waitFor("host plugged", 10000, () -> o_Host.hasLine("universe=1 ok=true") && o_Host.hasLine("universe=2 ok=true"));

        o_Host.send("out 1 1=255 2=128");
        TestLan.waitFor("E1.31 at the peer", 5000, () -> o_Peer.hasLine("universe=1 seq=1 source=StageLightWorks 1=255 2=128"));
        // A frame with seq=3 showing the same values confirms they are sent again without a new
        // command.
        TestLan.waitFor("values re-sent every second", 5000, () -> o_Peer.hasLine("universe=1 seq=3 source=StageLightWorks 1=255 2=128"));

        o_Peer.send("send 1 1=55");
        o_Peer.send("send 2 start=221 1=66");
        // Sent again until the host reports it, since a single UDP frame may be lost.
        o_Peer.sendUntil("send 2 1=77", o_Host, "in universe=2 1=77");
        // Both checks come after 1=77, which was sent last, so the host has dropped the other
        // universe and the non-zero START code.
        assertFalse("other universe", o_Host.hasLine("1=55"));
        assertFalse("START code not 0", o_Host.hasLine("1=66"));
      }
  }

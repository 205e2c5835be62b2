package RalvaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Art-Net (J4-J7, J9, J10) in the test LAN, with node stand-ins in the node
 * namespaces and the console host stand-in.
 */
public class ArtNetTest extends TestLan {


    /**
     * Selects dmx0 before turning Art-Net on; the caller either keeps the returned interface in
     * m_LAN_Interface or closes it itself.
     */
    private LAN_Interface startArtNetOnDmx0()
      {
        LAN_Interface o_LAN_Interface = new LAN_Interface();
        TestLan.getNetwork(o_LAN_Interface, "dmx0").setSelected(true);
        o_LAN_Interface.setUseArtNet(true);
        return o_LAN_Interface;
      }

    /**
     * Scans the devices of m_LAN_Interface for the Art-Net one with this remote IP and returns
     * null if there is none. The waits poll on this both for a device to appear and for one to
     * vanish.
     */
    private LAN_Device_ArtNet getNode(String p_IP)
      {
        for (int intDevice = 0; intDevice < m_LAN_Interface.getLAN_DeviceCount(); intDevice++)
          {
            LAN_Device o_LAN_Device = m_LAN_Interface.getLAN_Device(intDevice);
            if (o_LAN_Device instanceof LAN_Device_ArtNet && p_IP.equals(((LAN_Device_ArtNet) o_LAN_Device).getRemoteIP()))
                return (LAN_Device_ArtNet) o_LAN_Device;
          }
        return null;
      }

    @Test
    public void pollFindsNodesWithTheirPortsAndDropsAStoppedOne() throws Exception
      {
        // Net 1 and Sub 2, with output port 3 and input port 4, give universes 0x123 and 0x124.
        TestLan.StandIn o_Node1 = start(1, "ArtNetNode", "--short", "Node1", "--long", "Test node 1", "--net", "1", "--sub", "2", "--port", "out:3", "--port", "in:4");
        TestLan.StandIn o_Node2 = start(2, "ArtNetNode", "--short", "Node2", "--port", "out:5");
        m_LAN_Interface = startArtNetOnDmx0();

        TestLan.waitFor("both nodes", 8000, () -> getNode("10.200.0.11") != null && getNode("10.200.0.12") != null);
        // The poll came from the interface's address on dmx0.
        assertTrue(o_Node1.hasLine("ArtPoll from=10.200.0.1"));
        LAN_Device_ArtNet o_Node = getNode("10.200.0.11");
        TestLan.waitFor("ports", 5000, () -> o_Node.getLAN_PlugInCount() == 2);
        assertEquals("Node1", o_Node.getBindIndexStructure(1).getShortName());
        assertEquals("Test node 1", o_Node.getBindIndexStructure(1).getLongName());
        // The device gives the MAC in upper case with dashes, while the node logs it in lower case
        // with colons.
        assertTrue(o_Node1.hasLine("mac=" + o_Node.getMacAddress().replace('-', ':').toLowerCase()));
        assertEquals(1, o_Node.getFirmwareHigh());
        assertEquals(2, o_Node.getFirmwareLow());
        // The second argument is 0 for the output universe and 1 for the input one, matching the
        // port directions.
        assertNotNull("output universe Net 1, Sub 2, port 3", m_LAN_Interface.getLAN_Universe(0x123, 0));
        assertNotNull("input universe Net 1, Sub 2, port 4", m_LAN_Interface.getLAN_Universe(0x124, 1));

        o_Node2.close();
        // A node that stops answering polls is dropped only after some time, hence the long wait;
        // the other node stays.
        TestLan.waitFor("stopped node dropped", 20000, () -> getNode("10.200.0.12") == null);
        assertNotNull(getNode("10.200.0.11"));

        // Turning Art-Net off removes the Art-Net devices at once, with no wait.
        m_LAN_Interface.setUseArtNet(false);
        assertNull(getNode("10.200.0.11"));
        // Counts the polls seen so far, then checks that none arrive within 4 seconds.
        int intPolls = (int) o_Node1.m_Lines.stream().filter(s -> s.startsWith("ArtPoll")).count();
        Thread.sleep(4000);
        assertEquals("no polls after Art-Net is off", intPolls, o_Node1.m_Lines.stream().filter(s -> s.startsWith("ArtPoll")).count());
      }

    @Test
    public void deviceDialogProgramsIPAndAddressOfTheNode() throws Exception
      {
        // Only an output port 3 this time.
        TestLan.StandIn o_Node1 = start(1, "ArtNetNode", "--short", "Node1", "--port", "out:3");
        m_LAN_Interface = startArtNetOnDmx0();
        TestLan.waitFor("node", 8000, () -> getNode("10.200.0.11") != null && getNode("10.200.0.11").getLAN_PlugInCount() == 1);
        LAN_Device_ArtNet o_Node = getNode("10.200.0.11");

        // J6: enquiry on open, the reply makes the node programmable with its mask
        LAN_Device_Configuration o_Dialog = new LAN_Device_Configuration(null, false);
        // setLAN_Device runs on the event thread as Swing requires; it sends the enquiry
        // (ArtIpProg with command 0x00) that the node logs.
        java.awt.EventQueue.invokeAndWait(() -> o_Dialog.setLAN_Device(o_Node));
        TestLan.waitFor("ArtIpProgReply", 5000, () -> o_Node.getIPProgrammable());
        assertTrue(o_Node1.hasLine("ArtIpProg command=0x00"));
        // The mask in the reply starts with 255.
        assertEquals(255, o_Node.getRemoteSubNetMask()[0] & 0xFF);
        java.awt.EventQueue.invokeAndWait(() ->
          {
            try
              {
                // field() reads the dialog's text field by its name.
                TestLan.<JTextField>field(o_Dialog, "jTextField_SubNetMask").setText("255.255.0.0");
                o_Dialog.saveNetworkSettings();
              }
            catch (Exception e)
              {
                // invokeAndWait takes a Runnable, which cannot throw checked exceptions, so they
                // are wrapped here and come back as an InvocationTargetException.
                throw new RuntimeException(e);
              }
          });
        TestLan.waitFor("mask programmed", 5000, () -> o_Node1.hasLine("ip=10.200.0.11 mask=255.255.0.0 dhcp=false"));
        TestLan.waitFor("mask of the device", 5000, () -> (o_Node.getRemoteSubNetMask()[2] & 0xFF) == 0);

        // J7: new short name and port address, saved
        java.awt.EventQueue.invokeAndWait(() ->
          {
            try
              {
                // The bind panel stored under key 1.
                LAN_Device_Configuration_BindPanel o_BindPanel = TestLan.<java.util.HashMap<Integer, LAN_Device_Configuration_BindPanel>>field(o_Dialog, "m_BindPanels").get(1);
                TestLan.<JTextField>field(o_BindPanel, "jTextField_ShortName").setText("Stage Left");
                // Sub 5 with port 3 makes the new universe 0x53.
                TestLan.<JTextField>field(o_BindPanel, "jTextField_SubSwitch").setText("5");
                TestLan.<JButton>field(o_Dialog, "jButton_Save").doClick();
              }
            catch (Exception e)
              {
                throw new RuntimeException(e);
              }
          });
        TestLan.waitFor("ArtAddress at the node", 5000, () -> o_Node1.hasLine("ArtAddress short=Stage Left"));
        assertTrue(o_Node1.hasLine("sub=5"));
        TestLan.waitFor("new name and universe in the device", 8000, () -> "Stage Left".equals(o_Node.getBindIndexStructure(1).getShortName()) && m_LAN_Interface.getLAN_Universe(0x53, 0) != null);
        // Save also closes the dialog.
        assertFalse(o_Dialog.isVisible());
      }

    @Test
    public void hostWritesToNodeOutputsAndReadsNodeInputs() throws Exception
      {
        // A configuration with Art-Net on dmx0 is saved to a temporary file for ConsoleHost to
        // load; the interface is closed before the host starts.
        File o_File = File.createTempFile("artnet", ".cfg");
        o_File.deleteOnExit();
        LAN_Interface o_LAN_Interface = startArtNetOnDmx0();
        try (ObjectOutputStream o_Out = new ObjectOutputStream(new FileOutputStream(o_File)))
          {
            o_LAN_Interface.writeExternal(o_Out);
          }
        o_LAN_Interface.close();

        // Sub 1: output port 2 is universe 18 (0x12) and input port 3 is universe 19 (0x13).
        TestLan.StandIn o_Node1 = start(1, "ArtNetNode", "--short", "Node1", "--sub", "1", "--port", "out:2", "--port", "in:3");
        // This node sends no poll replies, so the host does not know it; its input on Sub 2, port
        // 4 is universe 36 (0x24).
        TestLan.StandIn o_Node2 = start(2, "ArtNetNode", "--poll-reply", "off", "--sub", "2", "--port", "in:4");
        TestLan.StandIn o_Host = start(0, "ConsoleHost", o_File.getPath(), "--no-dialog");
        TestLan.waitFor("host plugged into the node's universes", 10000, () -> o_Host.hasLine("universe=18 ok=true") && o_Host.hasLine("universe=19 ok=true"));

        o_Host.send("out 18 1=255 2=128");
        // The first send is sequence 1 with all 512 channels, listing the two channels that were
        // set.
        TestLan.waitFor("ArtDMX at the node", 5000, () -> o_Node1.hasLine("ArtDMX universe=18 seq=1 length=512 1=255 2=128"));
        o_Host.send("out 18 3=7");
        // Channels set earlier are kept, so the second packet carries all three values.
        TestLan.waitFor("next sequence", 5000, () -> o_Node1.hasLine("ArtDMX universe=18 seq=2 length=512 1=255 2=128 3=7"));
        // Sequence 4 arrives with no further send, which shows the host repeats the last values on
        // its own.
        TestLan.waitFor("values re-sent every second", 5000, () -> o_Node1.hasLine("seq=4 length=512 1=255 2=128 3=7"));

        // sendUntil keeps sending the node's input until the host logs the matching line.
        o_Node1.sendUntil("in 1 1=200", o_Host, "in universe=19 1=200");
        o_Node2.sendUntil("in 0 5=99", o_Host, "in universe=36 5=99");
        // The host logs an added plugin named after universe 36.
        assertTrue("unknown sender is a virtual device", o_Host.hasLine("event added Input_36"));
      }
  }

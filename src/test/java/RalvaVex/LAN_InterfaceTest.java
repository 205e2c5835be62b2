/*
 * Checks the LAN interface as the program uses it. It lists network interfaces and connects
 * universes when dmx0 is selected. It saves with writeExternal and loads into a fresh interface
 * with readExternal. It also checks the rules of the device and plugin table models, and that a
 * JComboBox built on the wrapper of a TableAndListModel.ListModel sees elements added later.
 * closeInterfaces disconnects and closes whichever of the two interfaces a test created.
 */
package RalvaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Test;

import SwingModelPackage.TableAndListModel;

/**
 * The LAN interface as the program joins it (J2 network interfaces, J12 save
 * and load) and the table model rules its tables rest on.
 */
public class LAN_InterfaceTest {

    /**
     * The interface a test builds; it is set to null once closed within the test, so
     * closeInterfaces skips it.
     */
    private LAN_Interface m_LAN_Interface;
    /**
     * The interface filled by readExternal in the save and load test.
     */
    private LAN_Interface m_LAN_InterfaceLoaded;

    @After
    public void closeInterfaces()
      {
        for (LAN_Interface o_LAN_Interface : new LAN_Interface[] { m_LAN_Interface, m_LAN_InterfaceLoaded })
            if (o_LAN_Interface != null)
              {
                o_LAN_Interface.disconnect();
                o_LAN_Interface.close();
              }
      }

    @Test
    public void networkInterfacesAreListedAndSelectingOneConnectsTheUniverses() throws Exception
      {
        m_LAN_Interface = new LAN_Interface();
        LAN_NetworkInterface o_Dmx0 = TestLan.getNetwork(m_LAN_Interface, "dmx0");
        assertNotNull(o_Dmx0);
        assertNotNull(TestLan.getNetwork(m_LAN_Interface, "dmx1"));
        assertNull("loopback is not listed", TestLan.getNetwork(m_LAN_Interface, "lo"));
        // The first address of dmx0 is the one the Art-Net polls in ArtNetTest come from.
        assertEquals("10.200.0.1", o_Dmx0.getInetAddress(0).getHostAddress());

        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(3);
        LAN_PlugIn o_LAN_PlugIn = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        // An output (type 0) on universe 7 makes the interface create universe 7 for type 0.
        o_LAN_PlugIn.setPlugInType(0);
        o_LAN_PlugIn.setLanUniverseNumber(7);
        LAN_Universe o_LAN_Universe = m_LAN_Interface.getLAN_Universe(7, 0);
        assertNotNull(o_LAN_Universe);
        // Status is 2 while no network is selected. Selecting dmx0 turns it to 5 and deselecting
        // turns it back to 2, both asynchronously.
        assertEquals(2, o_LAN_Universe.getConnectionStatus());

        o_Dmx0.setSelected(true);
        TestLan.waitFor("universe connected on dmx0", 5000, () -> o_LAN_Universe.getConnectionStatus() == 5);
        o_Dmx0.setSelected(false);
        TestLan.waitFor("universe disconnected", 5000, () -> o_LAN_Universe.getConnectionStatus() == 2);
      }

    @Test
    public void saveAndLoadBringBackNameArtNetNetworkAndSACNDevices() throws Exception
      {
        m_LAN_Interface = new LAN_Interface();
        m_LAN_Interface.setName("Stage left");
        // dmx0 is selected and dmx1 is not, so the load can be checked for both states.
        TestLan.getNetwork(m_LAN_Interface, "dmx0").setSelected(true);
        m_LAN_Interface.setUseArtNet(true);
        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(3);
        o_LAN_Device.setName("Dimmer rack");
        LAN_PlugIn o_LAN_PlugIn1 = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        o_LAN_PlugIn1.setName("Out A");
        o_LAN_PlugIn1.setPlugInType(0);
        o_LAN_PlugIn1.setLanUniverseNumber(1);
        LAN_PlugIn o_LAN_PlugIn2 = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        o_LAN_PlugIn2.setName("In B");
        o_LAN_PlugIn2.setPlugInType(1);
        o_LAN_PlugIn2.setLanUniverseNumber(2);

        // Written into memory. The first interface is then disconnected and closed before the
        // second is built.
        ByteArrayOutputStream o_Bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream o_Out = new ObjectOutputStream(o_Bytes))
          {
            m_LAN_Interface.writeExternal(o_Out);
          }
        m_LAN_Interface.disconnect();
        m_LAN_Interface.close();
        m_LAN_Interface = null;

        // A fresh interface filled by readExternal, not an object read back from the stream.
        m_LAN_InterfaceLoaded = new LAN_Interface();
        try (ObjectInputStream o_In = new ObjectInputStream(new ByteArrayInputStream(o_Bytes.toByteArray())))
          {
            m_LAN_InterfaceLoaded.readExternal(o_In);
          }
        assertEquals("Stage left", m_LAN_InterfaceLoaded.getName());
        assertTrue(m_LAN_InterfaceLoaded.getUseArtNet());
        assertTrue(TestLan.getNetwork(m_LAN_InterfaceLoaded, "dmx0").getSelected());
        assertFalse(TestLan.getNetwork(m_LAN_InterfaceLoaded, "dmx1").getSelected());
        assertEquals(1, m_LAN_InterfaceLoaded.getLAN_DeviceCount());
        LAN_Device o_LAN_DeviceLoaded = m_LAN_InterfaceLoaded.getLAN_Device(0);
        assertEquals("Dimmer rack", o_LAN_DeviceLoaded.getName());
        assertEquals(3, o_LAN_DeviceLoaded.getProtocolType());
        assertEquals(2, o_LAN_DeviceLoaded.getLAN_PlugInCount());
        assertEquals("Out A", o_LAN_DeviceLoaded.getLAN_PlugIn(0).getName());
        assertEquals(1, o_LAN_DeviceLoaded.getLAN_PlugIn(0).getLAN_UniverseNumber());
        assertEquals(1, o_LAN_DeviceLoaded.getLAN_PlugIn(1).getPlugInType());
        // Universes come back too: 1 for the output plugin (type 0) and 2 for the input one (type
        // 1).
        assertNotNull(m_LAN_InterfaceLoaded.getLAN_Universe(1, 0));
        assertNotNull(m_LAN_InterfaceLoaded.getLAN_Universe(2, 1));
      }

    @Test
    public void tablesRefuseDuplicatesKeepBindOrderAndDropRemovedRows() throws Exception
      {
        m_LAN_Interface = new LAN_Interface();
        JTable o_JTableDevices = new JTable();
        // The JTable is bound to the device model before any device exists, so its rows can only
        // appear through model events.
        m_LAN_Interface.getLAN_DeviceTableModel().finishJTable(o_JTableDevices);
        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(3);
        // createLAN_Device already registers the device, as contains() shows for the second device
        // below, so adding it again leaves the count at 1.
        m_LAN_Interface.addLAN_Device(o_LAN_Device);
        assertEquals(1, m_LAN_Interface.getLAN_DeviceCount());
        // The row count is awaited because the table may take the change later.
        TestLan.waitFor("device row", 2000, () -> o_JTableDevices.getRowCount() == 1);

        LAN_PlugIn o_LAN_PlugIn3 = new LAN_PlugIn(o_LAN_Device);
        // Plugins are added in the bind index order 3, unset, 2, then 2 again. The list keeps each
        // plugin once and sorts by bind index, so the one left unset comes first.
        o_LAN_PlugIn3.setBindIndex(3);
        o_LAN_Device.addLAN_PlugIn(o_LAN_PlugIn3);
        LAN_PlugIn o_LAN_PlugIn1 = new LAN_PlugIn(o_LAN_Device);
        o_LAN_Device.addLAN_PlugIn(o_LAN_PlugIn1);
        LAN_PlugIn o_LAN_PlugIn2 = new LAN_PlugIn(o_LAN_Device);
        o_LAN_PlugIn2.setBindIndex(2);
        o_LAN_Device.addLAN_PlugIn(o_LAN_PlugIn2);
        o_LAN_Device.addLAN_PlugIn(o_LAN_PlugIn2);
        assertEquals(3, o_LAN_Device.getLAN_PlugInCount());
        assertEquals(o_LAN_PlugIn1, o_LAN_Device.getLAN_PlugIn(0));
        assertEquals(o_LAN_PlugIn2, o_LAN_Device.getLAN_PlugIn(1));
        assertEquals(o_LAN_PlugIn3, o_LAN_Device.getLAN_PlugIn(2));
        // With three plugins at positions 0 to 2, asking for 3 gives null.
        assertNull(o_LAN_Device.getLAN_PluginTableModel().get(3));

        // Closing the device takes it out of the interface and out of its table.
        o_LAN_Device.close();
        assertEquals(0, m_LAN_Interface.getLAN_DeviceCount());
        TestLan.waitFor("device row removed", 2000, () -> o_JTableDevices.getRowCount() == 0);

        LAN_Device o_LAN_Device2 = m_LAN_Interface.createLAN_Device(3);
        LAN_Device.LAN_DeviceTableModel o_LAN_DeviceTableModel = m_LAN_Interface.getLAN_DeviceTableModel();
        assertTrue(o_LAN_DeviceTableModel.contains(o_LAN_Device2.getID()));
        // Removed through the model; contains() by ID must turn false as well.
        o_LAN_DeviceTableModel.removeSelectedLAN_Device(o_JTableDevices, o_LAN_Device2);
        assertEquals(0, m_LAN_Interface.getLAN_DeviceCount());
        assertFalse("gone by its ID too", o_LAN_DeviceTableModel.contains(o_LAN_Device2.getID()));
      }

    @Test
    public void aComboBoxOnAListShowsElementsAddedLater()
      {
        // The wrapper is created after "Output" exists, and "Input", added later, must reach the
        // combo box as one intervalAdded event at index 1.
        TableAndListModel.ListModel<String> o_ListModel = new TableAndListModel.ListModel<String>(false);
        o_ListModel.add("Output");
        JComboBox<String> o_JComboBox = new JComboBox<String>(o_ListModel.createListModelWrapper());
        List<ListDataEvent> o_Events = new ArrayList<ListDataEvent>();
        o_JComboBox.getModel().addListDataListener(new ListDataListener()
          {
            public void intervalAdded(ListDataEvent p_ListDataEvent) { o_Events.add(p_ListDataEvent); }
            public void intervalRemoved(ListDataEvent p_ListDataEvent) { }
            public void contentsChanged(ListDataEvent p_ListDataEvent) { }
          });
        o_ListModel.add("Input");
        assertEquals(2, o_JComboBox.getItemCount());
        assertEquals(1, o_Events.size());
        assertEquals(1, o_Events.get(0).getIndex0());
      }
  }

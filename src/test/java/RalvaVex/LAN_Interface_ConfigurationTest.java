/*
 * Drives the configuration dialog through Swing on the event dispatch thread and checks what each
 * action does to the LAN_Interface behind it. Each test gets a new interface and dialog from
 * openWindow, and closeWindow disposes the help window and the owning frame, then disconnects and
 * closes the interface. Components are found by their setName names through TestLan.component,
 * reads go through onEDT, and results that arrive later are polled with TestLan.waitFor, which
 * drains the event queue before each check.
 */
package RalvaVex;

import static RalvaVex.LAN_PlugIn.LAN_PluginTableModel.COLUMNINDEX_PLUGINTYPE;
import static RalvaVex.LAN_PlugIn.LAN_PluginTableModel.COLUMNINDEX_PLUGINUNIVERSE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window as Main_2 opens it: J1 open and close, J2 network interfaces,
 * J3 name, J8 sACN devices, plug-ins and universes, J13 help.
 */
public class LAN_Interface_ConfigurationTest {

    private LAN_Interface m_LAN_Interface;
    private LAN_Interface_Configuration m_Dialog;
    /**
     * Written by the listener on the EDT and read from the test thread, so a thread-safe list is
     * used.
     */
    private final List<WindowEvent> m_Closings = new CopyOnWriteArrayList<WindowEvent>();

    @Before
    public void openWindow() throws Exception
      {
        // Swing components are created and shown on the EDT, and the fields are set before the
        // test thread reads them.
        EventQueue.invokeAndWait(() ->
          {
            m_LAN_Interface = new LAN_Interface();
            m_Dialog = new LAN_Interface_Configuration(new Frame(), false, m_LAN_Interface);
            // Registered before setVisible, so no closing event can come before the listener is
            // there.
            m_Dialog.addWindowListener(new WindowAdapter()
              {
                @Override
                public void windowClosing(WindowEvent p_WindowEvent)
                  {
                    m_Closings.add(p_WindowEvent);
                  }
              });
            m_Dialog.setVisible(true);
          });
        // waitFor fails the setup if the dialog is not showing within 5 s.
        TestLan.waitFor("window showing", 5000, () -> onEDT(m_Dialog::isShowing));
      }

    @After
    public void closeWindow() throws Exception
      {
        EventQueue.invokeAndWait(() ->
          {
            LAN_Interface.s_LAN_Interface_Help.dispose();
            // m_Dialog is null when the constructor in openWindow threw, and then there is no
            // owner to dispose.
            if (m_Dialog != null)
                m_Dialog.getOwner().dispose();                          // with the dialog it owns
          });
        if (m_LAN_Interface != null)
          {
            // Disconnect comes before close, in the same order as TestLan.closeAll.
            m_LAN_Interface.disconnect();
            m_LAN_Interface.close();
          }
      }

    @Test
    public void opensWithDmx0AndDmx1AndCloseRaisesWindowClosing() throws Exception
      {
        JTable o_JTable = component("table_NetworkInterfaces");
        // Column 1 of the table holds interface names; the wait lasts until both are listed, in
        // any order.
        TestLan.waitFor("dmx0 and dmx1 listed", 5000, () -> column(o_JTable, 1).containsAll(List.of("dmx0", "dmx1")));
        // Column 2 holds the address of the same row; startsWith accepts text after 10.200.0.1.
        assertTrue(column(o_JTable, 2).get(column(o_JTable, 1).indexOf("dmx0")).startsWith("10.200.0.1"));
        assertTrue(m_Closings.isEmpty());

        click("button_Close");
        // The wait ends at exactly one recorded event; two events before a check would make it
        // time out.
        TestLan.waitFor("window closing", 2000, () -> m_Closings.size() == 1);
        assertSame(m_Dialog, m_Closings.get(0).getWindow());
      }

    @Test
    public void tickingDmx0InTheTableSelectsIt() throws Exception
      {
        JTable o_JTable = component("table_NetworkInterfaces");
        TestLan.waitFor("dmx0 listed", 5000, () -> column(o_JTable, 1).contains("dmx0"));
        // The model object is read directly, so the check below does not depend on what the table
        // shows.
        LAN_NetworkInterface o_Dmx0 = TestLan.getNetwork(m_LAN_Interface, "dmx0");
        assertFalse(o_Dmx0.getSelected());

        EventQueue.invokeAndWait(() ->
          {
            // editCellAt returns false for a cell that cannot be edited, so the assert fails at
            // once instead of in doClick.
            assertTrue(o_JTable.editCellAt(column(o_JTable, 1).indexOf("dmx0"), 0));
            ((JCheckBox) o_JTable.getEditorComponent()).doClick();      // the check box editor commits as on a click
          });
        // The model is polled instead of checked at once after the click.
        TestLan.waitFor("dmx0 selected", 5000, o_Dmx0::getSelected);
        // Column 0 is compared as text because column() turns each value into a String, so TRUE
        // reads as "true".
        assertEquals(Boolean.TRUE.toString(), column(o_JTable, 0).get(column(o_JTable, 1).indexOf("dmx0")));
        assertFalse(TestLan.getNetwork(m_LAN_Interface, "dmx1").getSelected());
      }

    @Test
    public void enteringANameRenamesTheInterfaceAndAnEmptyOneGivesTheDefault() throws Exception
      {
        JTextField o_JTextField = component("textField_Name");
        // postActionEvent calls the field's action listeners as Enter would.
        EventQueue.invokeAndWait(() -> { o_JTextField.setText("Stage left"); o_JTextField.postActionEvent(); });     // Enter
        // Checked at once: the listener ran inside the invokeAndWait call that returned.
        assertEquals("Stage left", m_LAN_Interface.getName());
        assertEquals("Stage left", onEDT(m_Dialog::getTitle));

        EventQueue.invokeAndWait(() -> { o_JTextField.setText(""); o_JTextField.postActionEvent(); });
        // An empty name is replaced by "ArtNet - sACN", and that name is also written back into
        // the field.
        assertEquals("ArtNet - sACN", m_LAN_Interface.getName());
        assertEquals("ArtNet - sACN", onEDT(o_JTextField::getText));
      }

    @Test
    public void addButtonsAddADeviceAndPlugInsWhoseUniversesAreListedAndRemoveTakesThemAway() throws Exception
      {
        JTable o_Devices = component("table_Devices");
        JTable o_PlugIns = component("table_PlugIns");
        JTable o_Universes = component("table_Universes");
        click("button_AddDevice");
        // The new device is expected at row 0 and already selected, which is what the plug-in
        // buttons below work on.
        TestLan.waitFor("device added and selected", 2000, () -> onEDT(o_Devices::getSelectedRow) == 0);
        assertEquals(1, m_LAN_Interface.getLAN_DeviceCount());
        LAN_Device o_LAN_Device = m_LAN_Interface.getLAN_Device(0);
        // Protocol type 3 is what the message labels sACN.
        assertEquals("sACN", 3, o_LAN_Device.getProtocolType());

        click("button_AddPlugIn");
        click("button_AddPlugIn");
        TestLan.waitFor("two plug-ins shown", 2000, () -> onEDT(o_PlugIns::getRowCount) == 2);
        assertEquals(2, o_LAN_Device.getLAN_PlugInCount());
        EventQueue.invokeAndWait(() ->
          {
            // Plug-in 0 keeps its starting type and gets universe 5, listed as Output_5; plug-in 1
            // becomes Input with universe 6, listed as Input_6.
            edit(o_PlugIns, 0, COLUMNINDEX_PLUGINUNIVERSE, "5");
            edit(o_PlugIns, 1, COLUMNINDEX_PLUGINTYPE, "Input");
            edit(o_PlugIns, 1, COLUMNINDEX_PLUGINUNIVERSE, "6");
          });
        // The listed universes are compared as a set, so their row order does not matter.
        TestLan.waitFor("universes listed", 2000, () -> Set.of("Output_5", "Input_6").equals(new HashSet<>(column(o_Universes, 0))));

        // Row 1 is the Input_6 plug-in, so removing it must leave only Output_5.
        EventQueue.invokeAndWait(() -> o_PlugIns.setRowSelectionInterval(1, 1));
        click("button_RemovePlugIn");
        TestLan.waitFor("plug-in and its universe removed", 2000, () -> onEDT(o_PlugIns::getRowCount) == 1
                && List.of("Output_5").equals(column(o_Universes, 0)));

        EventQueue.invokeAndWait(() ->      // cleared and clicked at once: no event in between selects again
          {
            o_PlugIns.clearSelection();
            ((AbstractButton) component("button_RemovePlugIn")).doClick();
            o_Devices.clearSelection();
            ((AbstractButton) component("button_RemoveDevice")).doClick();
          });
        // An empty task run after the clicks makes sure the events they queued are done before
        // counting.
        EventQueue.invokeAndWait(() -> { });
        assertEquals("nothing selected: nothing removed", 1, m_LAN_Interface.getLAN_DeviceCount());
        assertEquals("nothing selected: nothing removed", 1, o_LAN_Device.getLAN_PlugInCount());

        // Removing the selected device is expected to take its plug-in and universe out of all
        // three tables.
        EventQueue.invokeAndWait(() -> o_Devices.setRowSelectionInterval(0, 0));
        click("button_RemoveDevice");
        TestLan.waitFor("device, plug-in and universe removed", 2000, () -> m_LAN_Interface.getLAN_DeviceCount() == 0
                && onEDT(o_Devices::getRowCount) == 0 && onEDT(o_PlugIns::getRowCount) == 0 && onEDT(o_Universes::getRowCount) == 0);
      }

    @Test
    public void helpShowsTheConfigurationPageFollowsALinkAndGoesBack() throws Exception
      {
        LAN_Interface_Help o_Help = LAN_Interface.s_LAN_Interface_Help;
        // Private fields of the help window, read by reflection.
        JEditorPane o_Pane = TestLan.field(o_Help, "jEditorPane_Help");
        JButton o_Back = TestLan.field(o_Help, "jButton_Back");
        // the help window loads a page when it is made: wait for it, then blank the pane to see what Help loads
        TestLan.waitFor("first page", 5000, () -> !page(o_Pane).isEmpty());
        // A new empty document has no stream description, so getPage gives null and page() returns
        // empty until Help loads a page.
        EventQueue.invokeAndWait(() -> o_Pane.setDocument(o_Pane.getEditorKit().createDefaultDocument()));
        click("button_Help");
        // endsWith ignores the location the Help folder is loaded from.
        TestLan.waitFor("configuration page", 5000, () -> page(o_Pane).endsWith("/Help/Help/LAN_Interface_Configuration.html"));
        assertTrue("help window shown", onEDT(o_Help::isShowing));

        // Polled until the anchor appears, since link() returns null while the document is not yet
        // HTML or lacks it.
        TestLan.waitFor("link to the overview", 5000, () -> onEDT(() -> link(o_Pane, "_MainWindow.html")) != null);
        HyperlinkEvent o_HyperlinkEvent = onEDT(() -> link(o_Pane, "_MainWindow.html"));
        // fireHyperlinkUpdate calls the pane's hyperlink listeners directly, as a click on the
        // link would.
        EventQueue.invokeAndWait(() -> o_Pane.fireHyperlinkUpdate(o_HyperlinkEvent));
        TestLan.waitFor("overview page", 5000, () -> page(o_Pane).endsWith("/Help/Help/_MainWindow.html"));

        assertTrue("back enabled", onEDT(o_Back::isEnabled));
        EventQueue.invokeAndWait(o_Back::doClick);
        TestLan.waitFor("back on the configuration page", 5000, () -> page(o_Pane).endsWith("/Help/Help/LAN_Interface_Configuration.html"));

        // the link again after Back: the overview is the current page, Back leads to the configuration page
        EventQueue.invokeAndWait(() -> o_Pane.fireHyperlinkUpdate(o_HyperlinkEvent));
        TestLan.waitFor("overview page again", 5000, () -> page(o_Pane).endsWith("/Help/Help/_MainWindow.html"));
        assertTrue("back enabled again", onEDT(o_Back::isEnabled));
        // After Back and a new link, no page lies ahead, so Next is expected to be disabled.
        assertFalse("nothing next", onEDT(TestLan.<JButton>field(o_Help, "jButton_Next")::isEnabled));
      }

    /** The event a click on the link makes (as HTMLEditorKit's LinkController does), or null. On the EDT. */
    private static HyperlinkEvent link(JEditorPane p_Pane, String p_Href) throws Exception
      {
        // Returns null instead of failing so a waitFor can keep polling.
        if (!(p_Pane.getDocument() instanceof HTMLDocument))
            return null;
        HTMLDocument o_HTMLDocument = (HTMLDocument) p_Pane.getDocument();
        // The href is matched exactly against the attribute text, so "_MainWindow.html" must be
        // written that way in the page.
        for (HTMLDocument.Iterator o_Iterator = o_HTMLDocument.getIterator(HTML.Tag.A); o_Iterator.isValid(); o_Iterator.next())
            if (p_Href.equals(o_Iterator.getAttributes().getAttribute(HTML.Attribute.HREF)))
                return new HyperlinkEvent(p_Pane, HyperlinkEvent.EventType.ACTIVATED, new URL(o_HTMLDocument.getBase(), p_Href), p_Href,
                        o_HTMLDocument.getCharacterElement(o_Iterator.getStartOffset()));
        return null;
      }

    private static String page(JEditorPane p_Pane)
      {
        URL o_Url = onEDT(p_Pane::getPage);
        // Returns "" instead of null, so endsWith and isEmpty can be called on the result.
        return (o_Url == null) ? "" : o_Url.toString();
      }

    /** Sets the value in the cell, as its editor does (the cell must be editable). */
    private static void edit(JTable p_JTable, int p_Row, int p_ModelColumn, String p_Value)
      {
        // setValueAt takes view columns, and the view order can differ from the model order.
        int intColumn = p_JTable.convertColumnIndexToView(p_ModelColumn);
        // JTable.setValueAt does not check editability itself, so the assert limits the test to
        // cells a user could edit.
        assertTrue("editable: " + p_JTable.getColumnName(intColumn), p_JTable.isCellEditable(p_Row, intColumn));
        p_JTable.setValueAt(p_Value, p_Row, intColumn);
      }

    private void click(String p_Name) throws Exception
      {
        // doClick on the EDT runs the button's action listeners before invokeAndWait returns.
        EventQueue.invokeAndWait(() -> ((AbstractButton) component(p_Name)).doClick());
      }

    private <T extends Component> T component(String p_Name)
      {
        T o_Component = onEDT(() -> TestLan.component(m_Dialog, p_Name));
        // The message names the component that was not found.
        assertNotNull(p_Name, o_Component);
        return o_Component;
      }

    /** The values of the column, as shown (view order). */
    private static List<String> column(JTable p_JTable, int p_Column)
      {
        return onEDT(() ->
          {
            List<String> o_Values = new ArrayList<String>();
            for (int intRow = 0; intRow < p_JTable.getRowCount(); intRow++)
                o_Values.add(String.valueOf(p_JTable.getValueAt(intRow, p_Column)));
            return o_Values;
          });
      }

    private static <T> T onEDT(Callable<T> p_Callable)
      {
        try
          {
            // On the EDT the call runs directly: a task queued from the EDT and waited on there
            // would only end when the 10 s timeout ran out.
            if (EventQueue.isDispatchThread())
                return p_Callable.call();
            FutureTask<T> o_FutureTask = new FutureTask<T>(p_Callable);
            EventQueue.invokeLater(o_FutureTask);
            return o_FutureTask.get(10, TimeUnit.SECONDS);
          }
        catch (Exception e)
          {
            // Checked exceptions, including a timeout, are wrapped so lambdas given to waitFor can
            // call onEDT.
            throw new RuntimeException(e);
          }
      }
  }

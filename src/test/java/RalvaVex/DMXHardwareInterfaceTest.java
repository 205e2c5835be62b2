/*
 * Drives a LAN_Interface only through the DMXHardwareInterface a host sees. The test registers a
 * feedback interface, finds a plugin by universe, plugs and unplugs it, and shows the
 * configuration window. recorder() builds java.lang.reflect.Proxy feedback objects that log each
 * call as "name: method" into m_Calls, and the test checks those entries after each step.
 * closeInterface closes the interface and disposes the owner frame after each test.
 */
package RalvaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/**
 * J11: the host API as a host calls it, through DMXHardwareInterface, with
 * feedback interfaces that record each call.
 */
public class DMXHardwareInterfaceTest {

    private LAN_Interface m_LAN_Interface;
    private final Frame m_Frame = new Frame();
    /**
     * Log of callbacks in the order they came, written by the proxies.
     */
    private final List<String> m_Calls = new CopyOnWriteArrayList<String>();

    @After
    public void closeInterface()
      {
        m_LAN_Interface.close();
        m_Frame.dispose();
      }

    /** A feedback interface of the host that records "name: method". */
    private <T> T recorder(Class<T> p_Class, String p_Name)
      {
        // getName answers with p_Name and is not logged; every other method is logged and returns
        // null.
        return p_Class.cast(Proxy.newProxyInstance(p_Class.getClassLoader(), new Class<?>[] { p_Class }, (p_Proxy, p_Method, p_Arguments) ->
          {
            if (p_Method.getName().equals("getName"))
                return p_Name;
            m_Calls.add(p_Name + ": " + p_Method.getName());
            return null;
          }));
      }

    @Test
    public void hostEnumeratesPlugsUnplugsAndOpensTheConfiguration() throws Exception
      {
        m_LAN_Interface = new LAN_Interface();
        DMXHardwareInterface o_Hardware = m_LAN_Interface;
        o_Hardware.addDMXHardwareFeedbackInterface(recorder(DMXHardwareFeedbackInterface.class, "host"));

        // Protocol type 3, as in the other tests; the universe of the new plugin is set after
        // creation.
        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(3);
        LAN_PlugIn o_LAN_PlugIn = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        o_LAN_PlugIn.setLanUniverseNumber(1);
        // By this point the host has been told about the new plugin.
        assertTrue(m_Calls.contains("host: eventHardwarePluginAdded"));
        assertEquals(1, o_Hardware.getDMXPluginCount());
        // A new plugin is an output of type 0, named Output_1 after its universe, and it is not
        // found as an input.
        DMXHardwarePluginInterface o_Plugin = o_Hardware.getDMXHardwarePlugin_Output(1);
        assertNotNull(o_Plugin);
        assertSame(o_Plugin, o_Hardware.getDMXHardwarePlugin(0));
        assertNull(o_Hardware.getDMXHardwarePlugin_Input(1));
        assertEquals("Output_1", o_Hardware.getDMXPluginInfo(o_Plugin));
        assertEquals(0, o_Hardware.getDMXPluginType(o_Plugin));

        DMXHardwarePluginFeedbackInterface o_Universe = recorder(DMXHardwarePluginFeedbackInterface.class, "universe 1");
        // Plugging notifies both the universe's feedback and the host.
        assertTrue(o_Hardware.requestDMXPlugConnection(o_Plugin, o_Universe));
        assertSame(o_Universe, o_Hardware.getDMXPluggedInUniverse(o_Plugin));
        assertTrue(m_Calls.contains("universe 1: eventPlugin"));
        assertTrue(m_Calls.contains("host: eventHardwarePlugin"));

        // Cleared so that only the calls caused by the unplug are seen.
        m_Calls.clear();
        // null unplugs, and the universe that was plugged in gets notified.
        assertTrue(o_Hardware.requestDMXPlugConnection(o_Plugin, null));
        assertNull(o_Hardware.getDMXPluggedInUniverse(o_Plugin));
        assertTrue("unplugged universe is told", m_Calls.contains("universe 1: eventPlugin"));

        // Removing the plugin from its device also removes it from the host's list.
        o_LAN_Device.removeLAN_PlugIn(o_LAN_PlugIn);
        assertTrue(m_Calls.contains("host: eventHardwarePluginRemoved"));
        assertEquals(0, o_Hardware.getDMXPluginCount());

        Frame o_Frame = m_Frame;
        // Shown twice on the event thread; the second call must reuse the first window.
        EventQueue.invokeAndWait(() -> o_Hardware.showConfigurationDialog(o_Frame));
        EventQueue.invokeAndWait(() -> o_Hardware.showConfigurationDialog(o_Frame));
        assertEquals("one configuration window, reused", 1, o_Frame.getOwnedWindows().length);
        assertTrue(o_Frame.getOwnedWindows()[0] instanceof LAN_Interface_Configuration);
        assertTrue(o_Frame.getOwnedWindows()[0].isVisible());
        EventQueue.invokeAndWait(o_Hardware::closeConfigurationDialog);
        // Closing hides the window, which stays owned by the frame.
        assertTrue(!o_Frame.getOwnedWindows()[0].isVisible());
      }
  }

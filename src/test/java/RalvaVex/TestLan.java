package RalvaVex;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Helpers of the tests, which run inside the test LAN (stubs/testlan): the
 * console namespace with dmx0 (10.200.0.1/24) and dmx1, the node namespaces
 * dmxnode1 (10.200.0.11) and dmxnode2 (10.200.0.12). As a base class it
 * closes the LAN interface and the stand-ins of a test.
 */
public class TestLan {

    /**
     * Tests set this field; closeAll closes it unless a test has set it to null.
     */
    protected LAN_Interface m_LAN_Interface;
    private final List<StandIn> m_StandIns = new ArrayList<StandIn>();

    @After
    public void closeAll()
      {
        if (m_LAN_Interface != null)
          {
            m_LAN_Interface.disconnect();
            m_LAN_Interface.close();
          }
        m_StandIns.forEach(StandIn::close);
      }

    /**
     * Starts a stand-in that is stopped after the test.
     */
    protected StandIn start(int p_Node, String p_Class, String... p_Arguments) throws Exception
      {
        StandIn o_StandIn = new StandIn(p_Node, p_Class, p_Arguments);
        m_StandIns.add(o_StandIn);
        return o_StandIn;
      }

    /**
     * Waits until the condition holds (the Swing events before each check are
     * done), fails after the time.
     */
    public static void waitFor(String p_What, long p_Millis, BooleanSupplier p_Condition) throws Exception
      {
        long longEnd = System.currentTimeMillis() + p_Millis;
        while (true)
          {
            // This blocks until the Swing events queued so far are done. It must not be called on
            // the event thread, where invokeAndWait throws.
            EventQueue.invokeAndWait(() -> { });
            if (p_Condition.getAsBoolean())
                return;
            // The condition is checked before the deadline, so it gets at least one try even with
            // 0 ms.
            assertTrue("timed out: " + p_What, System.currentTimeMillis() < longEnd);
            Thread.sleep(50);
          }
      }

    public static LAN_NetworkInterface getNetwork(LAN_Interface p_LAN_Interface, String p_Name)
      {
        // Entries that are null are skipped. No match gives null.
        for (int intIndex = 0; intIndex < p_LAN_Interface.getLAN_NetworkInterfaceCount(); intIndex++)
          {
            LAN_NetworkInterface o_LAN_NetworkInterface = p_LAN_Interface.getLAN_NetworkInterface(intIndex);
            if (o_LAN_NetworkInterface != null && p_Name.equals(o_LAN_NetworkInterface.getNetworkInterface().getName()))
                return o_LAN_NetworkInterface;
          }
        return null;
      }

    /**
     * The (private) field of the object, e.g. a component of a dialog.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object p_Object, String p_Name) throws Exception
      {
        // Only fields declared by the runtime class itself are found, not inherited ones. A wrong
        // T fails at the caller's assignment.
        java.lang.reflect.Field o_Field = p_Object.getClass().getDeclaredField(p_Name);
        o_Field.setAccessible(true);
        return (T) o_Field.get(p_Object);
      }

    /**
     * The component with the name (setName) inside the container, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T component(Container p_Container, String p_Name)
      {
        // The search is depth-first in component order, and the first match wins.
        for (Component o_Component : p_Container.getComponents())
          {
            if (p_Name.equals(o_Component.getName()))
                return (T) o_Component;
            if (o_Component instanceof Container)
              {
                T o_Found = component((Container) o_Component, p_Name);
                if (o_Found != null)
                    return o_Found;
              }
          }
        return null;
      }

    /**
     * A stand-in of stubs/ running in a node namespace; its output lines are
     * collected, lines can be written to its input.
     */
    public static class StandIn implements AutoCloseable {

        /**
         * This list is concurrent because the reader thread appends to it while the test thread
         * streams through it.
         */
        public final List<String> m_Lines = new CopyOnWriteArrayList<String>();
        private final Process m_Process;
        private final PrintStream m_Input;

        /**
         * @param p_Node 1 or 2: in that node namespace; 0: here (the console)
         */
        public StandIn(int p_Node, String p_Class, String... p_Arguments) throws Exception
          {
            List<String> o_Command = new ArrayList<String>();
            if (p_Node > 0)
                o_Command.addAll(List.of("ip", "netns", "exec", "dmxnode" + p_Node));
            // These paths are relative to the working directory.
            o_Command.addAll(List.of("java", "-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator
                    + new File("target/test-classes").getAbsolutePath(), "Stubs." + p_Class));
            o_Command.addAll(List.of(p_Arguments));
            // Error output joins the collected lines, so hasLine sees it and the pipe never fills
            // unread.
            m_Process = new ProcessBuilder(o_Command).redirectErrorStream(true).start();
            // Autoflush makes each println reach the process at once.
            m_Input = new PrintStream(m_Process.getOutputStream(), true);
            Thread o_Thread = new Thread(() ->
              {
                try (BufferedReader o_Reader = new BufferedReader(new InputStreamReader(m_Process.getInputStream())))
                  {
                    for (String stringLine; (stringLine = o_Reader.readLine()) != null;)
                        m_Lines.add(stringLine);
                  }
                catch (IOException e)
                  {
                  }
              });
            // Daemon, so a reader blocked on the pipe cannot keep the JVM alive.
            o_Thread.setDaemon(true);
            o_Thread.start();
            waitFor(p_Class + " ready", 10000, () -> hasLine("ready"));
          }

        /**
         * Sends the line again until an output line contains the part.
         */
        public void sendUntil(String p_Line, StandIn p_Receiver, String p_Part) throws Exception
          {
            // The receiver is checked before each send, with up to 20 tries 500 ms apart. An
            // earlier matching line means nothing is sent.
            for (int intTry = 0; intTry < 20 && !p_Receiver.hasLine(p_Part); intTry++)
              {
                send(p_Line);
                Thread.sleep(500);
              }
            assertTrue("no line with " + p_Part + " in " + p_Receiver.m_Lines, p_Receiver.hasLine(p_Part));
          }

        public boolean hasLine(String p_Part)
          {
            // This is a substring match, so "1=55" also matches "11=55".
            return m_Lines.stream().anyMatch(s -> s.contains(p_Part));
          }

        public void send(String p_Line)
          {
            m_Input.println(p_Line);
          }

        @Override
        public void close()
          {
            m_Process.destroy();
          }
      }
  }

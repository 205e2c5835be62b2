package RalvaVex;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests, which run inside the test LAN (stubs/testlan): the
 * console namespace with dmx0 (10.200.0.1/24) and dmx1, the node namespaces
 * dmxnode1 (10.200.0.11) and dmxnode2 (10.200.0.12).
 */
public class TestLan {

    /**
     * Waits until the condition holds (the Swing events before each check are
     * done), fails after the time.
     */
    public static void waitFor(String p_What, long p_Millis, BooleanSupplier p_Condition) throws Exception
      {
        long longEnd = System.currentTimeMillis() + p_Millis;
        while (true)
          {
            EventQueue.invokeAndWait(() -> { });
            if (p_Condition.getAsBoolean())
                return;
            assertTrue("timed out: " + p_What, System.currentTimeMillis() < longEnd);
            Thread.sleep(50);
          }
      }

    public static LAN_NetworkInterface getNetwork(LAN_Interface p_LAN_Interface, String p_Name)
      {
        for (int intIndex = 0; intIndex < p_LAN_Interface.getLAN_NetworkInterfaceCount(); intIndex++)
          {
            LAN_NetworkInterface o_LAN_NetworkInterface = p_LAN_Interface.getLAN_NetworkInterface(intIndex);
            if (o_LAN_NetworkInterface != null && p_Name.equals(o_LAN_NetworkInterface.getNetworkInterface().getName()))
                return o_LAN_NetworkInterface;
          }
        return null;
      }

    /**
     * A stand-in of stubs/ running in a node namespace; its output lines are
     * collected, lines can be written to its input.
     */
    public static class StandIn implements AutoCloseable {

        public final List<String> m_Lines = new CopyOnWriteArrayList<String>();
        private final Process m_Process;
        private final PrintStream m_Input;

        public StandIn(int p_Node, String p_Class, String... p_Arguments) throws Exception
          {
            String stringClassPath = new File("target/test-classes").getAbsolutePath();
            String[] o_Command = new String[6 + p_Arguments.length];
            String[] o_Start = { "ip", "netns", "exec", "dmxnode" + p_Node, "java", "-cp" };
            System.arraycopy(o_Start, 0, o_Command, 0, 6);
            System.arraycopy(p_Arguments, 0, o_Command, 6, p_Arguments.length);
            List<String> o_List = new java.util.ArrayList<String>(List.of(o_Command));
            o_List.add(6, stringClassPath);
            o_List.add(7, "Stubs." + p_Class);
            m_Process = new ProcessBuilder(o_List).redirectErrorStream(true).start();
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
            o_Thread.setDaemon(true);
            o_Thread.start();
            waitFor(p_Class + " ready", 10000, () -> hasLine("ready"));
          }

        public boolean hasLine(String p_Part)
          {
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

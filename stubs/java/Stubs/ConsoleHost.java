package Stubs;

/*
 * ConsoleHost: a stand-in for the lighting-console host that loads the plug-in, for the test LAN only.
 * It does the host's part and no more: it creates a RalvaVex.LAN_Interface and from then on talks to it only
 * through the host API (DMXHardwareInterface, DMXHardwarePluginInterface and the two feedback interfaces).
 *
 * Run (in the console namespace, under Xvfb):
 *   stubs/testlan run java -cp target/classes:target/test-classes Stubs.ConsoleHost FILE [--no-dialog]
 *   FILE         the configuration: read with readExternal when it exists, written with writeExternal
 *   --no-dialog  open neither the host window nor the configuration window (LAN_Interface itself still needs a display)
 * Start: new LAN_Interface(), readExternal(FILE) if it exists, addDMXHardwareFeedbackInterface(host),
 *   a small host window and showConfigurationDialog(window), then one host universe ("Host 1", "Host 2", ...,
 *   512 values) plugged with requestDMXPlugConnection into every plug-in that exists and into every one added later.
 * Standard output (each line flushed):
 *   "loaded FILE" / "saved FILE" / "ready" (after start) / "closed" / "error ..."
 *   "event added|removed|changed INFO universe=U type=T"   plug-in added / removed / changed (INFO e.g. Output_7, T 0 = out, 1 = in)
 *   "event plug INFO old=NAME new=NAME"                     plug status ("-" = none)
 *   "event status INFO status=N REMARK"                     connection status (INFO "-" for the whole interface)
 *   "event check ok=B REMARK" / "event info TEXT" / "event exception type=N REMARK"
 *   "plug NAME INFO universe=U ok=B"                        after requestDMXPlugConnection
 *   "[NAME] plugged|unplugged|changed|written INFO", "[NAME] status INFO status=N REMARK", "[NAME] exception INFO type=N REMARK"
 *                                                           events the plug-in sends to a host universe
 *   "in universe=U 1=77 ..."                                values that reach a host universe plugged into an input
 *                                                           (eventPluginReadValues; channels 1-based, non-zero only)
 *   "out universe=U ok=B"                                   result of the plug-in's requestWriteValues
 *   "plugin INFO universe=U type=T plugged=NAME"            one per plug-in, for "list"
 * Standard input:
 *   "out U ch=val ..."   sets channels (1-512) of the host universe plugged into the output plug-in of LAN universe U
 *                        and calls that plug-in's requestWriteValues(changed 0-based addresses, all 512 values)
 *   "list"               prints the plug-ins
 *   "save"               writes FILE
 *   "quit" or end of input, or closing the host window: writes FILE, closes the interface and ends.
 *   Closing the configuration window writes FILE too.
 */

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import RalvaVex.*;

public class ConsoleHost implements DMXHardwareFeedbackInterface {

    /** One DMX universe of the host, plugged into one plug-in of the interface; prints what the plug-in tells it. */
    class HostUniverse implements DMXHardwarePluginFeedbackInterface {
        final String m_Name;
        final int[] m_Values = new int[512];

        HostUniverse(String p_Name) { m_Name = p_Name; }

        public String getName() { return m_Name; }

        void say(String p_Text) { out("[" + m_Name + "] " + p_Text); }

        public void eventPlugin(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, DMXHardwarePluginFeedbackInterface p_Plugged) {
            say((p_Plugged == this ? "plugged " : "unplugged ") + info(p_Plugin));
        }

        public void eventPluginChanged(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin) { say("changed " + describe(p_Plugin)); }

        public void eventPluginConnectionStatus(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, int p_Status, String p_Remark) {
            say("status " + info(p_Plugin) + " status=" + p_Status + " " + p_Remark);
        }

        public void eventPluginException(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, int p_Type, String p_Remark) {
            say("exception " + info(p_Plugin) + " type=" + p_Type + " " + p_Remark);
        }

        public void eventPluginWriteValues(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, int[] p_Values) { say("written " + info(p_Plugin)); }

        public void eventPluginReadValues(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, int[] p_Values) {
            StringBuilder o_Line = new StringBuilder("in universe=" + (p_Plugin == null ? -1 : p_Plugin.getPluginIndex()));
            synchronized (m_Values) {
                for (int intSlot = 0; p_Values != null && intSlot < Math.min(512, p_Values.length); intSlot++) {
                    m_Values[intSlot] = p_Values[intSlot];
                    if (p_Values[intSlot] != 0) o_Line.append(' ').append(intSlot + 1).append('=').append(p_Values[intSlot]);
                }
            }
            out(o_Line.toString());
        }
    }

    final File m_File;
    DMXHardwareInterface m_Hardware;
    JFrame m_Frame;
    final Map<DMXHardwarePluginInterface, HostUniverse> m_Plugged = Collections.synchronizedMap(new IdentityHashMap<>());
    final ExecutorService m_Plugger = Executors.newSingleThreadExecutor();  // plugs outside the plug-in's callbacks
    int m_UniverseCount;
    boolean m_Closed;

    ConsoleHost(File p_File) { m_File = p_File; }

    public static void main(String[] p_Args) throws Exception {
        if (p_Args.length < 1) { System.err.println("usage: ConsoleHost FILE [--no-dialog]"); System.exit(2); }
        ConsoleHost o_Host = new ConsoleHost(new File(p_Args[0]));
        o_Host.start(!Arrays.asList(p_Args).contains("--no-dialog"));
        BufferedReader o_Reader = new BufferedReader(new InputStreamReader(System.in));
        for (String stringLine; (stringLine = o_Reader.readLine()) != null; ) {
            String[] stringTokens = stringLine.trim().split("\\s+");
            try {
                switch (stringTokens[0]) {
                    case "": break;
                    case "out": o_Host.write(stringTokens); break;
                    case "list": o_Host.list(); break;
                    case "save": o_Host.save(); break;
                    case "quit": o_Host.quit(); break;
                    default: out("error unknown command " + stringTokens[0]);
                }
            } catch (Exception o_Exception) {
                out("error " + o_Exception);
            }
        }
        o_Host.quit();
    }

    void start(boolean p_Dialog) throws Exception {
        m_Hardware = new RalvaVex.LAN_Interface();   // the only place the host names the class
        if (m_File.exists()) {
            try (ObjectInputStream o_Input = new ObjectInputStream(new FileInputStream(m_File))) {
                m_Hardware.readExternal(o_Input);
                out("loaded " + m_File);
            } catch (Exception o_Exception) {
                out("error loading " + m_File + ": " + o_Exception);
            }
        }
        m_Hardware.addDMXHardwareFeedbackInterface(this);
        if (p_Dialog) SwingUtilities.invokeAndWait(this::openWindows);
        m_Plugger.submit(() -> {
            for (int intPlugin = 0; intPlugin < m_Hardware.getDMXPluginCount(); intPlugin++) plug(m_Hardware.getDMXHardwarePlugin(intPlugin));
        }).get();
        out("ready");
    }

    void openWindows() {
        m_Frame = new JFrame("ConsoleHost (stand-in host)");
        m_Frame.add(new JLabel("  Console host stand-in: " + m_File.getName() + "  "));
        m_Frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        m_Frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent p_Event) { new Thread(ConsoleHost.this::quit).start(); }
        });
        m_Frame.pack();
        m_Frame.setVisible(true);
        m_Hardware.showConfigurationDialog(m_Frame);
        for (Window o_Window : m_Frame.getOwnedWindows()) {
            o_Window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent p_Event) { save(); }
            });
        }
    }

    /** Plugs a new host universe into a plug-in that has none of ours yet. */
    void plug(DMXHardwarePluginInterface p_Plugin) {
        if (p_Plugin == null || m_Plugged.containsKey(p_Plugin)) return;
        HostUniverse o_Universe = new HostUniverse("Host " + (++m_UniverseCount));
        m_Plugged.put(p_Plugin, o_Universe);
        boolean boolOk = m_Hardware.requestDMXPlugConnection(p_Plugin, o_Universe);
        out("plug " + o_Universe.m_Name + " " + info(p_Plugin) + " universe=" + p_Plugin.getPluginIndex() + " ok=" + boolOk);
    }

    /** "out U ch=val ...": through the output plug-in of LAN universe U that carries one of our universes. */
    void write(String[] p_Tokens) {
        int intUniverse = Integer.parseInt(p_Tokens[1]);
        DMXHardwarePluginInterface o_Plugin = null;
        synchronized (m_Plugged) {
            for (DMXHardwarePluginInterface o_Each : m_Plugged.keySet()) {
                if (o_Each.getPluginIndex() == intUniverse && m_Hardware.getDMXPluginType(o_Each) == 0) o_Plugin = o_Each;
            }
        }
        if (o_Plugin == null) { out("error no plugged output universe " + intUniverse); return; }
        HostUniverse o_Universe = m_Plugged.get(o_Plugin);
        ArrayList<Integer> o_Changed = new ArrayList<>();
        int[] o_All;
        synchronized (o_Universe.m_Values) {
            for (int intToken = 2; intToken < p_Tokens.length; intToken++) {
                String[] stringPair = p_Tokens[intToken].split("=");
                int intAddress = Integer.parseInt(stringPair[0]) - 1;
                o_Universe.m_Values[intAddress] = Integer.parseInt(stringPair[1]) & 0xFF;
                if (!o_Changed.contains(intAddress)) o_Changed.add(intAddress);
            }
            o_All = o_Universe.m_Values.clone();
        }
        out("out universe=" + intUniverse + " ok=" + o_Plugin.requestWriteValues(o_Changed, o_All));
    }

    void list() {
        for (int intPlugin = 0; intPlugin < m_Hardware.getDMXPluginCount(); intPlugin++) {
            DMXHardwarePluginInterface o_Plugin = m_Hardware.getDMXHardwarePlugin(intPlugin);
            if (o_Plugin != null) out("plugin " + describe(o_Plugin) + " plugged=" + name(m_Hardware.getDMXPluggedInUniverse(o_Plugin)));
        }
    }

    synchronized void save() {
        File o_Temp = new File(m_File.getPath() + ".tmp");
        try (ObjectOutputStream o_Output = new ObjectOutputStream(new FileOutputStream(o_Temp))) {
            m_Hardware.writeExternal(o_Output);
            o_Output.flush();
        } catch (Exception o_Exception) {
            out("error saving " + m_File + ": " + o_Exception);
            return;
        }
        try {
            Files.move(o_Temp.toPath(), m_File.toPath(), StandardCopyOption.REPLACE_EXISTING);
            out("saved " + m_File);
        } catch (IOException o_Exception) {
            out("error saving " + m_File + ": " + o_Exception);
        }
    }

    void quit() {
        synchronized (this) {
            if (m_Closed) return;
            m_Closed = true;
            save();
        }
        try {
            m_Hardware.removeDMXHardwareFeedbackInterface(this);
            m_Hardware.close();
        } catch (Exception o_Exception) {
            out("error closing: " + o_Exception);
        }
        out("closed");
        System.exit(0);
    }

    // --- DMXHardwareFeedbackInterface: every event is printed ---

    public void eventHardwarePlugin(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin,
            DMXHardwarePluginFeedbackInterface p_Old, DMXHardwarePluginFeedbackInterface p_New) {
        out("event plug " + info(p_Plugin) + " old=" + name(p_Old) + " new=" + name(p_New));
    }

    public void eventHardwareCheck(DMXHardwareInterface p_Hw, boolean p_OK, String p_Remark) { out("event check ok=" + p_OK + " " + p_Remark); }

    public void eventHardwareException(DMXHardwareInterface p_Hw, int p_Type, String p_Remark) { out("event exception type=" + p_Type + " " + p_Remark); }

    public void eventHardwareInfo(DMXHardwareInterface p_Hw, String p_Info) { out("event info " + p_Info); }

    public void eventHardwareConnectionStatus(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin, int p_Status, String p_Remark) {
        out("event status " + info(p_Plugin) + " status=" + p_Status + " " + p_Remark);
    }

    public void eventHardwarePluginAdded(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin) {
        out("event added " + describe(p_Plugin));
        m_Plugger.execute(() -> plug(p_Plugin));
    }

    public void eventHardwarePluginRemoved(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin) {
        out("event removed " + describe(p_Plugin));
        m_Plugged.remove(p_Plugin);
    }

    public void eventHardwarePluginChanged(DMXHardwareInterface p_Hw, DMXHardwarePluginInterface p_Plugin) { out("event changed " + describe(p_Plugin)); }

    String info(DMXHardwarePluginInterface p_Plugin) { return p_Plugin == null ? "-" : m_Hardware.getDMXPluginInfo(p_Plugin); }

    String describe(DMXHardwarePluginInterface p_Plugin) {
        return p_Plugin == null ? "-" : info(p_Plugin) + " universe=" + p_Plugin.getPluginIndex() + " type=" + m_Hardware.getDMXPluginType(p_Plugin);
    }

    static String name(DMXHardwarePluginFeedbackInterface p_Universe) { return p_Universe == null ? "-" : p_Universe.getName(); }

    static synchronized void out(String p_Line) {
        System.out.println(p_Line);
        System.out.flush();
    }
}

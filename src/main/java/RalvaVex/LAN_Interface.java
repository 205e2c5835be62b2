package RalvaVex;

import ArtNetPackage.ArtNet_Op;
import ArtNetPackage.ProtocolConfiguration_ArtNet;

import GUIDPackage.HardwareGUID;

import HardwareTools.UUIDCreator;

import ProtocolPackage.Protocols;

import ProtocolTools.RefreshTimer;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class LAN_Interface implements DMXHardwareInterface, Protocols.ProtocolLANInterface, PropertyChangeListener {

    public static int SOFTWAREVERSION = 1;

    public static ImageIcon s_IconInterface = new ImageIcon(LAN_Interface.class.getResource("/Image/Interface.gif"));
    public static ImageIcon s_IconLogo = new ImageIcon(LAN_Interface.class.getResource("/Image/Logo.gif"));

    public static LAN_Interface_Help s_LAN_Interface_Help = new LAN_Interface_Help();

    public static int s_OSFlag = -1;
    public static int s_OSARchitectureFlag = -1;

    public static final String PROP_NAME = "propName";
    public static final String PROP_USEARTNET = "propUseArtNet";

    public static final int CONNECTION_TYPE = 3;

    public final static int DEFAULT_TIMEOUT_SECONDS = 2;

    public final static int ADDRESS_FIRST = 0;
    /**
     * Address indices are zero based, so the last index is 511 and a universe has 512 addresses.
     */
    public final static int ADDRESS_LAST = 512 - 1;

    private final static String DIVIDER_PARAM = ";";
    private final static String DIVIDER_LINE = "\n";

    public static int DEAFAULT_LOCALPORT = 0;   // default local port

    private String m_ID;
    private String m_Name;

    /**
     * Period of the network scan timer in milliseconds.
     */
    public static int s_NetworkInterfaceRefreshTime = 5000;                // in milliseconds
    public LAN_NetworkInterface.LAN_NetworkInterfaceTableModel m_LAN_NetworkInterfaceTableModel;
    public RefreshTimer m_TimerRefresh_Network;

    /**
     * MAC address to selected flag, filled by readExternal and changeSelectedLAN_NetworkInterface
     * and read when an adapter is discovered.
     */
    public HashMap<String, Boolean> m_LAN_NetworkReadenSelected; // beim Einlesen werden diese Netzwerk eingestellt

    private boolean m_UseArtNet;            // mit ArtNet arbeiten

    private LAN_Device.LAN_DeviceTableModel m_LAN_DeviceTableModel;                  // Liste der Geräte
    private LAN_PlugIn.LAN_PluginTableModel m_LAN_PluginTableModel_Empty;              // leere Liste der Geräte Plugins

    private LAN_Universe.LAN_UniverseTableModel m_LAN_UniverseTableModel;             // Liste der Universen

    /**
     * Period of the universe output refresh timer in milliseconds.
     */
    public static int s_LAN_UniverseOutput_RefreshTime = 1000;                 // in milliseconds
    public RefreshTimer m_TimerRefresh_UniverseOutput;                       // aktualisiert alle Universen

    private ArrayList<DMXHardwareFeedbackInterface> m_DMXHardwareFeedbackInterfaces;

    private UUID m_LocalUUID;                                       // UUID für die Verbindung
    private byte[] m_LocalUUIDBytes;                                // UUID für die Verbindung

    private int m_ConnectionStatus;                                     // status der Verbindung

    private boolean m_DebugOn;                                          // Debug an
    private boolean m_DebugFailureOn;                                   // Debug an

    private LAN_Interface_Configuration m_Hardware_Configuration;       // Konfigurations - Dialog

    private ACNInterpreter m_ACNInterpreter;                       			// ACN - Interpreter
    private ArtNetInterpreter m_ArtNetInterpreter;                       			// ArtNet - Interpreter
    /**
     * Maps each adapter to its own IPv4 address to ArtNet configuration map. The outer entry is
     * created when the adapter is added, and inner entries are created only for selected adapters
     * while ArtNet is on.
     */
    private HashMap<LAN_NetworkInterface, HashMap<InetAddress, Protocols.ProtocolConfiguration>> m_ArtNetProtocols;

    private ArrayList<InetAddress> m_ProblemInetAddresses = new ArrayList<InetAddress>();             // Liste der InetAddresse mit Problemen

    private PropertyChangeSupport m_PropertyChangeSupport;

    /**
     * Three separate locks are used: m_SyncRequest serialises plug requests and per-universe
     * disconnects, m_SyncHardwareFeedbackInterface guards only the feedback listener list, and
     * m_SyncLANInterface guards the table models, the ArtNet protocol map, the read-back selection
     * map and the problem address list. requestDMXPlugConnection takes m_SyncRequest first and
     * then m_SyncLANInterface, so any new code needing both must nest them in that same order to
     * avoid a lock-order deadlock.
     */
    private final Object m_SyncRequest = new Object();
    private final Object m_SyncHardwareFeedbackInterface = new Object();
    private final Object m_SyncLANInterface = new Object();

    /**
     * Erzeugt das LAN Interface
     */
    public LAN_Interface() {

        // init members
        initMembers();

        // Netzwerke einlesen
        checkNetwork();

        // Timer RefreshTimer starten
        m_TimerRefresh_Network.start();
        // Timer RefreshTimer starten
        m_TimerRefresh_UniverseOutput.start();

    }

    /**
     * Initialisiert die Member
     */
    private void initMembers() {

        m_ID = HardwareGUID.getUID();
        m_Name = getInterfaceNameSimple();

        m_UseArtNet = false;

        m_LocalUUID = UUID.randomUUID();
        m_LocalUUIDBytes = UUIDCreator.toBytes(m_LocalUUID);

        m_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>();

        m_LAN_NetworkReadenSelected = new HashMap<String, Boolean>();

        // Starts at 2, disconnected, until checkConnectionStatus recomputes it.
        m_ConnectionStatus = 2;

        m_PropertyChangeSupport = new PropertyChangeSupport(this);

        m_LAN_DeviceTableModel = new LAN_Device.LAN_DeviceTableModel();
        m_LAN_PluginTableModel_Empty = new LAN_PlugIn.LAN_PluginTableModel(); // leere für den Start

        // neues Listenmodel erzeugen
        m_LAN_UniverseTableModel = new LAN_Universe.LAN_UniverseTableModel();

        // Timer RefreshTimer init
        m_TimerRefresh_UniverseOutput = new RefreshTimer(s_LAN_UniverseOutput_RefreshTime);

        // Eventlistener hinzufügen
        RefreshTimer.RefreshTimer_Listener o_RefreshTimer_Listener_Output = new RefreshTimer.RefreshTimer_Listener() {

            @Override
            public void eventRefreshTimer(RefreshTimer p_RefreshTimer) {

                LAN_Universe o_LAN_Universe;

                // refresh
                for (int intUniverse = 0; intUniverse < m_LAN_UniverseTableModel.size(); intUniverse++) {

                    o_LAN_Universe = m_LAN_UniverseTableModel.get(intUniverse);

                    if (o_LAN_Universe == null) {
                        continue;
                    }

                    o_LAN_Universe.refreshWriteValues_Output();

                }

            }

        };

        // hinzfügen
        m_TimerRefresh_UniverseOutput.addRefreshTimerListener(o_RefreshTimer_Listener_Output);

        m_DebugOn = false;
        m_DebugFailureOn = false;

        m_ACNInterpreter = null;
        m_ArtNetInterpreter = null;

        m_ArtNetProtocols = new HashMap<LAN_NetworkInterface, HashMap<InetAddress, Protocols.ProtocolConfiguration>>();

        // Re-created here even though the field declaration already initialises it, so this list
        // always starts empty.
        m_ProblemInetAddresses = new ArrayList<InetAddress>();

        m_LAN_NetworkInterfaceTableModel = new LAN_NetworkInterface.LAN_NetworkInterfaceTableModel();

        // Timer RefreshTimer einrichten
        m_TimerRefresh_Network = new RefreshTimer(s_NetworkInterfaceRefreshTime);

        // Eventlistener hinzufügen
        RefreshTimer.RefreshTimer_Listener o_RefreshTimer_Listener_Network = new RefreshTimer.RefreshTimer_Listener() {

            @Override
            public void eventRefreshTimer(RefreshTimer p_RefreshTimer) {
                checkNetwork();
            }

        };

        // hinzfügen
        m_TimerRefresh_Network.addRefreshTimerListener(o_RefreshTimer_Listener_Network);

    }

    /**
     * Muss über Interface aufgerufen werden
     * Interface schließen
     */
    public void close() {

        // stoppen
        if (m_TimerRefresh_UniverseOutput != null) {
            // Both timers are stopped first, so neither the network scan nor the output refresh
            // runs during teardown.
            m_TimerRefresh_UniverseOutput.stop();
        }

        if (m_TimerRefresh_Network != null) {
            m_TimerRefresh_Network.stop();
        }

        // artnet beenden
        if (m_ArtNetInterpreter != null) {
            // The ArtNet poll is stopped before the interpreter is closed.
            m_ArtNetInterpreter.stopArtNetPoll();
            m_ArtNetInterpreter.close();
        }

        // acn beenden
        if (m_ACNInterpreter != null) {
            m_ACNInterpreter.close();
        }

        // trennen
        disconnect();

        // netzwerke beenden
        for (int intIndex = getLAN_NetworkInterfaceCount() - 1; intIndex >= 0; intIndex--) {

            // Adapters, devices and universes are each closed from the last index down, which
            // keeps indices valid if close takes the entry out of its table.
            LAN_NetworkInterface o_LAN_NetworkInterface = getLAN_NetworkInterface(intIndex);
            if (o_LAN_NetworkInterface == null) {
                continue;
            }

            o_LAN_NetworkInterface.close();

        }

        // ArtNet Protokolle nochmal prüfen
        checkArtNetLANProtocols();

        // Geräte beenden
        for (int intIndex = getLAN_DeviceCount() - 1; intIndex >= 0; intIndex--) {

            LAN_Device o_LAN_Device = getLAN_Device(intIndex);
            if (o_LAN_Device == null) {
                continue;
            }

            o_LAN_Device.close();

        }

        // Universen beenden
        for (int intUniverse = getLAN_UniverseCount() - 1; intUniverse >= 0; intUniverse--) {

            LAN_Universe o_LAN_Universe = getLAN_Universe(intUniverse);
            if (o_LAN_Universe == null) {
                continue;
            }

            o_LAN_Universe.close();

        }

        // Listeners are cleared last, so events fired during disconnect and close still reach
        // them.
        synchronized (m_SyncHardwareFeedbackInterface) {

            // alle Listener - flush
            if (m_DMXHardwareFeedbackInterfaces != null) {

                m_DMXHardwareFeedbackInterfaces.clear();

            }

        }

    }

    /**
     * Schreibt das Interface
     *
     * @param out
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        // save version
        out.writeInt(SOFTWAREVERSION);

        ArrayList<LAN_Device> o_SACNDevices = new ArrayList<LAN_Device>();
        ArrayList<LAN_Device> o_ARTNETDevices = new ArrayList<LAN_Device>();
        LAN_Universe o_LAN_Universe;
        LAN_Device o_LAN_Device;
        LAN_NetworkInterface o_LAN_NetworkInterface;
        ArrayList<LAN_Universe> o_PluggedUniverses = new ArrayList<LAN_Universe>();
        ArrayList<LAN_NetworkInterface> o_LAN_NetworkInterfaces = new ArrayList<LAN_NetworkInterface>();

        // All lists are collected under the same lock as the writes, so the counts written always
        // match the entries that follow.
        synchronized (m_SyncLANInterface) {

            // Only universes with a plugged feedback interface are saved. Unplugged universes are
            // not restored by readExternal.
            for (int intUniverse = 0; intUniverse < m_LAN_UniverseTableModel.size(); intUniverse++) {

                o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intUniverse);
                if (o_LAN_Universe == null) {
                    continue;
                }

                if (o_LAN_Universe.getDMXHardwarePluginFeedbackInterface() == null) {
                    continue;
                }

                // hinzufügen
                o_PluggedUniverses.add(o_LAN_Universe);

            }

            // sACN Devices sammeln
            for (int intDevice = 0; intDevice < m_LAN_DeviceTableModel.size(); intDevice++) {

                o_LAN_Device = m_LAN_DeviceTableModel.getLAN_Device(intDevice);
                if (o_LAN_Device == null) {
                    continue;
                }

                // Only devices with protocol type 3 end up in the sACN list that is written out.
                // closeArtNetProtocolsInternal treats type 1 as the ArtNet devices.
                if (o_LAN_Device.getProtocolType() != 3) {
                    continue;
                }

                // sammeln
                o_SACNDevices.add(o_LAN_Device);

            }

            // ArtNet Devices sammeln
            for (int intDevice = 0; intDevice < m_LAN_DeviceTableModel.size(); intDevice++) {

                o_LAN_Device = m_LAN_DeviceTableModel.getLAN_Device(intDevice);
                if (o_LAN_Device == null) {
                    continue;
                }

                // These type 1 devices are gathered here, but no section of the stream carries
                // them.
                if (o_LAN_Device.getProtocolType() != 1) {
                    continue;
                }

                // hinzufügen
                o_ARTNETDevices.add(o_LAN_Device);

            }

            // Netzwerkkarten sammeln
            for (int intNetwork = 0; intNetwork < m_LAN_NetworkInterfaceTableModel.size(); intNetwork++) {

                // holen
                o_LAN_NetworkInterface = m_LAN_NetworkInterfaceTableModel.getLAN_NetworkInterface(intNetwork);
                if (o_LAN_NetworkInterface == null) {
                    continue;
                }

                o_LAN_NetworkInterfaces.add(o_LAN_NetworkInterface);

            }

            // save name
            out.writeUTF(m_Name);

            out.writeBoolean(m_UseArtNet);

            // save network interfaces
            out.writeInt(o_LAN_NetworkInterfaces.size());
            for (int intNetwork = 0; intNetwork < o_LAN_NetworkInterfaces.size(); intNetwork++) {

                // holen
                o_LAN_NetworkInterface = o_LAN_NetworkInterfaces.get(intNetwork);

                // MAC Address
                out.writeUTF(o_LAN_NetworkInterface.getMacAddress());
                // gewählt
                out.writeBoolean(o_LAN_NetworkInterface.getSelected());

            }

            // save plugged universes
            out.writeInt(o_PluggedUniverses.size());
            for (int intUniverse = 0; intUniverse < o_PluggedUniverses.size(); intUniverse++) {

                // holen
                o_LAN_Universe = o_PluggedUniverses.get(intUniverse);

                // LAN Universe
                o_LAN_Universe.writeExternal(out);

            }

            // save sACN LAN_Devices
            out.writeInt(o_SACNDevices.size());
            for (int intDevice = 0; intDevice < o_SACNDevices.size(); intDevice++) {

                // holen
                o_LAN_Device = o_SACNDevices.get(intDevice);

                // LAN Device
                o_LAN_Device.writeExternal(out);

            }

        }

    }

    /**
     * Liest das Interface
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // read version
        in.readInt();

        // read name
        String stringName = in.readUTF();

        // read artnet
        boolean boolUseArtNet = in.readBoolean();

        // Name setzen
        setName(stringName);

        LAN_Universe o_LAN_UniverseExist;
        LAN_Universe o_LAN_UniverseNew;
        LAN_Device o_LAN_DeviceExist;
        LAN_Device o_LAN_DeviceNew;
        LAN_NetworkInterface o_LAN_NetworkInterface;

        synchronized (m_SyncLANInterface) {

            // readens netzwerke flushen
            m_LAN_NetworkReadenSelected.clear();

            int intNetworkCount = in.readInt();
            for (int intNetwork = 0; intNetwork < intNetworkCount; intNetwork++) {

                // MAC Address
                String stringMacAddress = in.readUTF();
                // gewählt
                Boolean boolNetworkSelected = in.readBoolean();

                // in die Liste
                m_LAN_NetworkReadenSelected.put(stringMacAddress, boolNetworkSelected);

            }

            // Adapters that are already known take their stored selection right away, and adapters
            // missing from the stream are deselected. Adapters that turn up later are matched
            // against the same map in checkNetwork.
            for (int intNetwork = 0; intNetwork < getLAN_NetworkInterfaceCount(); intNetwork++) {

                // holen
                o_LAN_NetworkInterface = getLAN_NetworkInterface(intNetwork);
                if (o_LAN_NetworkInterface == null) {
                    continue;
                }

                // MAC Address holen
                Boolean boolNetworkSelected = m_LAN_NetworkReadenSelected.get(o_LAN_NetworkInterface.getMacAddress());
                if (boolNetworkSelected != null) {

                    // Selected
                    o_LAN_NetworkInterface.setSelected(boolNetworkSelected);

                } else {

                    o_LAN_NetworkInterface.setSelected(false);

                }

            }

        }

        // Anzahl der Universen
        int intUniversCount = in.readInt();
        for (int intUniverse = 0; intUniverse < intUniversCount; intUniverse++) {

            // merker anlegen
            o_LAN_UniverseNew = new LAN_Universe(this);

            // einlesen
            o_LAN_UniverseNew.readExternal(in);

            // schauen ob exisitert
            o_LAN_UniverseExist = getLAN_Universe(o_LAN_UniverseNew.getUniverseNumber(), o_LAN_UniverseNew.getDMXPluginType());
            // A universe whose number and plugin type already exist is closed and discarded, so
            // the live one wins over the stored one.
            if (o_LAN_UniverseExist != null) {

                // freigeben
                o_LAN_UniverseNew.close();

                continue;

            }

            // hinzufügen
            addLAN_Universe(o_LAN_UniverseNew);

        }

        // Anzahl der sACN Devices
        int intDeviceCount = in.readInt();
        for (int intDevice = 0; intDevice < intDeviceCount; intDevice++) {

            // merker anlegen
            o_LAN_DeviceNew = new LAN_Device(this);

            // einlesen
            o_LAN_DeviceNew.readExternal(in);

            // schauen ob exisitert
            o_LAN_DeviceExist = getLAN_Device(o_LAN_DeviceNew.getID());
            // A device whose ID already exists is closed and discarded, so the live one wins.
            if (o_LAN_DeviceExist != null) {

                // freigeben
                o_LAN_DeviceNew.close();

                continue;

            }

            // hinzufügen
            addLAN_Device(o_LAN_DeviceNew);

        }

        // ArtNet Protocol schalten
        setUseArtNet(boolUseArtNet);

        checkConnectionStatus();

    }

    /**
     *
     * @return
     */
    public boolean getUseArtNet() {
        return m_UseArtNet;
    }

    /**
     *
     * @param p_UseArtNet
     */
    public void setUseArtNet(boolean p_UseArtNet) {

        if (m_UseArtNet == p_UseArtNet) {
            return;
        }

        boolean oldValue = m_UseArtNet;

        // The new value is stored before the event fires, so listeners that read getUseArtNet
        // already see it.
        m_UseArtNet = p_UseArtNet;

        m_PropertyChangeSupport.firePropertyChange(PROP_USEARTNET, oldValue, m_UseArtNet);

        // Turning ArtNet off closes every configuration and all type 1 devices. Turning it on
        // builds configurations for the selected adapters.
        if (m_UseArtNet == false) {

            // Protokolle schließen
            closeArtNetProtocolsInternal();

        } else {

            // Protokolle prüfen
            checkArtNetLANProtocols();

        }

    }

    /**
     * ArtNet - Interpreter Klasse
     *
     * @return
     */
    public ArtNetInterpreter getArtNetInterpreter() {

        // Created lazily on first use, for example when the first ArtNet configuration is built.
        // close only shuts it down if it was ever created.
        if (m_ArtNetInterpreter == null) {
            m_ArtNetInterpreter = new ArtNetInterpreter(this);
        }

        return m_ArtNetInterpreter;
    }

    /**
     * ACN - Interpreter Klasse
     *
     * @return
     */
    public ACNInterpreter getACNInterpreter() {

        if (m_ACNInterpreter == null) {
            m_ACNInterpreter = new ACNInterpreter(this);
        }

        return m_ACNInterpreter;
    }

    /**
     * ID der Card
     *
     * @return Id
     */
    public String getID() {
        return m_ID;
    }

    /**
     * ID setzen
     *
     * @param p_ID id
     */
    public void setID(String p_ID) {

        // Null means a freshly generated ID, so the ID is never null.
        if (p_ID == null) {
            m_ID = HardwareGUID.getUID();
        } else {
            m_ID = p_ID;
        }

    }

    /**
     * Uuid der Card
     *
     * @return uuid
     */
    public byte[] getLocalUUID() {
        return m_LocalUUIDBytes;
    }

    /**
     *
     * @return
     */
    public String getName() {
        return m_Name;
    }

    /**
     *
     * @param p_Name
     */
    public void setName(String p_Name) {

        // Null or empty falls back to the default name and fires no event. Only a real change
        // fires PROP_NAME and pushes new hardware info to the listeners.
        if (p_Name == null || p_Name.length() <= 0) {

            m_Name = getInterfaceNameSimple();

        } else {

            if (p_Name.equals(m_Name)) {
                return;
            }

            String oldValue = m_Name;

            // neu setzen
            m_Name = p_Name;

            // Event senden
            m_PropertyChangeSupport.firePropertyChange(PROP_NAME, oldValue, m_Name);

            // neue Daten anfordern
            requestHardwareInfo();

        }

    }


    /**
     * Muss über Interface aufgerufen werden
     * Interface Name
     *
     * @return Interface name
     */
    public String getSourceName() {
        return "StageLightWorks";
    }

    /**
     * Muss über Interfaces aufgerufen werden
     * Icon des Interface
     *
     * @return Icon des Interfaces
     */
    public ImageIcon getIconInterface() {
        return s_IconInterface;
    }

    /**
     * Muss über Interfaces aufgerufen werden
     * Icon des Interface
     *
     * @return Icon des Interfaces
     */
    public ImageIcon getIconLogo() {
        return s_IconLogo;
    }

    /**
     * Event listener hinzufügen
     *
     * @param p_PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {

        if (p_PropertyChangeListener == null) {
            return;
        }

        m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);

    }

    /**
     * Event listener entfernen
     *
     * @param p_PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {

        if (p_PropertyChangeListener == null) {
            return;
        }

        m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);

    }

    /**
     * Liefert ein neues Gerät
     *
     * @param p_ProtocolType
     * @return LAN Device
     */
    public LAN_Device createLAN_Device(int p_ProtocolType) {

        LAN_Device o_LAN_Device = new LAN_Device(this, p_ProtocolType);

        addLAN_Device(o_LAN_Device);

        return o_LAN_Device;
    }

    /**
     * Liefert ein neues Plugin des Gerätes
     *
     * @param p_LAN_Device
     * @return LAN Plugin
     */
    public LAN_PlugIn createLAN_Plugin(LAN_Device p_LAN_Device) {

        if (p_LAN_Device == null) {
            return null;
        }

        return p_LAN_Device.createLAN_Plugin();
    }

    /**
     * Fügt ein Gerät hinzu
     *
     * @param p_LAN_Device
     */
    public void addLAN_Device(LAN_Device p_LAN_Device) {

        if (p_LAN_Device == null) {
            return;
        }

        synchronized (m_SyncLANInterface) {
            m_LAN_DeviceTableModel.addLAN_Device(p_LAN_Device);
        }

    }

    /**
     * Entfernt ein Gerät
     *
     * @param p_LAN_Device
     */
    public void removeLAN_Device(LAN_Device p_LAN_Device) {

        if (p_LAN_Device == null) {
            return;
        }

        synchronized (m_SyncLANInterface) {
            m_LAN_DeviceTableModel.removeLAN_Device(p_LAN_Device);
        }

    }

    /**
     * Anzahl Geräte
     *
     * @return Anzahl
     */
    public int getLAN_DeviceCount() {

        if (m_LAN_DeviceTableModel == null) {
            return 0;
        }

        return m_LAN_DeviceTableModel.size();
    }

    /**
     * Gerät auf Position
     *
     * @param p_Index Index
     * @return LAN Device
     */
    public LAN_Device getLAN_Device(int p_Index) {

        if (m_LAN_DeviceTableModel == null) {
            return null;
        }

        return m_LAN_DeviceTableModel.getLAN_Device(p_Index);
    }

    /**
     * Gerät mit ID
     *
     * @param p_ID ID
     * @return Device
     */
    public LAN_Device getLAN_Device(String p_ID) {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_DeviceTableModel == null) {
                return null;
            }

            return m_LAN_DeviceTableModel.getLAN_Device(p_ID);
        }

    }

    /**
     * Liefert alle Geräte mit einer IP Adresse
     *
     * @param p_IPAddress
     * @param p_LAN_Devices
     * @return Liste mit vorhandenen Geräten
     */
    public ArrayList<LAN_Device_ArtNet> getLAN_Devices_ArtNet_ByIP(String p_IPAddress, ArrayList<LAN_Device_ArtNet> p_LAN_Devices) {

        if (p_LAN_Devices == null) {
            p_LAN_Devices = new ArrayList<LAN_Device_ArtNet>();
        }
        // The caller's list is cleared and reused. A null list yields a new one, and a null IP
        // yields an empty list.
        p_LAN_Devices.clear();

        if (p_IPAddress == null) {
            return p_LAN_Devices;
        }

        synchronized (m_SyncLANInterface) {

            if (m_LAN_DeviceTableModel == null) {
                return p_LAN_Devices;
            }

            // alle Geräte prüfen
            int intDeviceCount = m_LAN_DeviceTableModel.size();
            for (int intDevice = 0; intDevice < intDeviceCount; intDevice++) {

                LAN_Device o_LAN_Device = m_LAN_DeviceTableModel.getLAN_Device(intDevice);
                if (o_LAN_Device == null) {
                    continue;
                }

                if (!(o_LAN_Device instanceof LAN_Device_ArtNet)) {
                    continue;
                }

                LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

                // IP prüfen
                if (!p_IPAddress.equals(o_LAN_Device_ArtNet.getRemoteIP())) {
                    continue;
                }

                p_LAN_Devices.add(o_LAN_Device_ArtNet);

            }

            return p_LAN_Devices;

        }

    }

    /**
     * Liefert das ArtNet Gerät mit einer IP Adresse
     *
     * @param p_IPAddress
     * @return das erste gefundene Gerät
     */
    public LAN_Device_ArtNet getLAN_Device_ArtNet_ByIP(String p_IPAddress) {

        ArrayList<LAN_Device_ArtNet> o_LANDevices_ArtNet = getLAN_Devices_ArtNet_ByIP(p_IPAddress, null);
        if (o_LANDevices_ArtNet == null || o_LANDevices_ArtNet.size() <= 0) {
            return null;
        }

        // With several devices on one IP, the first one in table order is returned.
        return o_LANDevices_ArtNet.get(0);
    }

    /**
     * Liefert die ArtNet Geräte mit einer MAC Adresse
     *
     * @param p_MACAddress
     * @param p_LAN_Devices
     * @return Liste der Devices
     */
    public ArrayList<LAN_Device> getLAN_Devices_ArtNet_ByMAC(String p_MACAddress, ArrayList<LAN_Device> p_LAN_Devices) {

        if (p_LAN_Devices == null) {
            p_LAN_Devices = new ArrayList<LAN_Device>();
        }
        // Same reuse rules as the lookup by IP: the list is cleared, and a null MAC yields an
        // empty list.
        p_LAN_Devices.clear();

        if (p_MACAddress == null) {
            return p_LAN_Devices;
        }

        synchronized (m_SyncLANInterface) {

            if (m_LAN_DeviceTableModel == null) {
                return p_LAN_Devices;
            }

            // alle Geräte prüfen
            int intDeviceCount = m_LAN_DeviceTableModel.size();
            for (int intDevice = 0; intDevice < intDeviceCount; intDevice++) {

                LAN_Device o_LAN_Device = m_LAN_DeviceTableModel.getLAN_Device(intDevice);
                if (o_LAN_Device == null) {
                    continue;
                }

                if (!(o_LAN_Device instanceof LAN_Device_ArtNet)) {
                    continue;
                }

                LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

                // MAC Prüfen
                if (!p_MACAddress.equals(o_LAN_Device_ArtNet.getMacAddress())) {
                    continue;
                }

                p_LAN_Devices.add(o_LAN_Device);

            }

            return p_LAN_Devices;

        }

    }

    /**
     * Device Table - Model
     *
     * @return
     */
    public LAN_Device.LAN_DeviceTableModel getLAN_DeviceTableModel() {
        return m_LAN_DeviceTableModel;
    }

    /**
     * Daten an die Liste übergeben
     *
     * @param p_JTable
     * @param p_LAN_Device
     */
    public void setSelectedLAN_Device(JTable p_JTable, LAN_Device p_LAN_Device) {

        if (p_JTable == null) {
            return;
        }

        // A null device only clears the table selection.
        if (p_LAN_Device == null) {

            // Dann leeren
            p_JTable.clearSelection();

            return;
        }

        // Device hinzufügen
        m_LAN_DeviceTableModel.addSelectedLAN_Device(p_JTable, p_LAN_Device);

    }

    /**
     * Leeres Plugin Table Model
     *
     * @return
     */
    public LAN_PlugIn.LAN_PluginTableModel getLAN_PluginTableModel_Empty() {
        return m_LAN_PluginTableModel_Empty;
    }

    /**
     * Daten an die Liste übergeben
     *
     * @param p_JTable
     * @param p_LAN_Device
     * @param p_LAN_PlugIn
     */
    public void setSelectedLAN_PlugIn(JTable p_JTable, LAN_Device p_LAN_Device, LAN_PlugIn p_LAN_PlugIn) {

        if (p_JTable == null) {
            return;
        }

        // A missing device, plugin or plugin table model each only clear the selection.
        if (p_LAN_Device == null) {

            // Dann leeren
            p_JTable.clearSelection();

            return;
        }

        if (p_LAN_PlugIn == null) {

            // Dann leeren
            p_JTable.clearSelection();

            return;
        }

        LAN_PlugIn.LAN_PluginTableModel o_TableModel = p_LAN_Device.getLAN_PluginTableModel();
        if (o_TableModel == null) {

            // Dann leeren
            p_JTable.clearSelection();

            return;
        }

        // Plugin hinzufügen
        o_TableModel.addSelectedLAN_PlugIn(p_JTable, p_LAN_PlugIn);

    }

    /**
     * Fügt ein Universe hinzu
     *
     * @param p_LAN_Universe
     */
    public void addLAN_Universe(LAN_Universe p_LAN_Universe) {

        if (p_LAN_Universe == null) {
            return;
        }

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return;
            }

            // Adding a universe that is already present does nothing, so no duplicate event is
            // fired.
            if (m_LAN_UniverseTableModel.contains(p_LAN_Universe)) {
                return;
            }

            // hinzufügen
            m_LAN_UniverseTableModel.addLAN_Universe(p_LAN_Universe);

        }

        // Event auslösen
        fireHardwareInterfacePluginAdded(p_LAN_Universe);

        // Verbindung prüfen
        checkConnectionStatus();

    }

    /**
     * Entfernt ein Universe
     *
     * @param p_LAN_Universe
     */
    public void removeLAN_Universe(LAN_Universe p_LAN_Universe) {

        if (p_LAN_Universe == null) {
            return;
        }

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return;
            }

            // An unknown universe is ignored, with no removal event.
            if (!m_LAN_UniverseTableModel.contains(p_LAN_Universe)) {
                return;
            }

            // entfernen
            m_LAN_UniverseTableModel.removeLAN_Universe(p_LAN_Universe);

        }

        // Event auslösen
        fireHardwareInterfacePluginRemoved(p_LAN_Universe);

        // Verbindung prüfen
        checkConnectionStatus();

    }

    /**
     * Anzahl Universen
     *
     * @return Anzahl
     */
    public int getLAN_UniverseCount() {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return 0;
            }

            return m_LAN_UniverseTableModel.size();

        }

    }

    /**
     * Universe auf position
     *
     * @param p_Index Index
     * @return das Universe
     */
    public LAN_Universe getLAN_Universe(int p_Index) {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return null;
            }

            return m_LAN_UniverseTableModel.getLAN_Universe(p_Index);

        }

    }

    /**
     * Universe mit Universenummer und Plugindirection
     *
     * @param p_LanUniverseNumber Universe Nummer
     * @param p_PlugInType Plug in type
     * @return Universe
     */
    public LAN_Universe getLAN_Universe(int p_LanUniverseNumber, int p_PlugInType) {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return null;
            }

            // key bauen
            String stringKey = LAN_Universe.calculateKey(p_LanUniverseNumber, p_PlugInType);

            return m_LAN_UniverseTableModel.getLAN_Universe(stringKey);
        }

    }

    /**
     * Table - Model
     *
     * @return
     */
    public LAN_Universe.LAN_UniverseTableModel getLAN_UniverseTableModel() {
        return m_LAN_UniverseTableModel;
    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert das Plugin auf einer Position
     *
     * @param p_Index Index des Plugins
     * @return Interface des Plugin
     */
    public DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index) {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return null;
            }

            return m_LAN_UniverseTableModel.getLAN_Universe(p_Index);

        }

    }

    /**
     * Liefert das Output - Plugin mit der Universenummer
     *
     * @param p_LANUniverseNumber
     * @return DMX Hardware Plugin
     */
    public DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_LANUniverseNumber) {

        // das entsprechende Universe bekommen
        LAN_Universe o_LAN_Universe = getLAN_Universe(p_LANUniverseNumber, 0);

        return o_LAN_Universe;
    }

    /**
     * Liefert das Input - Plugin mit der Universenummer
     *
     * @param p_LANUniverseNumber
     * @return DMX Hardware Plugin
     */
    public DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_LANUniverseNumber) {

        // das entsprechende Universe bekommen
        LAN_Universe o_LAN_Universe = getLAN_Universe(p_LANUniverseNumber, 1);

        return o_LAN_Universe;
    }

    /**
     * Konfigurations - Dialog
     *
     * @param p_Frame
     */
    public void showConfigurationDialog(Frame p_Frame) {

        if (m_Hardware_Configuration == null) {

            // The dialog is created once and reused. Later calls ignore p_Frame.
            m_Hardware_Configuration = new LAN_Interface_Configuration(p_Frame, false, this);

        }

        // dialog
        m_Hardware_Configuration.setVisible(true);

    }

    /**
     * Konfigurations - Dialog schließen
     *
     */
    public void closeConfigurationDialog() {

        if (m_Hardware_Configuration != null) {

            // dialog
            m_Hardware_Configuration.setVisible(false);

        }

    }

    /**
     * Konfigurations - Dialog setzen
     *
     */
    public void setConfigurationDialog(LAN_Interface_Configuration p_LAN_Interface_Configuration) {

        m_Hardware_Configuration = p_LAN_Interface_Configuration;

    }

    /**
     * Muss über DMXHardwarePluginInterfaces aufgerufen werden
     * Liefert den Namen des Interfaces
     *
     * @return Interface name
     */
    public static String getInterfaceNameSimple() {
        return "ArtNet - sACN";
    }

    /**
     * Muss über DMXHardwarePluginInterfaces aufgerufen werden
     * Liefert den Namen des Interfaces
     *
     * @return Interface name
     */
    public String getInterfaceName() {

        StringBuilder o_StringBuilder = new StringBuilder();
        // The name is wrapped in HTML bold tags for display in Swing components.
        o_StringBuilder.append("<html>");
        o_StringBuilder.append("<b>");
        o_StringBuilder.append(m_Name);
        o_StringBuilder.append("</b>");
        o_StringBuilder.append("</html>");

        return o_StringBuilder.toString();

    }

    /**
     * Liefert den Namen des Interfaces
     *
     * @return Interface name
     */
    public static String staticInterfaceName() {

        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append("<html>");
        o_StringBuilder.append("<b>");
        o_StringBuilder.append(getInterfaceNameSimple());
        o_StringBuilder.append("</b>");
        o_StringBuilder.append("</html>");

        return o_StringBuilder.toString();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert eine Beschreibung des Interfaces
     *
     * @return Interface Beschreibung
     */
    public String getInterfaceDescription() {

        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append("<html>");
        o_StringBuilder.append("LAN Interface supports ArtNet and sACN (ACN E1.31)");
        o_StringBuilder.append("<br>");
        o_StringBuilder.append("Usabel for ArtNet and sACN Hardware");
        o_StringBuilder.append("</html>");

        return o_StringBuilder.toString();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert die Versionsnummer
     *
     * @return Interface Versionnummer
     */
    public int getInterfaceVersionGroup() {

        return 1;

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert den Namen des Herstellers
     *
     * @return Hersteller Name
     */
    public String getManufacturerName() {
        return staticManufacturerName();
    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert den Namen des Herstellers
     *
     * @return Hersteller Name
     */
    public static String staticManufacturerName() {

        return "ArtNet - sACN";
    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert die Adresse des Herstellers
     *
     * @return Hersteller Adresse
     */
    public String getManufacturerAddress() {

        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append("<html>");
        o_StringBuilder.append("<b>");
        o_StringBuilder.append("StageLightWorks");
        o_StringBuilder.append("</b>");
        o_StringBuilder.append("<br>");
        o_StringBuilder.append("www.stagelightworks.example");
        o_StringBuilder.append("<br>");
        o_StringBuilder.append("</html>");

        return o_StringBuilder.toString();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert die Website des Herstellers
     *
     * @return Hersteller Adresse
     */
    public String getManufacturerHomepage() {

        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append("<html>");
        o_StringBuilder.append("www.stagelightworks.example");
        o_StringBuilder.append("</html>");

        return o_StringBuilder.toString();

    }

    /**
     * liefert den Verbindungstyp
     *
     * @return verbindungstyp
     */
    public int getConnectionType() {
        return CONNECTION_TYPE;
    }

    /**
     * Liefert die Anzahl der Addressen
     *
     * @return
     */
    public int getAddressCount() {
        // ADDRESS_LAST is 511, so 511 + 1 gives the 512 addresses of one universe, with indices 0
        // to 511.
        return ADDRESS_LAST + 1;
    }

    /**
     * FeedbackInterface hinzufügen
     *
     * @param p_DMXHardwareFeedbackInterface Interface des Feedbacks
     */
    public void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {

        if (p_DMXHardwareFeedbackInterface == null) {
            return;
        }

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob Liste vorhanden
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces.contains(p_DMXHardwareFeedbackInterface)) {
                return;
            }

            // hinzufügen
            m_DMXHardwareFeedbackInterfaces.add(p_DMXHardwareFeedbackInterface);

        }

    }

    /**
     * FeedbackInterface entfernen
     *
     * @param p_DMXHardwareFeedbackInterface Interface des Feedbacks
     */
    public void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {

        if (p_DMXHardwareFeedbackInterface == null) {
            return;
        }

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob Liste vorhanden
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // entfernen
            m_DMXHardwareFeedbackInterfaces.remove(p_DMXHardwareFeedbackInterface);

        }

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert die Anzahl der Plugins
     *
     * @return Anzahl der PLugins
     */
    public int getDMXPluginCount() {

        synchronized (m_SyncLANInterface) {

            if (m_LAN_UniverseTableModel == null) {
                return 0;
            }

            return m_LAN_UniverseTableModel.size();

        }

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert einen String mit Infos über das PLugin
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @return Info String zum PLugIn
     */
    public String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        // The cast throws ClassCastException for a plugin that is not a LAN_Universe. Null returns
        // an empty string.
        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return "";
        }

        return o_LAN_Universe.getDMXPluginInfo();
    }

    /**
     * PlugInType
     *
     * @param p_DMXHardwarePluginInterface
     * @return liefert den Plugin Typ des Universes
     */
    public int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        // Null gives -1, the same value that changeDMXPluginType accepts.
        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return -1;
        }

        return o_LAN_Universe.getDMXPluginType();
    }

    /**
     * PlugInType ändern
     *
     * @param p_DMXHardwarePluginInterface
     * @param p_DMXPlugInType
     * @return true wenn geändert
     */
    public boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType) {

        // nur gültige Plugin Typen zulassen
        if (p_DMXPlugInType != -1
                && p_DMXPlugInType != 1
                && p_DMXPlugInType != 0) {

            // bad request
            return false;

        }

        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return false;
        }

        return o_LAN_Universe.setDMXPluginType(p_DMXPlugInType);
    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert das DMXUniverseFeedbackInteface des Ziels, wenn ein Modul sich am Interface angekoppelt hat
     *
     * @param p_DMXHardwarePluginInterface Zielgerät auf dem Plugin
     * @return Feedback Interface
     */
    public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        if (p_DMXHardwarePluginInterface == null) {
            return null;
        }

        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return null;
        }

        return o_LAN_Universe.getDMXHardwarePluginFeedbackInterface();
    }

    /**
     * Muss über Interface aufgerufen werden
     * Versucht ein Modul am angehängten Ziel Plugin anzukoppeln
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_DMXUniverseFeedbackInterface der Rückfluss - das Feedback
     * @return true wenn die Anfrage gestellt wurde oder bereits angekoppelt, false wenn kein Plugin
     */
    public boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {

        LAN_Universe o_LAN_Universe;
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;

        // The current feedback is read under both locks. If it already equals the requested one,
        // the method returns true with no request and no event.
        synchronized (m_SyncRequest) {

            synchronized (m_SyncLANInterface) {

                // The cast throws ClassCastException for any plugin that is not a LAN_Universe.
                // Null returns false before anything is requested.
                o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
                if (o_LAN_Universe == null) {
                    return false;
                }

                o_DMXUniverseFeedbackInterface = o_LAN_Universe.getDMXHardwarePluginFeedbackInterface();
                if (o_DMXUniverseFeedbackInterface == p_DMXUniverseFeedbackInterface) {
                    return true;
                }

            }

        }

        // hier die anfrage stellen
        o_LAN_Universe.requestDMXPlugConnection(p_DMXUniverseFeedbackInterface);

        //  feuern
        fireHardwareInterfacePlugStatus(p_DMXHardwarePluginInterface, o_DMXUniverseFeedbackInterface, o_LAN_Universe.getDMXHardwarePluginFeedbackInterface());

        return true;
    }

    /**
     * Muss über FeedbackInterface aufgerufen werden
     * Muss über Interface aufgerufen werden
     * Meldet den Plug Status an alle Feedback Interfaces
     *
     * @param p_DMXHardwarePluginInterface Interface des Output Plugins
     * @param p_OldDMXUniverseFeedbackInterface Interface des Feedbacks das vorher plugged war
     * @param p_NewDMXUniverseFeedbackInterface Interface des Feedbacks das nun plugged ist
     */
    public void firePlugStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface,
            DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        // The listener list is copied under the lock and notified outside it, so a listener may
        // add or remove listeners from its callback without a ConcurrentModificationException or a
        // held lock. An empty list returns before the copy is made.
        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event senden
            o_DMXHardwareFeedbackInterface.eventHardwarePlugin(this, p_DMXHardwarePluginInterface, p_OldDMXUniverseFeedbackInterface, p_NewDMXUniverseFeedbackInterface);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Liefert die Werte des Plugins
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugin Ziels
     * @return die Werte des Outputs
     */
    public int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return null;
        }

        return o_LAN_Universe.getDMXPluginValues();
    }

    /**
     * Debug an
     *
     * @param p_DebugOn
     */
    public void setDebugOn(boolean p_DebugOn) {
        m_DebugOn = p_DebugOn;
    }

    /**
     * Debug an
     *
     * @param p_DebugOn
     */
    public void setDebugFailureOn(boolean p_DebugOn) {

        m_DebugFailureOn = p_DebugOn;
    }

    /**
     * Muss über Threads aufgerufen werden
     * Verbindet zum Interface
     *
     * @param p_ConnectionParam Verbindungsparameter
     * @return true - Verbindungsversuch wurde gestartet
     */
    public boolean connect(String p_ConnectionParam) {

        return true;
    }

    /**
     * Muss über Threads aufgerufen werden
     * Trennt die Verbindung mit dem Interface
     *
     * @return boolean trennen gestarted
     */
    public boolean disconnect() {

        // sACN universes are disconnected before ArtNet configurations, and only then is the
        // aggregated status recomputed.
        disconnectSACN();
        disconnectArtNet();

        // Verbindung prüfen
        checkConnectionStatus();

        return true;
    }

    /**
     * Trennt alle sACN Universen
     *
     */
    public void disconnectSACN() {

        ArrayList<LAN_Universe> o_LAN_Universes;

        synchronized (m_SyncLANInterface) {

            // Liste der Universen
            if (m_LAN_UniverseTableModel == null) {
                return;
            }

            // neue Liste erzeugen
            o_LAN_Universes = new ArrayList<LAN_Universe>(m_LAN_UniverseTableModel.size());

            // alle Universen sammeln
            for (int intUniverse = 0; intUniverse < m_LAN_UniverseTableModel.size(); intUniverse++) {

                LAN_Universe o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intUniverse);
                if (o_LAN_Universe == null) {
                    continue;
                }

                // hinzufügen
                o_LAN_Universes.add(o_LAN_Universe);

            }

        }

        // The universe list is copied under m_SyncLANInterface and disconnected under
        // m_SyncRequest, so the two locks are never held together here.
        synchronized (m_SyncRequest) {

            // alle Universen trennen
            for (int intUniverse = 0; intUniverse < o_LAN_Universes.size(); intUniverse++) {

                LAN_Universe o_LAN_Universe = o_LAN_Universes.get(intUniverse);

                // verbindung trennen
                o_LAN_Universe.disconnect();

            }

        }

        // flushen
        o_LAN_Universes.clear();

    }

    /**
     * Trennt alle ArtNet Konfigurationen
     *
     */
    public void disconnectArtNet() {

        ArrayList<ProtocolConfiguration_ArtNet> o_ProtocolConfiguration_ArtNets;

        synchronized (m_SyncLANInterface) {

            // haben wir eine Liste
            if (m_ArtNetProtocols == null) {
                return;
            }

            // neue Liste
            o_ProtocolConfiguration_ArtNets = new ArrayList<ProtocolConfiguration_ArtNet>(m_ArtNetProtocols.size());

            // über die Netzwerke loopen
            HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations;
            ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;
            LAN_NetworkInterface o_LAN_NetworkInterface;
            InetAddress o_InetAddress;

            for (int intNetwork = 0; intNetwork < getLAN_NetworkInterfaceCount(); intNetwork++) {

                // holen
                o_LAN_NetworkInterface = getLAN_NetworkInterface(intNetwork);
                if (o_LAN_NetworkInterface == null) {
                    continue;
                }

                o_ProtocolConfigurations = m_ArtNetProtocols.get(o_LAN_NetworkInterface);
                if (o_ProtocolConfigurations == null) {
                    continue;
                }

                // alle IP Adressen und die evtl. vorhandenen Konfigurationen prüfen
                Iterator<InetAddress> o_IteratorInetAddress;
                for (o_IteratorInetAddress = o_ProtocolConfigurations.keySet().iterator(); o_IteratorInetAddress.hasNext();) {

                    o_InetAddress = o_IteratorInetAddress.next();

                    // holen
                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);
                    if (o_ProtocolConfiguration_ArtNet == null) {
                        continue;
                    }

                    o_ProtocolConfiguration_ArtNets.add(o_ProtocolConfiguration_ArtNet);

                }

            }

        }

        // The configurations are collected under m_SyncLANInterface and disconnected under
        // m_SyncRequest alone.
        ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;

        synchronized (m_SyncRequest) {

            // alle konfigurationen trennen
            for (int intArtNet = 0; intArtNet < o_ProtocolConfiguration_ArtNets.size(); intArtNet++) {

                // holen
                o_ProtocolConfiguration_ArtNet = o_ProtocolConfiguration_ArtNets.get(intArtNet);
                if (o_ProtocolConfiguration_ArtNet == null) {
                    continue;
                }

                // trennen
                o_ProtocolConfiguration_ArtNet.disconnect();

            }

        }

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert den Verbindungsstatus des Interfaces
     *
     * @return Verbindungsstatus des Gerätes
     *
     * 2 = Disconnect
     * 5 = Connect
     * 6 = Teilweise verbunden
     *
     */
    public int getConnectionStatus() {
        return m_ConnectionStatus;

    }

    /**
     * Muss über Interface aufgerufen werden
     * Liefert den Verbindungs - Status des DMX Plugins
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @return Verbindungsstatus des DMX Plugins, 2 = Disconnect wenn kein Plugin
     *
     */
    public int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        // A null plugin is reported as 2, disconnected.
        LAN_Universe o_LAN_Universe = (LAN_Universe) p_DMXHardwarePluginInterface;
        if (o_LAN_Universe == null) {
            return 2;
        }

        return o_LAN_Universe.getConnectionStatus();
    }

    /**
     * Muss über Hardware aufgerufen werden
     * Verbindungsparameter des Gerätes
     *
     * @return Parameter
     */
    public String getConnectionParameters() {

        StringBuilder o_StringBuilder = new StringBuilder();

        return o_StringBuilder.toString();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Hardware rebooten
     *
     */
    public void command_RebootHardware() {

        // Reboot acts only when status is 5 (connected), and runs disconnect, connect and then a
        // hardware check.
        if (m_ConnectionStatus != 5) {
            return;
        }

        // trennen
        disconnect();

        // verbinden
        if (connect("")) {

            // prüfen
            requestCheckHardware();

        }

    }

    /**
     * Muss über Interface aufgerufen werden
     * Hardware prüfen
     *
     * @return boolean durchsuchen gestartet, TRUE, FALSE
     */
    public boolean requestCheckHardware() {

        return true;
    }

    /**
     * Muss über Threads aufgerufen werden
     * Fehler bei der prüfung
     *
     * @param p_ExceptionType Exception Type
     * @param p_Remark Ursache
     */
    public void fireCheckConnectionFailed(int p_ExceptionType, String p_Remark) {

        if (m_DebugOn || m_DebugFailureOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "fireCheckConnectionFailed" + " -> disconnect: " + p_Remark);
        }

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        // Each listener gets a failed check followed by an exception event with code 910 and the
        // same remark.
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, false, p_Remark);

            // Exception
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, 910, p_Remark);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Threads aufgerufen werden
     * erfolgreich geprüft
     *
     */
    public void fireCheckConnectionSuccess() {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, true, "");

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

        if (m_DebugOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "fireCheckConnectionSuccess");
        }

    }

    /**
     * Muss über Interface aufgerufen werden
     * Info über die Karten anfordern
     *
     * @return true - Verbindungsversuch wurde gestartet
     */
    public boolean requestHardwareInfo() {

        if (m_DebugOn) {
            System.out.println("LAN_Interface requestHardwareInfo");
        }

        // Hardware info is delivered synchronously to the listeners, and the method always returns
        // true.
        StringBuilder stringHardwareInfo = new StringBuilder();
        stringHardwareInfo.append("<html>");
        // Name des Interface
        stringHardwareInfo.append(getInterfaceName());
        stringHardwareInfo.append("</html>");

        fireHardwareInfoSuccess(stringHardwareInfo.toString());

        return true;
    }

    /**
     * MUss über Threads aufgerufen werden
     * Hardware Info fehlgeschlagen
     *
     * @param p_ExceptionType Exception Type
     * @param p_Remark Ursache
     */
    public void fireHardwareInfoFailed(int p_ExceptionType, String p_Remark) {

        if (m_DebugOn || m_DebugFailureOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "fireHardwareInfoFailed -> disconnect");
        }

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        // Also has no empty-list return, so disconnect below always runs when the list exists.
        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

        // trennen
        disconnect();

    }

    /**
     * Muss über Threads aufgerufen werden
     * Hardware Info erfolgreich
     *
     * @param p_Info Information
     */
    public void fireHardwareInfoSuccess(String p_Info) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwareInfo(this, p_Info);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Threads aufgerufen werden
     * sendet DMX Werte an das Interface
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ChangedAddresses Array mit der Liste der geänderten Adressen
     * @param p_AllValues alle Werte für einen Datenrequest der Hardware
     * @return boolean true bei Erfolg, sonst false
     */
    public boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            ArrayList<Integer> p_ChangedAddresses,
            int[] p_AllValues) {

        return false;
    }

    /**
     * Muss über Threads aufgerufen werden
     * verbindung verloren oder schreibe fehler
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ExceptionType Exception Type
     * @param p_Remark Ursache
     */
    public void fireWriteValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {

        if (m_DebugOn || m_DebugFailureOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "LAN_Universe: " + p_DMXHardwarePluginInterface.getDMXPluginInfo() + " " + "fireWriteValuesFailed" + ": " + p_Remark);
        }

        // holen
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        synchronized (m_SyncRequest) {

            // A write failure reaches only the plugged feedback interface. Without one it is
            // silently dropped.
            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

        }

        o_DMXUniverseFeedbackInterface.eventPluginException(this, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);

    }

    /**
     * Muss über Threads aufgerufen werden
     * Daten sind an die Clients geschickt worden
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_AllInterfaceValues alle Interface Werte
     */
    public void fireWriteValuesSuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllInterfaceValues) {

        // holen
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        synchronized (m_SyncRequest) {

            // A successful write is reported only to the plugged feedback interface.
            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

        }

        o_DMXUniverseFeedbackInterface.eventPluginWriteValues(this, p_DMXHardwarePluginInterface, p_AllInterfaceValues);

        if (m_DebugOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "DMXOutput: " + p_DMXHardwarePluginInterface.getDMXPluginInfo() + " " + "fireWriteValuesSuccess");
        }

    }

    /**
     * Muss über Threads aufgerufen werden
     * empfängt DMX Werte vom Interface
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ChangedAddresses Liste der geänderten Adressen
     * @return boolean true bei Erfolg, sonst false
     */
    public boolean requestReadValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            ArrayList<Integer> p_ChangedAddresses) {

        if (p_DMXHardwarePluginInterface == null) {
            return false;
        }

        // keine Adressen - nichts zu tun
        int intAddressCount = p_ChangedAddresses.size();
        if (intAddressCount <= 0) {
            return true;
        }

        // holen
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        // Without a plugged feedback interface the read fails with false. Otherwise the plugin's
        // current values are reported.
        synchronized (m_SyncRequest) {

            if (o_DMXUniverseFeedbackInterface == null) {
                return false;
            }

        }

        // aktuelle Werte des Plugins melden
        fireReadValuesSucces(p_DMXHardwarePluginInterface, p_DMXHardwarePluginInterface.getDMXPluginValues());

        return true;
    }

    /**
     * Muss über Threads aufgerufen werden
     * empfängt DMX Werte vom Interface
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ArrayValues Array mit Informationen
     */
    public void eventValuesReceived(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_ArrayValues) {

        fireReadValuesSucces(p_DMXHardwarePluginInterface, p_ArrayValues);

    }

    /**
     * Muss über Threads aufgerufen werden
     * Daten konnten nicht gelesen werden
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ExceptionType Exception Type
     * @param p_Remark Ursache
     */
    public void fireReadValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {

        if (m_DebugOn || m_DebugFailureOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "DMXPlugin: " + p_DMXHardwarePluginInterface.getDMXPluginInfo() + " " + "fireReadValuesFailed -> disconnect");
        }

        // holen
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        synchronized (m_SyncRequest) {

            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

        }

        o_DMXUniverseFeedbackInterface.eventPluginException(this, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);

    }

    /**
     * Muss über Hardware Plugins aufgerufen werden
     * Daten erfolgreich gelesen
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ArrayValues Arrays mit Informationen
     */
    public void fireReadValuesSucces(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_ArrayValues) {

        // holen
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        synchronized (m_SyncRequest) {

            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

        }

        o_DMXUniverseFeedbackInterface.eventPluginReadValues(this, p_DMXHardwarePluginInterface, p_ArrayValues);

        if (m_DebugOn) {
            System.out.println(this.getClass().getSimpleName() + " " + "DMXPlugin: " + p_DMXHardwarePluginInterface.getDMXPluginInfo() + " " + "fireReadValuesSuccess");
        }

    }

    /**
     * Muss über Threads aufgerufen werden
     * Der Verbindungsstatus des DMXPlugins hat sich geändert
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_ConnectionStatus Verbindungsstatus des DMX Interfaces
     * @param p_Remark Ursache
     */
    public void fireHardwareInterfaceConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwareConnectionStatus(this, p_DMXHardwarePluginInterface, p_ConnectionStatus, p_Remark);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über FeedbackInterface aufgerufen werden
     * Verbindung hat sich geändert
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     * @param p_OldDMXUniverseFeedbackInterface Interface des Feedbacks das vorher plugged war
     * @param p_NewDMXUniverseFeedbackInterface Interface des Feedbacks das nun plugged ist
     */
    public void fireHardwareInterfacePlugStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface,
            DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event der Tour
            o_DMXHardwareFeedbackInterface.eventHardwarePlugin(this, p_DMXHardwarePluginInterface, p_OldDMXUniverseFeedbackInterface, p_NewDMXUniverseFeedbackInterface);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Interface aufgerufen werden
     * ein Plugin wurde hinzugefügt
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     */
    public void fireHardwareInterfacePluginAdded(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        // Also has no empty-list return. An empty list simply leads to a loop with no iterations.
        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event senden
            o_DMXHardwareFeedbackInterface.eventHardwarePluginAdded(this, p_DMXHardwarePluginInterface);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Ein Plugin wurde entfernt
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     */
    public void fireHardwareInterfacePluginRemoved(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event senden
            o_DMXHardwareFeedbackInterface.eventHardwarePluginRemoved(this, p_DMXHardwarePluginInterface);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Interface aufgerufen werden
     * Das Plugin hat geänderte Werte
     *
     * @param p_DMXHardwarePluginInterface Interface des Plugins
     */
    public void fireHardwareInterfacePluginChanged(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // alle Clients - Input
            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event senden
            o_DMXHardwareFeedbackInterface.eventHardwarePluginChanged(this, p_DMXHardwarePluginInterface);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

    }

    /**
     * Muss über Threads aufgerufen werden
     * Exception vom Interface
     *
     * @param p_ExceptionType Exception Type
     * @param p_Remark Ursache
     */
    public void fireException(int p_ExceptionType, String p_Remark) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            // prüfen ob registriert
            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            // temp
            o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(m_DMXHardwareFeedbackInterfaces.size());
            // hinzufügen
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);

        }

        // melden
        DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            // holen
            o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            // Event senden
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);

        }

        // flushen
        o_DMXHardwareFeedbackInterfaces.clear();

        // Universen holen
        ArrayList<LAN_Universe> o_LAN_Universes;

        // Unlike the other fire methods, this one has no early return on an empty listener list,
        // so plugged universes are notified even when no hardware listener is registered.
        synchronized (m_SyncLANInterface) {

            // Liste der Geräte
            if (m_LAN_DeviceTableModel == null) {
                return;
            }

            // neue Liste erzeugen
            o_LAN_Universes = new ArrayList<LAN_Universe>(m_LAN_UniverseTableModel.size());

            // alle Universen sammeln
            for (int intUniverse = 0; intUniverse < m_LAN_UniverseTableModel.size(); intUniverse++) {

                LAN_Universe o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intUniverse);
                if (o_LAN_Universe == null) {
                    continue;
                }

                // hinzufügen
                o_LAN_Universes.add(o_LAN_Universe);

            }

        }

        // an die angekoppelten Plugins melden
        LAN_Universe o_LAN_Universe;
        DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface;
        // Each universe that has a plugged feedback interface receives the exception with itself
        // as the plugin.
        for (int intPlugin = 0; intPlugin < o_LAN_Universes.size(); intPlugin++) {

            // holen
            o_LAN_Universe = o_LAN_Universes.get(intPlugin);

            // get interface
            o_DMXHardwarePluginFeedbackInterface = o_LAN_Universe.getDMXHardwarePluginFeedbackInterface();
            if (o_DMXHardwarePluginFeedbackInterface == null) {
                continue;
            }

            o_DMXHardwarePluginFeedbackInterface.eventPluginException(this, o_LAN_Universe, p_ExceptionType, p_Remark);

        }

        // flush
        o_LAN_Universes.clear();

    }

    /**
     * refresh liste der Netzwerk - Interfaces
     */
    public void checkNetwork() {

        // Every known adapter is first marked undetected. Only adapters seen again with at least
        // one IPv4 address are re-marked, and the rest are closed at the end of the method.
        LAN_NetworkInterface o_LAN_NetworkInterface = null;
        for (int intLAN_NezworkInterface = 0; intLAN_NezworkInterface < getLAN_NetworkInterfaceCount(); intLAN_NezworkInterface++) {

            // holen
            o_LAN_NetworkInterface = getLAN_NetworkInterface(intLAN_NezworkInterface);
            if (o_LAN_NetworkInterface == null) {
                continue;
            }

            // flag
            o_LAN_NetworkInterface.setDetected(false);

        }

        boolean boolNew;
        boolean boolChanged;

        try {

            // alle Netzwerk Interfaces durchsuchen
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> o_NetworkInterfaceList = Collections.list(interfaces);

            for (NetworkInterface o_NetworkInterface : o_NetworkInterfaceList) {

                boolNew = false;
                boolChanged = false; // nur für gültige Werte auf true setzen

                // prüfen ob Loopback
                if (o_NetworkInterface.isLoopback()) {
                    continue;
                }

                // is Interface up
                try {

                    if (o_NetworkInterface.isUp() == false) {
                        continue;
                    }

                } catch (Exception ex) {
                    continue;
                }

                synchronized (m_SyncLANInterface) {

                    // holen als neuen Merker
                    o_LAN_NetworkInterface = getLAN_NetworkInterface(o_NetworkInterface);

                }

                // jetzt prüfen wir alle IP - Adressen, wenn eine korrekt ist, erzeugen wir das Network - Interface
                List<InterfaceAddress> o_InterfaceAddresses = o_NetworkInterface.getInterfaceAddresses();

                // durchsuchen wir die IP Adressen
                InterfaceAddress o_InterfaceAddress;
                InetAddress o_InetAddress;
                for (int intInterfaceAddress = 0; intInterfaceAddress < o_InterfaceAddresses.size(); intInterfaceAddress++) {

                    o_InterfaceAddress = o_InterfaceAddresses.get(intInterfaceAddress);
                    if (o_InterfaceAddress == null) {
                        continue;
                    }

                    // hier können wir die InetAdresse holen
                    o_InetAddress = o_InterfaceAddress.getAddress();
                    if (o_InetAddress == null) {
                        continue;
                    }

                    // keine IPv6 Adressen
                    if (o_InetAddress instanceof Inet6Address) {
                        continue;
                    }

                    // nur IPv4 Adressen
                    if (!(o_InetAddress instanceof Inet4Address)) {
                        continue;
                    }

                    // ok, wir haben ein Network - Interface für uns
                    // Network Interface hinzufügen
                    if (o_LAN_NetworkInterface == null) {

                        boolNew = true;

                        // erzeugen
                        o_LAN_NetworkInterface = new LAN_NetworkInterface(this, o_NetworkInterface);
                    }

                    // gefunden
                    o_LAN_NetworkInterface.setDetected(true);

                    // add inet address
                    if (o_LAN_NetworkInterface.addInetAddress(o_InetAddress, o_InterfaceAddress)) {

                        // nur für gültige Werte auf true setzen
                        boolChanged = true;

                    }

                }

                // A new adapter is registered first and only then gets its stored selection back,
                // so the universes and the protocol map already know it when selection takes
                // effect.
                if (boolNew) {

                    // hinzufügen : Trigger
                    addLAN_NetworkInterface(o_LAN_NetworkInterface);

                    Boolean boolWasSelected;

                    synchronized (m_SyncLANInterface) {

                        // holen
                        boolWasSelected = m_LAN_NetworkReadenSelected.get(o_LAN_NetworkInterface.getMacAddress());

                    }

                    if (boolWasSelected != null && boolWasSelected) {

                        // dann war dies gewählt **Trigger**
                        o_LAN_NetworkInterface.setSelected(true);

                    }

                    // ansonsten müssen wir trotzdem alles vollständig prüfen
                    checkArtNetLANProtocols();

                } else if (boolChanged) {

                    // ansonsten müssen wir trotzdem alles vollständig prüfen
                    checkArtNetLANProtocols();

                }

            }

        } catch (Exception ex) {

            // Suche abgebrochen: nicht gefundene Netzwerke bleiben bis zur nächsten Suche
            return;

        }

        // netzwerke schließen, die nicht mehr vorhanden sind
        for (int intLAN_NetworkInterface = getLAN_NetworkInterfaceCount() - 1; intLAN_NetworkInterface >= 0; intLAN_NetworkInterface--) {

            // holen
            o_LAN_NetworkInterface = getLAN_NetworkInterface(intLAN_NetworkInterface);
            if (o_LAN_NetworkInterface == null) {
                continue;
            }

            // prüfen, ob gefunden
            if (o_LAN_NetworkInterface.getDetected()) {
                continue;
            }

            // schließen
            o_LAN_NetworkInterface.close();

        }

    }

    /**
     * holt das LAN Netzwerkinterface für das interface
     *
     * @param p_NetworkInterface
     * @return LAN Network Interface
     */
    public LAN_NetworkInterface getLAN_NetworkInterface(NetworkInterface p_NetworkInterface) {

        if (p_NetworkInterface == null) {
            return null;
        }

        synchronized (m_SyncLANInterface) {

            // holen
            return m_LAN_NetworkInterfaceTableModel.getLAN_NetworkInterface(p_NetworkInterface);

        }

    }

    /**
     * fügt ein Netzwerk Interface hinzu
     *
     * @param p_LAN_NetworkInterface
     * @return true wenn hinzugefügt
     */
    public boolean addLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {

        if (p_LAN_NetworkInterface == null) {
            return false;
        }

        boolean boolAdded = false;

        // hinzufügen
        synchronized (m_SyncLANInterface) {

            // Only the contains check runs under the lock. The add and the universe updates run
            // outside it.
            if (m_LAN_NetworkInterfaceTableModel.contains(p_LAN_NetworkInterface) == false) {
                boolAdded = true;
            }

        }

        if (boolAdded) {

            // hinzufügen
            m_LAN_NetworkInterfaceTableModel.addLAN_NetworkInterface(p_LAN_NetworkInterface);

            // Protocolle
            HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations = m_ArtNetProtocols.get(p_LAN_NetworkInterface);
            // Creates the per-adapter address map once, so checkArtNetLANProtocols always finds a
            // map for every registered adapter.
            if (o_ProtocolConfigurations == null) {

                o_ProtocolConfigurations = new HashMap<InetAddress, Protocols.ProtocolConfiguration>();
                m_ArtNetProtocols.put(p_LAN_NetworkInterface, o_ProtocolConfigurations);

            }

            LAN_Universe o_LAN_Universe;

            // durchsuchen wir die Universen, die sich um diese Interfaces kümmern
            for (int intLAN_Universe = 0; intLAN_Universe < m_LAN_UniverseTableModel.size(); intLAN_Universe++) {

                o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intLAN_Universe);
                if (o_LAN_Universe == null) {
                    continue;
                }

                // hinzufügen
                o_LAN_Universe.addLAN_NetworkInterface(p_LAN_NetworkInterface);

            }

            // add listener
            p_LAN_NetworkInterface.addPropertyChangeListener(this);

        }

        return boolAdded;
    }

    /**
     * Netzwerk Interface entfernen
     *
     * @param p_LAN_NetworkInterface
     * @return true wenn gefunden
     */
    public boolean removeLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {

        if (p_LAN_NetworkInterface == null) {
            return false;
        }

        boolean boolFound = false;

        // schauen ob enthalten
        synchronized (m_SyncLANInterface) {

            if (m_LAN_NetworkInterfaceTableModel.contains(p_LAN_NetworkInterface) == true) {
                boolFound = true;
            }

        }

        if (boolFound) {

            // remove listener
            p_LAN_NetworkInterface.removePropertyChangeListener(this);

            // entfernen : trigger
            m_LAN_NetworkInterfaceTableModel.removeLAN_NetworkInterface(p_LAN_NetworkInterface);

            LAN_Universe o_LAN_Universe;

            // durchsuchen wir die Universen, die sich um diese Interfaces kümmern
            for (int intLAN_Universe = 0; intLAN_Universe < m_LAN_UniverseTableModel.size(); intLAN_Universe++) {

                o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intLAN_Universe);
                if (o_LAN_Universe == null) {
                    continue;
                }

                // entfernen
                o_LAN_Universe.removeLAN_NetworkInterface(p_LAN_NetworkInterface);

            }

            // Protocolle
            HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations;
            ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;
            InetAddress o_INetAddress;

            synchronized (m_SyncLANInterface) {

                o_ProtocolConfigurations = m_ArtNetProtocols.get(p_LAN_NetworkInterface);

            }

            if (o_ProtocolConfigurations != null) {

                // Configurations are taken out through the iterator and closed one by one, and
                // then the whole adapter entry is dropped from the map.
                for (Iterator<InetAddress> o_IteratorInetAddress = o_ProtocolConfigurations.keySet().iterator(); o_IteratorInetAddress.hasNext();) {

                    o_INetAddress = o_IteratorInetAddress.next();

                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_INetAddress);
                    if (o_ProtocolConfiguration_ArtNet == null) {
                        continue;
                    }

                    // flushen
                    o_IteratorInetAddress.remove();

                    // schliesen
                    o_ProtocolConfiguration_ArtNet.close();

                }

                // flush
                synchronized (m_SyncLANInterface) {

                    // entfernen der Protokole
                    m_ArtNetProtocols.remove(p_LAN_NetworkInterface);

                }

            }

        }

        return boolFound;
    }

    /**
     * An- abwählen des Interfaces
     *
     * @param p_LAN_NetworkInterface
     */
    public void changeSelectedLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {

        if (p_LAN_NetworkInterface == null) {
            return;
        }

        // Selecting stores the MAC as true. Deselecting removes the entry, so an adapter that
        // comes back later starts deselected.
        if (p_LAN_NetworkInterface.getSelected()) {

            // hinzufügen
            m_LAN_NetworkReadenSelected.put(p_LAN_NetworkInterface.getMacAddress(), true);

        } else {

            // entfernen
            m_LAN_NetworkReadenSelected.remove(p_LAN_NetworkInterface.getMacAddress());

        }

        LAN_Universe o_LAN_Universe;

        // durchsuchen wir die Universen, die sich um diese Interfaces kümmern
        for (int intLAN_Universe = 0; intLAN_Universe < m_LAN_UniverseTableModel.size(); intLAN_Universe++) {

            o_LAN_Universe = m_LAN_UniverseTableModel.getLAN_Universe(intLAN_Universe);
            if (o_LAN_Universe == null) {
                continue;
            }

            // hinzufügen
            if (p_LAN_NetworkInterface.getSelected()) {

                o_LAN_Universe.addLAN_NetworkInterface(p_LAN_NetworkInterface);

            } else {

                // entfernen
                o_LAN_Universe.removeLAN_NetworkInterface(p_LAN_NetworkInterface);

            }

        }

        // ansonsten müssen wir trotzdem alles vollständig prüfen
        checkArtNetLANProtocols();

    }

    /**
     * liefert die Tabelle der Interfaces
     *
     * @return
     */
    public LAN_NetworkInterface.LAN_NetworkInterfaceTableModel getLAN_NetworkInterfaceTableModel() {

        // Created on demand if it is missing, so callers always get a model.
        if (m_LAN_NetworkInterfaceTableModel == null) {
            m_LAN_NetworkInterfaceTableModel = new LAN_NetworkInterface.LAN_NetworkInterfaceTableModel();
        }

        return m_LAN_NetworkInterfaceTableModel;
    }

    /**
     * Liefert die anzahl der Interfaces
     *
     * @return anzahl der Interfaces
     */
    public int getLAN_NetworkInterfaceCount() {

        if (m_LAN_NetworkInterfaceTableModel == null) {
            return 0;
        }

        return m_LAN_NetworkInterfaceTableModel.size();

    }

    /**
     * Holt das Interface
     *
     * @param p_Index
     * @return liefert das interface
     */
    public LAN_NetworkInterface getLAN_NetworkInterface(int p_Index) {

        if (m_LAN_NetworkInterfaceTableModel == null) {
            return null;
        }

        return m_LAN_NetworkInterfaceTableModel.getLAN_NetworkInterface(p_Index);
    }

    /**
     * schliesst die ArtNet Protokole und die ArtNet Geräte
     */
    public void closeArtNetProtocolsInternal() {

        LAN_NetworkInterface o_LAN_NetworkInterface;
        HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations;
        ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;
        InetAddress o_InetAddress;

        // The inner address maps are emptied, but the adapter keys stay in place, so a later
        // checkArtNetLANProtocols can fill them again without addLAN_NetworkInterface.
        synchronized (m_SyncLANInterface) {

            for (Iterator<LAN_NetworkInterface> o_IteratorNetwork = m_ArtNetProtocols.keySet().iterator(); o_IteratorNetwork.hasNext();) {

                o_LAN_NetworkInterface = o_IteratorNetwork.next();

                o_ProtocolConfigurations = m_ArtNetProtocols.get(o_LAN_NetworkInterface);
                if (o_ProtocolConfigurations == null || o_ProtocolConfigurations.size() <= 0) {
                    continue;
                }

                // alle IP Adressen und die evtl. vorhandenen Konfigurationen prüfen
                for (Iterator<InetAddress> o_IteratorProtocolConfigurations = o_ProtocolConfigurations.keySet().iterator(); o_IteratorProtocolConfigurations.hasNext();) {

                    o_InetAddress = o_IteratorProtocolConfigurations.next();

                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);

                    // all clear
                    o_IteratorProtocolConfigurations.remove();

                    if (o_ProtocolConfiguration_ArtNet == null) {
                        continue;
                    }

                    // beenden loslassen
                    o_ProtocolConfiguration_ArtNet.close();

                }

            }

        }

        LAN_Device o_LAN_Device;

        // ArtNet Devices schließen
        for (int intIndex = getLAN_DeviceCount() - 1; intIndex >= 0; intIndex--) {

            o_LAN_Device = getLAN_Device(intIndex);
            if (o_LAN_Device == null) {
                continue;
            }

            if (o_LAN_Device.getProtocolType() != 1) {
                continue;
            }

            o_LAN_Device.close();

        }

    }

    /**
     * prüft une schließt ArtNet Protokolle
     */
    public void checkArtNetLANProtocols() {

        // Rebuilds the ArtNet protocol configurations so they match the selected adapters and
        // their current IPv4 addresses. Per adapter it first marks every configuration undetected,
        // then creates, binds and re-marks one configuration for each address of a selected
        // adapter, closes configurations of a deselected adapter, and finally closes every
        // configuration still left undetected. With ArtNet off nothing at all is touched, not even
        // the connection status.
        boolean boolProtocolConfigurationsFound = false;
        boolean boolCheckedAll;
        boolean boolCheckedSome;

        synchronized (m_SyncLANInterface) {

            // haben wir eine Liste
            if (m_ArtNetProtocols == null) {
                return;
            }

            // benutzen wir Art Net
            if (m_UseArtNet == false) {
                return;
            }

            boolCheckedAll = true;
            boolCheckedSome = false;

            // über die Netzwerke loopen
            HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations;
            ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;
            LAN_NetworkInterface o_LAN_NetworkInterface;
            InterfaceAddress o_InterfaceAddress;
            InetAddress o_InetAddress;

            for (int intNetwork = 0; intNetwork < getLAN_NetworkInterfaceCount(); intNetwork++) {

                // holen
                o_LAN_NetworkInterface = getLAN_NetworkInterface(intNetwork);
                if (o_LAN_NetworkInterface == null) {
                    continue;
                }

                o_ProtocolConfigurations = m_ArtNetProtocols.get(o_LAN_NetworkInterface);
                if (o_ProtocolConfigurations == null) {
                    continue;
                }

                // alle IP Adressen und die evtl. vorhandenen Konfigurationen prüfen
                Iterator<InetAddress> o_IteratorInetAddress;
                for (o_IteratorInetAddress = o_ProtocolConfigurations.keySet().iterator(); o_IteratorInetAddress.hasNext();) {

                    o_InetAddress = o_IteratorInetAddress.next();

                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);

                    // flag
                    if (o_ProtocolConfiguration_ArtNet == null) {

                        // turn off
                        o_IteratorInetAddress.remove();

                    }

                    // flag
                    o_ProtocolConfiguration_ArtNet.setDetected(false);

                }

                // Configurationen durchsuchen
                for (int intIndex = 0; intIndex < o_LAN_NetworkInterface.getInetAddressCount(); intIndex++) {

                    // holen
                    o_InterfaceAddress = o_LAN_NetworkInterface.getInterfaceAddress(intIndex);
                    o_InetAddress = o_LAN_NetworkInterface.getInetAddress(intIndex);
                    // Konfiguration holen
                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);

                    if (o_LAN_NetworkInterface.getSelected()) {

                        if (o_ProtocolConfiguration_ArtNet == null) {

                            // erzeugen
                            o_ProtocolConfiguration_ArtNet = new ProtocolConfiguration_ArtNet(this);
                            o_ProtocolConfiguration_ArtNet.setArtNetInterpreter(getArtNetInterpreter());

                            // add
                            o_ProtocolConfigurations.put(o_InetAddress, o_ProtocolConfiguration_ArtNet);

                        }

                        // wir haben eine gefunden
                        o_ProtocolConfiguration_ArtNet.setDetected(true);

                        // set inet Address
                        if (o_ProtocolConfiguration_ArtNet.setInetAddress_ArtNet(o_LAN_NetworkInterface.getNetworkInterface(), o_InterfaceAddress)
                                != 5) {

                            // es konnte evtl. eine Konfiguration nicht gestartet werden
                            boolCheckedAll = false;

                        } else {

                            // wir haben einige geprüft
                            boolCheckedSome = true;

                        }

                        // es gibt welche
                        boolProtocolConfigurationsFound = true;

                    } else {

                        // remove protocol configuration
                        if (o_ProtocolConfiguration_ArtNet != null) {

                            // Uses a direct map remove here rather than an iterator, which is fine
                            // because this loop walks the adapter's addresses and not the map's
                            // key set.
                            o_ProtocolConfigurations.remove(o_InetAddress);

                            // schließen
                            o_ProtocolConfiguration_ArtNet.close();

                        }

                    }

                }

                // Konfigurationen prüfen
                for (o_IteratorInetAddress = o_ProtocolConfigurations.keySet().iterator(); o_IteratorInetAddress.hasNext();) {

                    o_InetAddress = o_IteratorInetAddress.next();

                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);
                    if (o_ProtocolConfiguration_ArtNet == null) {

                        // remove protocol configuration
                        o_IteratorInetAddress.remove();

                    }

                    if (o_ProtocolConfiguration_ArtNet.getDetected() == false) {

                        // remove protocol configuration
                        o_IteratorInetAddress.remove();

                        // schließen
                        o_ProtocolConfiguration_ArtNet.close();

                    }

                }

            }

        }

        if (boolProtocolConfigurationsFound == false) {

            if (m_ArtNetInterpreter != null && boolCheckedSome == false) {
            }

        } else {

            // Polling is started only when at least one configuration bound successfully. Example:
            // two selected addresses where one bind returns 5 and the other fails still starts the
            // poll, while two failures leave it unstarted.
            if (m_ArtNetInterpreter != null && boolCheckedSome) {

                // ArtNet Poll starten
                m_ArtNetInterpreter.startArtNetPoll();

            }

        }

        // prüfung
        checkConnectionStatus();

    }

    /**
     * Liste mit problemen
     *
     * @param p_InetAddress
     */
    public void addProblemInetAddress(InetAddress p_InetAddress) {

        synchronized (m_SyncLANInterface) {

            // Duplicates are ignored, so the GUI is refreshed only when the list actually grows.
            if (m_ProblemInetAddresses.contains(p_InetAddress)) {
                return;
            }

            m_ProblemInetAddresses.add(p_InetAddress);

        }

        if (m_Hardware_Configuration != null) {

            // Refresh
            m_Hardware_Configuration.refreshGUI();

        }

    }

    /**
     * entfernen
     *
     * @param p_InetAddress
     */
    public void removeProblemInetAddress(InetAddress p_InetAddress) {

        synchronized (m_SyncLANInterface) {

            // The GUI is refreshed only when an address was really removed.
            if (!m_ProblemInetAddresses.remove(p_InetAddress)) {
                return;
            }

        }

        if (m_Hardware_Configuration != null) {

            // Refresh
            m_Hardware_Configuration.refreshGUI();

        }

    }

    /**
     * Liefert die Anzahl
     *
     * @return
     */
    public int getProblemInetAddressCount() {

        return m_ProblemInetAddresses.size();

    }

    /**
     * Liefert eine Adresse
     *
     * @param p_Index
     * @return
     */
    public InetAddress getProblemInetAddress(int p_Index) {

        // Out-of-range indices return null instead of throwing.
        if (p_Index < 0) {
            return null;
        }

        synchronized (m_SyncLANInterface) {

            if (p_Index >= m_ProblemInetAddresses.size()) {
                return null;
            }

            return m_ProblemInetAddresses.get(p_Index);

        }

    }

    /**
     * Erzeugt das Verbindungsergebnis
     */
    public void checkConnectionStatus() {

        // Aggregates the per-universe status into 2 (none connected), 5 (all connected) or 6
        // (partly connected). Example: three universes where two report 5 and one reports 2 give
        // 6. With no universes, boolNoneChecked stays true and the result is 2. Null entries are
        // skipped, so they count neither way.
        boolean boolAllChecked = true;
        boolean boolNoneChecked = true;
        int intConnectionStatus;

        // The loop calls getLAN_UniverseCount and getLAN_Universe, which lock m_SyncLANInterface
        // again. Java monitors are reentrant, so this nesting works.
        synchronized (m_SyncLANInterface) {

            if (getLAN_UniverseCount() <= 0) {

                intConnectionStatus = 2;

            } else {

                intConnectionStatus = 5;

                LAN_Universe o_LAN_Universe;

                // sind alle Universen verbunden
                for (int intUniverse = 0; intUniverse < getLAN_UniverseCount(); intUniverse++) {

                    o_LAN_Universe = getLAN_Universe(intUniverse);
                    if (o_LAN_Universe == null) {
                        continue;
                    }

                    if (o_LAN_Universe.getConnectionStatus() == 5) {

                        boolNoneChecked = false;

                    } else {

                        boolAllChecked = false;

                    }

                }

            }

        }

        if (boolNoneChecked) {

            // alle disconnect
            intConnectionStatus = 2;

        } else if (boolAllChecked) {

            // alle connect
            intConnectionStatus = 5;

        } else {

            // teilweise connect
            intConnectionStatus = 6;

        }

        // Listeners hear about the change only through the hardware info event. Recomputing to the
        // same value sends nothing.
        if (m_ConnectionStatus != intConnectionStatus) {

            m_ConnectionStatus = intConnectionStatus;

            // noch die Hardwareinfos anfordern
            requestHardwareInfo();

        }

    }

    /**
     * Sendet ArtNet OP Pakete an alle Netzwerke im Broadcast
     *
     * @param p_ArtNet_Op
     */
    public void sendArtNet_OP_Broadcast(ArtNet_Op p_ArtNet_Op) {

        if (p_ArtNet_Op == null) {
            return;
        }

        // The configurations are collected under the lock and sent outside it, so a slow send does
        // not block table changes.
        ArrayList<Protocols.ProtocolConfiguration> o_ARrayList_ProtocolConfigurations = new ArrayList<Protocols.ProtocolConfiguration>();
        HashMap<InetAddress, Protocols.ProtocolConfiguration> o_ProtocolConfigurations;
        ProtocolConfiguration_ArtNet o_ProtocolConfiguration_ArtNet;
        InetAddress o_InetAddress;

        synchronized (m_SyncLANInterface) {

            Iterator<InetAddress> o_Iterator;

            // holen wir die Protokole
            for (Iterator<HashMap<InetAddress, Protocols.ProtocolConfiguration>> o_IteratorNetwork = m_ArtNetProtocols.values().iterator(); o_IteratorNetwork.hasNext();) {

                // Holen wir die
                o_ProtocolConfigurations = o_IteratorNetwork.next();
                if (o_ProtocolConfigurations == null) {
                    continue;
                }

                // Liste der Adressen durchsuchen
                for (o_Iterator = o_ProtocolConfigurations.keySet().iterator(); o_Iterator.hasNext();) {

                    // holen
                    o_InetAddress = o_Iterator.next();

                    o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ProtocolConfigurations.get(o_InetAddress);
                    if (o_ProtocolConfiguration_ArtNet == null) {
                        continue;
                    }

                    // hinzufügen
                    o_ARrayList_ProtocolConfigurations.add(o_ProtocolConfiguration_ArtNet);

                }

            }

        }

        for (int intConfiguration = 0; intConfiguration < o_ARrayList_ProtocolConfigurations.size(); intConfiguration++) {

            // Holen wir die
            o_ProtocolConfiguration_ArtNet = (ProtocolConfiguration_ArtNet) o_ARrayList_ProtocolConfigurations.get(intConfiguration);

            // senden ArtNet - OP
            o_ProtocolConfiguration_ArtNet.sendArtNet_OP_Broadcast(p_ArtNet_Op);

        }

    }

    /**
     * Sendet ein Paket an eine IP Adresse
     *
     * @param p_ArtNet_Op
     * @param p_RemoteAddress
     * @param p_ProtocolConfiguration_ArtNet
     */
    public void sendArtNet_OP(ArtNet_Op p_ArtNet_Op, InetAddress p_RemoteAddress, ProtocolConfiguration_ArtNet p_ProtocolConfiguration_ArtNet) {

        if (p_ArtNet_Op == null) {
            return;
        }

        if (p_ProtocolConfiguration_ArtNet == null) {
            return;
        }

        // senden ArtNet - OP
        p_ProtocolConfiguration_ArtNet.sendArtNet_OP(p_ArtNet_Op, p_RemoteAddress);

    }

    /**
     * Event von einem Interface - Propertychange
     *
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // gucken wir ob wir ein Netzwerk Interface haben
        if (evt.getSource() instanceof LAN_NetworkInterface) {

            switch (evt.getPropertyName()) {

                default:

                    break;

            }

        }

    }

}

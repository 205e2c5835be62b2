/*
 * Represents one port of a LAN_Device, identified by a plug-in type and a LAN universe number, and
 * keeps it registered in the LAN_Universe that the device's LAN_Interface holds for that number
 * and type, creating that universe when none exists. Setters change one field, relink through
 * checkLAN_Universe when the number or type changes, and then announce the change through a
 * PropertyChangeSupport. The plug-in listens on its device and refreshes its universe's tool tip
 * on any device event, and close undoes the links to universe and device. LAN_PluginTableModel
 * subscribes to each plug-in it holds and shows the plug-ins as five string columns with numeric
 * sorting and a combo box editor for the type. LAN_PlugInCellRenderer colours each row by
 * connection status and builds an HTML tool tip from the plug-in, its device and its universe.
 */
package RalvaVex;

import GUIDPackage.HardwareGUID;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ProtocolPackage.Protocols;

import SwingModelPackage.TableAndListModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

/**
 * The actual DMX-in- or output of a {@link LAN_Device}.
 * It is linked to a {@link LAN_Universe} by its LAN universe number
 * and plug-in type. There can be multiple plug-ins associated to ONE
 * {@link LAN_Universe}!
 */
public class LAN_PlugIn implements PropertyChangeListener
{
    /**
     * Written as the first int by writeExternal; readExternal reads it back and discards it
     * without checking it.
     */
    public static final int SOFTWAREVERSION = 1;

    /**
     * Prefix for generated names, e.g. "Plug3". It is not final, so reassigning it changes names
     * built afterwards by the constructor and by getName for LAN_Device_ArtNet devices.
     */
    public static String PLUGNAME = "Plug";

    /**
     * Property names carried by this plug-in's change events; LAN_PluginTableModel.propertyChange
     * compares against these strings to decide which events refresh a table row.
     */
    public static final String PROP_PLUGIN_NAME = "prop_pluginname";
    public static final String PROP_PLUGIN_UNIVERSE = "prop_pluginuniverse";
    public static final String PROP_PLUGIN_BINDINDEX = "prop_bindindex";
    public static final String PROP_PLUGIN_PORTINDEX = "prop_portindex";
    public static final String PROP_PLUGIN_INDEX = "prop_pluginindex";
    public static final String PROP_PLUGIN_TYPE = "prop_plugintype";
    public static final String PROP_PLUGIN_PROTOCOLTYPE = "prop_pluginprotocoltype";
    public static final String PROP_PLUGIN_MERGEMODE = "prop_pluginmergemode";
    public static final String PROP_PLUGIN_INPUTDISABLED = "prop_plugininputenabled";
    public static final String PROP_PLUGIN_CONNECTIONSTATUS = "prop_pluginconnectionstatus";

    /**
     * Merge mode codes. setMergeMode accepts only these three values, and getMergeModeString maps
     * each code to the string constant beside it.
     */
    public static final int MERGEMODE_SINGLE = 0;
    public static final String MERGEMODE_SINGLE_String = "-";
    public static final int MERGEMODE_HTP = 1;
    public static final String MERGEMODE_HTP_String = "HTP";
    public static final int MERGEMODE_LTP = 2;
    public static final String MERGEMODE_LTP_String = "LTP";


    /**
     * The id. Just for internal management.
     */
    private String m_ID;
    /**
     * Stored name; getName returns it only when the device is not a LAN_Device_ArtNet.
     */
    private String m_Name;
    /**
     * Owning device, set in the constructor and cleared by close. Without it the index lookups
     * return -1, setLanUniverseNumber drops requests and checkLAN_Universe does nothing.
     */
    private LAN_Device m_LAN_Device;
    private int m_ProtocolType;

    /**
     * Starts at 1; setBindIndex raises values of zero or below to 1.
     */
    private int m_BindIndex;
    /**
     * Only read by getName, where it makes a LAN_Device_ArtNet plug-in report "Virtual";
     * setIsVirtual fires no event.
     */
    private boolean m_IsVirtual;
    /**
     * The table model shows 0 as Output and 1 as Input. Together with m_LANUniverseNumber it
     * selects which LAN_Universe the plug-in joins.
     */
    private int m_PlugInType;
    /**
     * A negative value means no universe: checkLAN_Universe links only numbers of 0 or above, and
     * the table shows negatives as an empty cell.
     */
    private int m_LANUniverseNumber;
    private int m_MergeMode;
    private LAN_Universe m_LAN_Universe; //The connected LAN_Universe
    /**
     * Starts at 2, the same value checkLAN_Universe sets when no universe is linked; the cell
     * renderer uses the checked colour only for 5.
     */
    private int m_ConnectionStatus;

	/**
	 * Changed only through increaseMissedPolls and resetMissedPolls; its changes fire no event.
	 */
	private int m_MissedPolls_ArtNet;

    /**
     * Created in initMembers, so it exists before the constructor registers this plug-in with the
     * device.
     */
    private PropertyChangeSupport m_PropertyChangeSupport;

    /**
     * Instantiates a new LAN_PlugIn and
     * registers itself as listener on the {@link LAN_Device}.
     *
     * @param p_LAN_Device the owning device
     */
    public LAN_PlugIn(LAN_Device p_LAN_Device)
    {
        m_LAN_Device = p_LAN_Device;
        initMembers();
        // Overrides the 0 set by initMembers, so a new plug-in takes the protocol type of its
        // device.
        m_ProtocolType = p_LAN_Device.getProtocolType();
        // Named from the device's current count, e.g. a device already holding 2 plug-ins gives
        // "Plug3"; the constructor does not add the plug-in to the device itself.
        m_Name = PLUGNAME + (m_LAN_Device.getLAN_PlugInCount() + 1);
        // From here on every event of the device reaches propertyChange; close removes this
        // listener again.
        m_LAN_Device.addPropertyChangeListener(this);
    }

    /**
     * Init members.
     */
    private void initMembers()
    {
        // A new id for each instance; readExternal overwrites it with the stored id.
        m_ID = HardwareGUID.getUID();
        m_Name = "";
        m_BindIndex = 1;
        m_IsVirtual = false;
        m_PlugInType = 0;
        // -1 means no universe until a number is set or read.
        m_LANUniverseNumber = -1;
        m_ProtocolType = 0;
        m_MergeMode = LAN_PlugIn.MERGEMODE_SINGLE;
        m_PropertyChangeSupport = new PropertyChangeSupport(this);
        // Same value that checkLAN_Universe applies to an unlinked plug-in.
        m_ConnectionStatus = 2;

		m_MissedPolls_ArtNet = 0;
    }

    /**
     * Close.
     */
    public void close()
    {
        // Local copies keep the references usable after the fields are cleared below.
        LAN_Device o_LAN_Device = m_LAN_Device;
        LAN_Universe o_LAN_Universe = m_LAN_Universe;

        if(o_LAN_Device != null)
        {
            o_LAN_Device.removePropertyChangeListener(this);
        }

        if(o_LAN_Universe != null)
        {
            // The field is cleared before the universe is asked to drop this plug-in, so anything
            // called back during removal already sees the plug-in as unlinked; a second close
            // finds both fields null and does nothing.
            m_LAN_Universe = null;
            o_LAN_Universe.removeLAN_PlugIn(this);
        }

        if(o_LAN_Device != null)
        {
            // Cleared before the device removes the plug-in, for the same reason as the universe
            // link above.
            m_LAN_Device = null;
            o_LAN_Device.removeLAN_PlugIn(this);
        }
    }

    /**
     * Write external.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Record layout in order: version int, id, name, a fixed 0 int, plug-in type, protocol
        // type and universe number; readExternal must read the same sequence. Bind index, virtual
        // flag, merge mode and connection status are not stored.
        out.writeInt(SOFTWAREVERSION);
        out.writeUTF(m_ID);
        out.writeUTF(m_Name);
        out.writeInt(0);
        out.writeInt(m_PlugInType);
        out.writeInt(m_ProtocolType);
        out.writeInt(m_LANUniverseNumber);
    }

    /**
     * Read external.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The current number and type are saved before reading so that checkLAN_Universe can
        // remove the plug-in from the universe it was in before.
        int intOldLANUniverseNumber = m_LANUniverseNumber;
        int intOldPlugInType = m_PlugInType;
        // Version int, read and ignored.
        in.readInt();
        // Fields are assigned directly, so no property change events fire for the values read.
        m_ID = in.readUTF();
        m_Name = in.readUTF();
        // The fixed 0 int written by writeExternal, read and ignored.
        in.readInt();
        m_PlugInType = in.readInt();
        m_ProtocolType = in.readInt();
        m_LANUniverseNumber = in.readInt();

        // Moves the plug-in to the universe for the values read, e.g. a plug-in at -1 that reads
        // universe 4 and type 0 joins, or creates, universe 4 of type 0. This only happens when a
        // device with an interface is attached.
        checkLAN_Universe(intOldLANUniverseNumber, intOldPlugInType, m_LANUniverseNumber, m_PlugInType);
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getID()
    {
        return m_ID;
    }

    /**
     * Gets the LAN_Device.
     *
     * @return the LAN_Device
     */
    public LAN_Device getLAN_Device()
    {
        return m_LAN_Device;
    }

    /**
     * Sets the name.
     *
     * @param p_Name the new name
     */
    public void setName(String p_Name)
    {
        // Null is ignored; an empty string is accepted.
        if(p_Name == null)
            return;

        String oldValue = m_Name;

        m_Name = p_Name;
        // The universe tool tip is refreshed before listeners are told about the new name.
        if(m_LAN_Universe != null)
            m_LAN_Universe.refreshToolTipText();

        // PropertyChangeSupport sends nothing when old and new values are equal, so setting the
        // same name again fires no event.
        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_NAME, oldValue, m_Name);
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName()
    {
        LAN_Device o_LAN_Device = m_LAN_Device;
        int intPlugIndex = 0;

        // For LAN_Device_ArtNet devices the name is derived, not stored. Virtual plug-ins are
        // "Virtual"; the others are PLUGNAME plus their 1-based position on the device, e.g. index
        // 0 gives "Plug1". m_Name is not used there.
        if(o_LAN_Device != null
                && o_LAN_Device instanceof LAN_Device_ArtNet)
        {
            if(m_IsVirtual)
                return "Virtual";

            intPlugIndex = o_LAN_Device.getPlugInIndex(this);
            return PLUGNAME + String.valueOf(intPlugIndex + 1);
        }
        else
        {
            return m_Name;
        }
    }

    /**
     * Defines the bind index.
     *
     * @param p_BindIndex the new bind index
     */
    public void setBindIndex(int p_BindIndex)
    {
        // The equality test comes before the clamp. For example, 0 while the index is 1 passes the
        // test and is raised to 1, so the event carries equal values and PropertyChangeSupport
        // does not send it.
        if(m_BindIndex == p_BindIndex)
            return;

        if(p_BindIndex <= 0)
            p_BindIndex = 1;

        int oldValue = m_BindIndex;

        m_BindIndex = p_BindIndex;

        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_BINDINDEX, oldValue, m_BindIndex);
    }

    public void setIsVirtual(boolean p_IsVirtual)
    {
        m_IsVirtual = p_IsVirtual;
    }

    public boolean getIsVirtual()
    {
        return m_IsVirtual;
    }

    /**
     * Gets the port index on the device.
     *
     * @return the port index
     */
    public int getPortIndex()
    {
        LAN_Device o_LAN_Device = m_LAN_Device;

        // -1 once the plug-in has no device, e.g. after close.
        if(o_LAN_Device == null)
            return -1;

        return o_LAN_Device.getPortIndex(this);
    }

    /**
     * Returns the bind index.
     *
     * @return the bind index
     */
    public int getBindIndex()
    {
        return m_BindIndex;
    }

    /**
     * Gets the index of the plug in on the LAN_Device.
     *
     * @return the index on the LAN_Device
     */
    public int getPlugInIndex()
    {
        // Not stored here: the device is asked on each call, and -1 is returned once the device is
        // gone.
        LAN_Device o_LAN_Device = m_LAN_Device;

        if(o_LAN_Device == null)
            return -1;

        return o_LAN_Device.getPlugInIndex(this);
    }

    /**
     * Defines the type of plug-in
     *
     * @param p_PlugInType the plug-in type
     */
    public void setPlugInType(int p_PlugInType)
    {
        if(m_PlugInType == p_PlugInType)
            return;

        int oldValue = m_PlugInType;

        m_PlugInType = p_PlugInType;

        // The universe number is passed as both old and new value, so only the type change moves
        // the plug-in, e.g. from the universe for (4, type 0) to the one for (4, type 1).
        checkLAN_Universe(m_LANUniverseNumber, oldValue, m_LANUniverseNumber, p_PlugInType);
        // Fired after relinking, so listeners that read getLAN_Universe already get the new
        // universe.
        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_TYPE, oldValue, m_PlugInType);
    }

    /**
     * Gets the plug-in type.
     *
     * @return the plug-in type
     */
    public int getPlugInType()
    {
        return m_PlugInType;
    }

    /**
     * Defines the protocol of the plug.
     * For protocol types, see{@link Protocols}
     *
     * @param p_ProtocolType the new protocol type
     */
    public void setProtocolType(int p_ProtocolType)
    {
        if(m_ProtocolType == p_ProtocolType)
            return;

        int oldValue = m_ProtocolType;
        // Only the current universe is notified. The plug-in stays in it, because universes are
        // looked up by number and type only.
        LAN_Universe o_LAN_Universe = m_LAN_Universe;

        m_ProtocolType = p_ProtocolType;
        if(o_LAN_Universe != null)
        {
            // The field already holds the new value when the universe is notified; the call passes
            // the previous protocol and the plug-in type.
            o_LAN_Universe.changedProtocol_LAN_Plugin(this, oldValue, m_PlugInType);
        }

        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_PROTOCOLTYPE, oldValue, m_ProtocolType);
    }

    /**
     * Returns the associated protocol type.
     * For protocol types, see {@link Protocols}
     *
     * @return the protocol type
     */
    public int getProtocolType()
    {
        return m_ProtocolType;
    }

    /**
     * Defines the merge type.
     *
     * @param p_MergeMode the new merge mode
     */
    public void setMergeMode(int p_MergeMode)
    {
        if(p_MergeMode == m_MergeMode)
            return;

        // Values other than the three codes are ignored, e.g. 7 leaves the mode unchanged and
        // fires nothing.
        if(p_MergeMode != LAN_PlugIn.MERGEMODE_HTP
        && p_MergeMode != LAN_PlugIn.MERGEMODE_LTP
        && p_MergeMode != LAN_PlugIn.MERGEMODE_SINGLE)
            return;

        int oldValue = m_MergeMode;

        m_MergeMode = p_MergeMode;

        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_MERGEMODE, oldValue, m_MergeMode);
    }

    /**
     * Returns the merge mode.
     *
     * @return the merge mode
     */
    public int getMergeMode()
    {
        return m_MergeMode;
    }

    /**
     * Returns the string of the merge mode.
     * E.g. "HTP", "LTP", "-".
     *
     * @return the merge mode string
     */
    public String getMergeModeString()
    {
        switch(m_MergeMode)
        {
            case LAN_PlugIn.MERGEMODE_SINGLE:
                return MERGEMODE_SINGLE_String;

            case LAN_PlugIn.MERGEMODE_HTP:
                return MERGEMODE_HTP_String;

            case LAN_PlugIn.MERGEMODE_LTP:
                return MERGEMODE_LTP_String;
        }
        // Empty string for a code outside the three; setMergeMode and initMembers only ever store
        // one of the three.
        return "";
    }

    /**
     * Sets the LAN universe number.
     * The value is clamped to the range allowed
     * by the protocol type of the device.
     *
     * @param p_UniverseNumber the new universe number
     */
    public void setLanUniverseNumber(int p_UniverseNumber)
    {
        int intOldLanUniverseNumber;
        LAN_Device o_LAN_Device = m_LAN_Device;

        // The equality test uses the requested value before the clamp. If the clamp then yields
        // the current number, checkLAN_Universe returns early and PropertyChangeSupport sends no
        // event for the equal values.
        if(m_LANUniverseNumber == p_UniverseNumber)
            return;

        // Without a device no range is known, so the request is dropped.
        if(o_LAN_Device == null)
            return;

        // Range depends on the device's protocol type. Type 1 allows 0 to 32767, e.g. -5 becomes 0
        // and 40000 becomes 32767. Type 3 maps 0 and below to -1 (no universe) and caps at 65535,
        // e.g. 70000 becomes 65535. Any other type keeps the value as given.
        switch(o_LAN_Device.getProtocolType())
        {
            case 1:
                if(p_UniverseNumber < 0)
                    p_UniverseNumber = 0;
                else if(p_UniverseNumber > 32767)
                    p_UniverseNumber = 32767;
                break;

            case 3:
                if(p_UniverseNumber <= 0)
                    p_UniverseNumber = -1;
                else if(p_UniverseNumber > 65535)
                    p_UniverseNumber = 65535;
                break;
        }

        intOldLanUniverseNumber = m_LANUniverseNumber;
        m_LANUniverseNumber = p_UniverseNumber;
        checkLAN_Universe(intOldLanUniverseNumber, m_PlugInType, m_LANUniverseNumber, m_PlugInType);

        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_UNIVERSE, intOldLanUniverseNumber, m_LANUniverseNumber);
    }

    /**
     * Gets the LAN_Universe number.
     *
     * @return the LAN universe number
     */
    public int getLAN_UniverseNumber()
    {
        return m_LANUniverseNumber;
    }

    /**
     * Returns the linked LAN_Universe.
     *
     * @return the LAN_Universe
     */
    public LAN_Universe getLAN_Universe()
    {
        return m_LAN_Universe;
    }

    /**
     * Check LAN_universe for recent changes.
     * Also creates a LAN_universe if no
     * one is available.
     *
     * @param p_OldLANUniverseNumber the old LAN universe number
     * @param p_OldPlugInType the old plug in type
     * @param p_LANUniverseNumber the LAN universe number
     * @param p_PlugInType the plug in type
     */
    private void checkLAN_Universe(int p_OldLANUniverseNumber, int p_OldPlugInType, int p_LANUniverseNumber, int p_PlugInType)
    {
        LAN_Device o_LAN_Device = m_LAN_Device;
        LAN_Universe o_LAN_Universe;
        // Without a device, or below without an interface, there are no universes to look up, and
        // the fields stay as they are.
        if(o_LAN_Device == null)
            return;

        LAN_Interface o_LAN_Interface = o_LAN_Device.getLAN_Interface();
        if(o_LAN_Interface == null)
            return;

        // Nothing to move when neither the number nor the type changed.
        if(p_OldLANUniverseNumber == p_LANUniverseNumber
        && p_OldPlugInType == p_PlugInType)
            return;

        // The old universe is found through the interface by the old number and type, not through
        // m_LAN_Universe.
        o_LAN_Universe = o_LAN_Interface.getLAN_Universe(p_OldLANUniverseNumber, p_OldPlugInType);

        if(o_LAN_Universe != null)
        {
            o_LAN_Universe.removeLAN_PlugIn(this);
            m_LAN_Universe = null;
        }

        // A negative number only detaches, e.g. -1 leaves the plug-in in no universe.
        if(p_LANUniverseNumber >= 0)
        {
            o_LAN_Universe = o_LAN_Interface.getLAN_Universe(p_LANUniverseNumber, p_PlugInType);
            if(o_LAN_Universe != null)
            {
                m_LAN_Universe = o_LAN_Universe;
                o_LAN_Universe.addLAN_PlugIn(this);
            }
            else
            {
                // Built from the fields, which every caller has already set to the new values. The
                // plug-in is added before the universe is registered with the interface.
                o_LAN_Universe = new LAN_Universe(o_LAN_Interface, m_LANUniverseNumber, m_PlugInType);
                m_LAN_Universe = o_LAN_Universe;
                o_LAN_Universe.addLAN_PlugIn(this);
                o_LAN_Interface.addLAN_Universe(o_LAN_Universe);
            }
        }
        // An unlinked plug-in falls back to status 2, the initial status.
        if(m_LAN_Universe == null)
            setConnectionStatus(2);
    }

    /**
     * Defines the connection status.
     *
     * @param p_ConnectionStatus the new connection status
     */
    public void setConnectionStatus(int p_ConnectionStatus)
    {
        LAN_Universe o_LAN_Universe;
        if(m_ConnectionStatus == p_ConnectionStatus)
            return;

        int oldValue = m_ConnectionStatus;

        // The field is set before the device and universe are asked to recompute, so any status
        // they read from this plug-in is already the new one.
        m_ConnectionStatus = p_ConnectionStatus;
        m_PropertyChangeSupport.firePropertyChange(PROP_PLUGIN_CONNECTIONSTATUS, oldValue, m_ConnectionStatus);

        LAN_Device o_LAN_Device = m_LAN_Device;
        // The device is refreshed first, then the linked universe; either step is skipped when its
        // link is null.
        if(o_LAN_Device != null)
            o_LAN_Device.refreshConnectionStatus();

        o_LAN_Universe = m_LAN_Universe;
        if(o_LAN_Universe != null)
            o_LAN_Universe.checkConnectionStatus();
    }

    /**
     * Returns the connection status of the plug-in.
     *
     * @return the connection status
     */
    public int getConnectionStatus()
    {
        return m_ConnectionStatus;
    }

    /**
     * Adds the property change listener.
     *
     * @param p_PropertyChangeListener the new property change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
    {
        // Null listeners are ignored; m_PropertyChangeSupport is set by initMembers before any
        // call can reach here.
        if(p_PropertyChangeListener == null)
            return;

        if(m_PropertyChangeSupport != null)
            m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
    }

    /**
     * Removes the property change listener.
     *
     * @param p_PropertyChangeListener the new property change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
    {
        if(m_PropertyChangeSupport != null)
            m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        LAN_Universe o_LAN_Universe = m_LAN_Universe;

        // Any event from a LAN_Device, whatever its property, refreshes the universe tool tip;
        // events from other sources are ignored.
        if(evt.getSource() instanceof LAN_Device
        && o_LAN_Universe != null)
        {
            o_LAN_Universe.refreshToolTipText();
        }
    }
    
    /**
     * Increment the number of missed Polls.
     */
    public void increaseMissedPolls()
    {
    	// No upper bound; the count only returns to 0 through resetMissedPolls.
    	m_MissedPolls_ArtNet++;
    }
    
    /**
     * Reset the number of missed Polls.
     */
    public void resetMissedPolls()
    {
    	m_MissedPolls_ArtNet = 0;
    }
    
    /**
     * get the number of missed Polls.
     */
    public int getMissedPolls()
    {
    	return m_MissedPolls_ArtNet;
    }
    
  //****************************************************************
    //****                    PlugIn Model
    //****************************************************************
    public static class LAN_PluginTableModel extends TableAndListModel<LAN_PlugIn> implements PropertyChangeListener
    {
        /**
         * Must match the five COLUMNINDEX constants 0 to 4, which getColumnName, getValue,
         * isCellEditable, setValue and finishJTable all use.
         */
        public static final int COLUMNCOUNT = 5;
        public static final int COLUMNINDEX_PLUGINNAME = 0;
        public static final int COLUMNINDEX_PLUGININDEX = 1;
        public static final int COLUMNINDEX_PLUGINTYPE = 2;
        public static final int COLUMNINDEX_PLUGINUNIVERSE = 3;
        public static final int COLUMNINDEX_PLUGINPROTOCOL = 4;

        /**
         * Header texts. getColumnName reads these non-final fields on every call, so a new value
         * shows at the next header query. The protocol column header is empty.
         */
        @LiveLanguageString
        public static String COLUMN_PLUGINNAME = "Name";
        @LiveLanguageString
        public static String COLUMN_PLUGININDEX = "Index";
        @LiveLanguageString
        public static String COLUMN_PLUGINTYPE = "Type";
        @LiveLanguageString
        public static String COLUMN_PLUGINUNIVERSE = "LAN Universe";
        @LiveLanguageString
        public static String COLUMN_PLUGINPROTOCOL = "";


        /**
         * Combo box editor for the type column. Its list order, Output then Input, matches type
         * codes 0 and 1, and setValue maps the chosen string back to the code.
         */
        private TableAndListModel.ListModel<String> m_ListModelPlugInType;
        private JComboBox<String> m_JComboBoxPlugInType;
        private TableCellEditor m_TableCellEditorPlugInType;

        /**
         * One renderer instance shared by all five columns.
         */
        private DefaultTableCellRenderer m_DefaultTableCellRenderer;

        /**
         * Lock for the list lookups, adds, removes, selection changes and getValue reads done by
         * this class.
         */
        private final Object m_SyncObject = new Object();

        public LAN_PluginTableModel()
        {
            super(false);
            initMembers();

            LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
        }

        private void initMembers()
        {
            // Captured so that the anonymous focus listener can reach the combo box.
            final LAN_PluginTableModel o_LAN_PluginTableModel = this;

            m_ListModelPlugInType = new TableAndListModel.ListModel<String>(false);
            m_ListModelPlugInType.add("Output");
            m_ListModelPlugInType.add("Input");
            m_JComboBoxPlugInType = new JComboBox<String>();
            m_JComboBoxPlugInType.setModel(m_ListModelPlugInType.createListModelWrapper());
            m_TableCellEditorPlugInType = new DefaultCellEditor(m_JComboBoxPlugInType);
            m_JComboBoxPlugInType.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // When the combo box loses focus, its current index is selected again, which
                    // re-applies the choice it shows.
                    o_LAN_PluginTableModel.m_JComboBoxPlugInType.setSelectedIndex(o_LAN_PluginTableModel.m_JComboBoxPlugInType.getSelectedIndex());
                }

            });

            m_DefaultTableCellRenderer = new LAN_PlugInCellRenderer();
        }

        public void finishJTable(JTable p_JTable)
        {
            TableRowSorter o_TableRowSorter;

            if(p_JTable == null)
                return;

            // Cells are strings, so the index and universe columns get a numeric comparator;
            // compared as plain text, "10" would sort before "9".
            o_TableRowSorter = new TableRowSorter<>(this);
            o_TableRowSorter.setComparator(COLUMNINDEX_PLUGININDEX, new StringComparator_NumericInteger());
            o_TableRowSorter.setComparator(COLUMNINDEX_PLUGINUNIVERSE, new StringComparator_NumericInteger());

            // The base class receives the sorter; the type editor and the renderers are then set
            // on the table's columns.
            super.finishJTable(p_JTable, o_TableRowSorter, null);

            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGINTYPE).setCellEditor(m_TableCellEditorPlugInType);

            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGINNAME).setCellRenderer(m_DefaultTableCellRenderer);
            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGININDEX).setCellRenderer(m_DefaultTableCellRenderer);
            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGINTYPE).setCellRenderer(m_DefaultTableCellRenderer);
            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGINUNIVERSE).setCellRenderer(m_DefaultTableCellRenderer);
            p_JTable.getColumnModel().getColumn(COLUMNINDEX_PLUGINPROTOCOL).setCellRenderer(m_DefaultTableCellRenderer);

            clearSelection(p_JTable);
        }

        public static class StringComparator_Normal implements Comparator<String>
        {
            @Override
            public int compare(String o1, String o2)
            {
                // A null on either side counts as equal; otherwise case is ignored, e.g. "plug"
                // and "Plug" compare equal.
                if(o1 == null || o2 == null)
                    return 0;

                return o1.compareToIgnoreCase(o2);
            }
        }

        public static class StringComparator_NumericInteger implements Comparator<String>
        {
            @Override
            public int compare(String o1, String o2)
            {
                Integer int1;
                Integer int2;

                if(o1 == null || o2 == null)
                    return 0;

                // Both strings must parse as integers. For example, "10" against "9" compares 10
                // with 9 and gives a positive result.
                try
                {
                    int1 = Integer.valueOf(o1);
                    int2 = Integer.valueOf(o2);
                }
                catch(Exception e)
                {
                    return o1.compareTo(o2);    // an empty cell ("") before the numbers
                }

                return int1.compareTo(int2);
            }
        }
        
        public boolean contains(String p_ID)
        {
        	LAN_PlugIn o_LAN_PlugIn;

            // Null is rejected here because getLAN_PlugIn(String) calls p_ID.equals without its
            // own check.
            if(p_ID == null)
                return false;

            o_LAN_PlugIn = getLAN_PlugIn(p_ID);
            if(o_LAN_PlugIn == null)
            	return false;

            return true;
        }

        /**
         * Returns the {@link LAN_PlugIn} with the id.
         *
         * @param p_ID
         * @return {@link LAN_PlugIn}, null if not found
         */
        public LAN_PlugIn getLAN_PlugIn(String p_ID)
        {
            synchronized (m_SyncObject) {
                LAN_PlugIn o_LAN_PlugIn;

                // Linear scan under the lock; the first plug-in whose id equals p_ID is returned.
                // p_ID must not be null.
                for(int intPlugIn=0; intPlugIn < size(); intPlugIn++)
                {
                    o_LAN_PlugIn = get(intPlugIn);
                    if(o_LAN_PlugIn != null
                            && p_ID.equals(o_LAN_PlugIn.getID()))
                    {
                        return o_LAN_PlugIn;
                    }
                }
            }
            return null;
        }

        /**
         * Adds a {@link LAN_PlugIn}.
         *
         * @param p_LAN_PlugIn
         */
        public void addLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
        {
            if(p_LAN_PlugIn == null)
                return;

            synchronized (m_SyncObject) {
                // The model subscribes only when add reports success, so listener registration
                // follows the list contents.
                if(add(p_LAN_PlugIn))
                    p_LAN_PlugIn.addPropertyChangeListener(this);
            }
        }

        /**
         * Adds a {@link LAN_PlugIn} at the specific position
         *
         * @param p_Position
         * @param p_LAN_PlugIn
         */
        public void addLAN_PlugIn(int p_Position, LAN_PlugIn p_LAN_PlugIn)
        {
            if(p_LAN_PlugIn == null)
                return;

            synchronized (m_SyncObject) {
                if(add(p_Position, p_LAN_PlugIn))
                    p_LAN_PlugIn.addPropertyChangeListener(this);
            }
        }

        /**
         * Removes a {@link LAN_PlugIn}.
         *
         * @param p_LAN_PlugIn
         */
        public void removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
        {
            if(p_LAN_PlugIn == null)
                return;

            synchronized (m_SyncObject) {
                // Unsubscribes only when the plug-in was actually removed, mirroring the add
                // methods.
                if(remove(p_LAN_PlugIn))
                    p_LAN_PlugIn.removePropertyChangeListener(this);
            }
        }

        public void addSelectedLAN_PlugIn(JTable p_JTable, LAN_PlugIn p_LAN_PlugIn)
        {
            if(p_JTable == null)
                return;

            if(p_LAN_PlugIn == null)
                return;

            synchronized (m_SyncObject) {
                super.addSelectedElement(p_JTable, p_LAN_PlugIn);
            }
        }

        public void removeSelectedLAN_PlugIn(JTable p_JTable, LAN_PlugIn p_LAN_PlugIn)
        {
            if(p_JTable == null)
                return;

            if(p_LAN_PlugIn == null)
                return;

            synchronized (m_SyncObject) {
                super.removeSelectedElement(p_JTable, p_LAN_PlugIn);
            }
        }

        /**
         * Returns the LAN_PlugIn at the index.
         *
         * @param p_Index
         * @return the {@link LAN_PlugIn} object or null
         */
        public LAN_PlugIn getLAN_PlugIn(int p_Index)
        {
            LAN_PlugIn out;
            // Negative indexes give null without touching the list; an index past the end is left
            // to get.
            if(p_Index < 0)
                return null;

            synchronized (m_SyncObject) {
                out = get(p_Index);
            }
            return out;
        }

        /**
         * Returns the number of available columns.
         *
         */
        @Override
        public int getColumnCount()
        {
            return COLUMNCOUNT;
        }

        /**
         * Returns the name of the column.
         *
         * @param col
         */
        @Override
        public String getColumnName(int col) {
            switch(col)
            {
                case COLUMNINDEX_PLUGINNAME:
                    return COLUMN_PLUGINNAME;
                case COLUMNINDEX_PLUGININDEX:
                    return COLUMN_PLUGININDEX;
                case COLUMNINDEX_PLUGINTYPE:
                    return COLUMN_PLUGINTYPE;
                case COLUMNINDEX_PLUGINUNIVERSE:
                    return COLUMN_PLUGINUNIVERSE;
                case COLUMNINDEX_PLUGINPROTOCOL:
                    return COLUMN_PLUGINPROTOCOL;
                default:
                    return "";
            }
        }

        @Override
        public Object getValue(LAN_PlugIn p_LAN_PlugIn, int columnIndex)
        {
            int intPlugInIndex;
            String stringValue = "";
            // Runs under the lock. Every column yields a String, empty when there is nothing to
            // show.
            synchronized (m_SyncObject) {

                if(p_LAN_PlugIn == null)
                    return stringValue;
                switch(columnIndex)
                {
                    case COLUMNINDEX_PLUGINNAME:
                        stringValue = p_LAN_PlugIn.getName();
                        break;

                    // Shown 1-based, e.g. device position 0 appears as "1"; -1 (no device) appears
                    // as an empty cell.
                    case COLUMNINDEX_PLUGININDEX:
                        try
                        {
                            intPlugInIndex = p_LAN_PlugIn.getPlugInIndex();
                            if (intPlugInIndex < 0)
                                return "";

                            stringValue = String.valueOf(intPlugInIndex + 1);
                        }
                        catch(Exception e)
                        {
                            stringValue = "";
                        }
                        break;

                    // Type 0 shows as Output and 1 as Input; any other code shows "?".
                    case COLUMNINDEX_PLUGINTYPE:
                        switch (p_LAN_PlugIn.getPlugInType())
                        {
                            case 0:
                                stringValue = "Output";
                                break;

                            case 1:
                                stringValue = "Input";
                                break;

                            default:
                                stringValue = "?";
                                break;
                        }
                        break;

                    // -1 and any other negative number means unassigned and is shown as an empty
                    // cell.
                    case COLUMNINDEX_PLUGINUNIVERSE:
                        if(p_LAN_PlugIn.getLAN_UniverseNumber() < 0)
                            stringValue = "";
                        else
                        {
                            try
                            {
                                stringValue = String.valueOf(p_LAN_PlugIn.getLAN_UniverseNumber());
                            }
                            catch(Exception e)
                            {
                                stringValue = "";
                            }
                        }
                        break;

                    case COLUMNINDEX_PLUGINPROTOCOL:
                        stringValue = Protocols.getProtocolName(p_LAN_PlugIn.getProtocolType());
                        break;

                    default:
                        stringValue = "";
                        break;
                }
                return stringValue;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            // JTable passes a model row here; the plug-in is fetched under the lock.
            LAN_PlugIn o_LAN_PlugIn = getLAN_PlugIn(row);
            LAN_Device o_LAN_Device;

            if(o_LAN_PlugIn == null)
                return false;

            // Name, universe and type are editable only when the plug-in's device has protocol
            // type 3. Index and protocol are never editable, and no cell is editable for a plug-in
            // without a device.
            switch(col)
            {
                case COLUMNINDEX_PLUGINUNIVERSE:
                    o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
                    if(o_LAN_Device == null)
                        return false;

                    if(o_LAN_Device.getProtocolType() == 3)
                        return true;
                    else
                        return false;

                case COLUMNINDEX_PLUGINNAME:
                    o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
                    if(o_LAN_Device == null)
                        return false;

                    if(o_LAN_Device.getProtocolType() == 3)
                        return true;
                    else
                        return false;

                case COLUMNINDEX_PLUGININDEX:
                    return false;

                case COLUMNINDEX_PLUGINTYPE:
                    o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
                    if(o_LAN_Device == null)
                        return false;

                    if(o_LAN_Device.getProtocolType() == 3)
                        return true;
                    else
                        return false;

                case COLUMNINDEX_PLUGINPROTOCOL:
                    return false;

                default:
                    return false;
            }
        }

        @Override
        public void setValue(LAN_PlugIn p_LAN_PlugIn, Object value, int col)
        {
            String stringValue;

            synchronized (m_SyncObject) {
                if(p_LAN_PlugIn == null)
                    return;
            }
            switch(col)
            {
                case COLUMNINDEX_PLUGINNAME:
                    stringValue = (String)value;
                    if(stringValue == null)
                        return;
                    p_LAN_PlugIn.setName(stringValue);
                    break;

                // Universe text is parsed: non-numbers become -1, and on a protocol type 3 device
                // 0 or less also becomes -1. setLanUniverseNumber then applies its range, e.g. on
                // such a device "70000" ends as 65535 and "0" as -1, an empty cell.
                case COLUMNINDEX_PLUGINUNIVERSE:
                    stringValue = (String)value;
                    if(stringValue == null)
                        return;

                    LAN_Device o_LAN_Device = p_LAN_PlugIn.getLAN_Device();
                    int intValue;
                    if(o_LAN_Device == null)
                        return;

                    try
                    {
                        intValue = Integer.valueOf(stringValue);
                    }
                    catch(Exception e)
                    {
                        intValue = -1;
                    }

                    if(o_LAN_Device.getProtocolType() == 3
                    && intValue <= 0)
                    {
                        intValue = -1;
                    }
                    p_LAN_PlugIn.setLanUniverseNumber(intValue);
                    break;

                case COLUMNINDEX_PLUGININDEX:
                    return;

                // Strings other than Output and Input leave the type unchanged. The method returns
                // without changedElement; setPlugInType fires PROP_PLUGIN_TYPE, and propertyChange
                // turns that event into the row refresh.
                case COLUMNINDEX_PLUGINTYPE:
                    stringValue = (String)value;
                    switch(stringValue)
                    {
                        case "Output":
                            p_LAN_PlugIn.setPlugInType(0);
                            break;

                        case "Input":
                            p_LAN_PlugIn.setPlugInType(1);
                            break;

                        default:
                            break;
                    }
                    return;

                case COLUMNINDEX_PLUGINPROTOCOL:
                    return;

                default:
                    break;
            }
            // Name and universe edits refresh the row here, and again through the events their
            // setters fire.
            changedElement(p_LAN_PlugIn);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            LAN_PlugIn o_LAN_PlugIn;

            // Rows refresh for name, index, type, universe, protocol, connection status and merge
            // mode events. Bind index events are not in the list and leave the row as it is.
            if (evt.getSource() instanceof LAN_PlugIn)
            {
                o_LAN_PlugIn = (LAN_PlugIn) evt.getSource();
                if(LAN_PlugIn.PROP_PLUGIN_NAME.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_INDEX.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_TYPE.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_UNIVERSE.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_PROTOCOLTYPE.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_CONNECTIONSTATUS.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);

                if(LAN_PlugIn.PROP_PLUGIN_MERGEMODE.equals(evt.getPropertyName()))
                    changedElement(o_LAN_PlugIn);
            }
        }
    }

    public static class LAN_PlugInCellRenderer extends DefaultTableCellRenderer {
        /**
         * Static and shared by every renderer: selected cells get a 2-pixel blue line, others a
         * 1-pixel empty border.
         */
        protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        protected static Border selectedBorder = new LineBorder(Color.BLUE, 2);
    
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel o_JLabel;
            StringBuilder o_StringBuilder = new StringBuilder();
            LAN_PluginTableModel o_LAN_PluginTableModel = (LAN_PluginTableModel)(table.getModel());
            // The table's model must be a LAN_PluginTableModel. The sorted view row is converted
            // to a model row before the plug-in is fetched, so the colour and tool tip belong to
            // the plug-in shown in that row.
            int intRowModel = table.convertRowIndexToModel(row);
            LAN_PlugIn o_LAN_PlugIn = o_LAN_PluginTableModel.getLAN_PlugIn(intRowModel);
    
            o_JLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            if(o_LAN_PlugIn != null)
            {
                // Only status 5 gives the checked colour; every other status, including the
                // initial 2, gives the not-connected colour.
                if(o_LAN_PlugIn.getConnectionStatus() == 5) {
                	o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED);
                }else {
                	o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED);
                }

                // Build Tooltip
                o_StringBuilder.append("<html>");
                o_StringBuilder.append("<center>");
                // The bold first line is the bind-index short name for LAN_Device_ArtNet devices,
                // omitted when no structure exists for that index, and the device name for other
                // devices.
                if(o_LAN_PlugIn.getLAN_Device() != null) {
                	if(o_LAN_PlugIn.getLAN_Device() instanceof LAN_Device_ArtNet )
                	{
                		LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet)o_LAN_PlugIn.getLAN_Device();
                		int intBindIndex;
                		LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure;
                		intBindIndex = o_LAN_PlugIn.getLAN_Device().getBindIndex(o_LAN_PlugIn);
                		o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(intBindIndex);
                		if(o_BindIndexStructure != null) {
                			o_StringBuilder.append("<b>");
        					o_StringBuilder.append(o_BindIndexStructure.getShortName());
        					o_StringBuilder.append("<br>");
        					o_StringBuilder.append("</b>");
                		}
            		}
            		else
            		{
    					o_StringBuilder.append("<b>");
    					o_StringBuilder.append(o_LAN_PlugIn.getLAN_Device().getName());
    					o_StringBuilder.append("<br>");
    					o_StringBuilder.append("</b>");
            		}
                }
                
                switch (o_LAN_PlugIn.getPlugInType())
                {
                    case 0:
                        o_StringBuilder.append("Output");
                        break;
    
                    case 1:
                        o_StringBuilder.append("Input");
                        break;
    
                    default:
                        o_StringBuilder.append("");
                        break;
                }
                
                o_StringBuilder.append("<br>");
                o_StringBuilder.append(Protocols.getProtocolName(o_LAN_PlugIn.getProtocolType()));
                o_StringBuilder.append("<br>");
                
                o_StringBuilder.append(o_LAN_PlugIn.getName());
                o_StringBuilder.append(" (");
                // Shown 1-based; a plug-in without a device gets -1 + 1 and shows "(0)".
                o_StringBuilder.append(String.valueOf(o_LAN_PlugIn.getPlugInIndex() + 1));
                o_StringBuilder.append(")");
                
                // A merge line appears only for HTP or LTP; MERGEMODE_SINGLE adds nothing.
                if(o_LAN_PlugIn.getMergeMode() == LAN_PlugIn.MERGEMODE_LTP
                		|| o_LAN_PlugIn.getMergeMode() == LAN_PlugIn.MERGEMODE_HTP) {
                	o_StringBuilder.append("<br>");
                	o_StringBuilder.append("Merge: ");
                    o_StringBuilder.append(o_LAN_PlugIn.getMergeModeString());
                }
                
                LAN_Universe o_LAN_Universe = o_LAN_PlugIn.getLAN_Universe();
                // Two breaks leave a blank line before the universe name.
                if(o_LAN_Universe != null) {
                	o_StringBuilder.append("<br>");
                    o_StringBuilder.append("<br>");
                    o_StringBuilder.append(o_LAN_Universe.getName());
                }
                
                o_StringBuilder.append("</center>");
                o_StringBuilder.append("</html>");
                
            }
    
            Border border = null;
            if (isSelected) {
                border = selectedBorder;
            } else {
                border = noFocusBorder;
            }
            o_JLabel.setBorder(border);
            // When no plug-in exists for the row, the builder stays empty and the tool tip text is
            // an empty string.
            o_JLabel.setToolTipText(o_StringBuilder.toString());
            return o_JLabel;
        }
    }
}

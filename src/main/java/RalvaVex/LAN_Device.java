package RalvaVex;

import GUIDPackage.HardwareGUID;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ProtocolPackage.Protocols;

import SwingModelPackage.TableAndListModel;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/** Property events ([Event Name], [Event class]):
 * [PROP_DEVICE_TYPE]				[java.lang.Integer]	: The protocol type of the device has changed. (returns the new type) 
 * [PROP_DEVICE_NAME]				[java.lang.String]	: Name of the device changed. (returns the new name)
 * [PROP_DEVICE_LONGNAME]			[java.lang.String]	: Description of the device changed. (returns the new description)
 * [PROP_DEVICE_FIRMWARE]			[java.lang.Integer]	: Firmware version of the device changed. (returns the new version)
 * [PROP_DEVICE_CONNECTIONSTATUS]	[java.lang.Integer]	: Status of connection to device has changed. (returns the new status)
 * [PROP_DEVICE_LANPLUGIN]			[LAN_PlugIn]		: LAN_PlugIn assigned to the device changed. (old value: removed LAN_PlugIn, new value: added LAN_PlugIn)
 * [PROP_DEVICE_CLOSE]				[LAN_Device]		: The device will be deleted. (old value: this device)
 */
public class LAN_Device
{
	//=====================================================================================================================
	// Static variables and constants
	//
	public static final int 	SOFTWAREVERSION = 1;

	/**
	 * These names are the keys listeners compare with equals, so each value has to stay unique.
	 */
	public static final String 	PROP_DEVICE_TYPE						= "prop_devicetype";
	public static final String 	PROP_DEVICE_NAME						= "prop_devicename";
	public static final String 	PROP_DEVICE_LONGNAME					= "prop_devicelongname";
	public static final String	PROP_DEVICE_FIRMWARE					= "prop_devicefirmware";
	public static final String 	PROP_DEVICE_DETECTED					= "prop_devicedetected";
	public static final String 	PROP_DEVICE_CONNECTIONSTATUS			= "prop_deviceconnectionstatus";
	public static final String 	PROP_DEVICE_LANPLUGIN					= "prop_devicelanplugin";
	public static final String 	PROP_DEVICE_CLOSE						= "prop_deviceclose";

	public static final String 	PROP_DEVICEARTNET_BINDINDEXSTRUCTURE	= "prop_deviceartnetbindindexstructure";
	public static final String	PROP_DEVICEARTNET_IP					= "prop_deviceartnetip";
	public static final String	PROP_DEVICEARTNET_SUBNETMASK			= "prop_deviceartnetsubnetmask";
	public static final String	PROP_DEVICEARTNET_IPPROGRAMMABLE		= "prop_deviceartnetipprogrammable";
	public static final String	PROP_DEVICEARTNET_DHCP_CAPAPBLE			= "prop_deviceartnetdhcp_capable";
	public static final String	PROP_DEVICEARTNET_DHCP_USED				= "prop_deviceartnetdhcp_used";
	public static final String	PROP_DEVICEARTNET_CHANGEPROTOCOL_CAPAPBLE = "prop_deviceartnetchangeprotocol_capable";
	public static final String	PROP_DEVICEARTNET_NODENAME				= "prop_deviceartnetnodename";
	public static final String	PROP_DEVICEARTNET_UNIVERSENET			= "prop_deviceartnetuniversenet";
	public static final String	PROP_DEVICEARTNET_UNIVERSESUB			= "prop_deviceartnetuniversesub";
	public static final String	PROP_DEVICEARTNET_PORTTYPES				= "prop_deviceartnetporttypes";
	public static final String	PROP_DEVICEARTNET_SWINS					= "prop_deviceartnetswins";
	public static final String	PROP_DEVICEARTNET_SWOUTS				= "prop_deviceartnetswouts";
	public static final String	PROP_DEVICEARTNET_GOODINPUTS			= "prop_deviceartnetgoodinputs";
	public static final String	PROP_DEVICEARTNET_GOODOUTPUTS			= "prop_deviceartnetgoodoutputs";
	public static final String	PROP_DEVICEARTNET_STATUS1				= "prop_deviceartnetstatus1";
	public static final String	PROP_DEVICEARTNET_STATUS2				= "prop_deviceartnetstatus2";

	// Contains the number of devices created with protocol type 3,
	// is used for creating an unique name for such a device.
	private static int			s_DeviceCount = 0;

	//=====================================================================================================================
	// Members
	//
	protected LAN_Interface 		m_LAN_Interface;

	protected String				m_ID;
	protected String 				m_Name;
	protected String				m_LongName;
	protected byte					m_FirmwareHigh;
	protected byte					m_FirmwareLow;

	protected LAN_PlugIn.LAN_PluginTableModel	m_LAN_PlugIns;
	protected int					m_ProtocolType;

	protected int					m_ConnectionStatus;

	protected PropertyChangeSupport	m_PropertyChangeSupport;
	//=====================================================================================================================
	// Synchronize objects
	//
	protected final Object			m_SyncPlugIns = new Object();	// synchronize the ports

	//=====================================================================================================================
	// Methods
	//
	/**
	 * <p>Constructor of the device.</p>
	 * 
	 * @param p_LAN_Interface
	 */
	public LAN_Device(LAN_Interface p_LAN_Interface)
	{
		this(p_LAN_Interface, 0);
	}
	/**
	 * <p>Constructor of the device.</p>
	 * 
	 * @param p_LAN_Interface
	 * @param p_ProtocolType
	 */
	public LAN_Device(LAN_Interface p_LAN_Interface, int p_ProtocolType)
	{
		m_LAN_Interface = p_LAN_Interface;
		// initMembers resets the protocol type to 0 and the name to "ARTNET", so it has to run
		// before the type and the numbered name are set.
		initMembers();
		
		m_ProtocolType = p_ProtocolType;
		if(3 == p_ProtocolType)	// devices of protocol type 3 get a numbered name
		{
			// The first device of type 3 gets the suffix 1 and the second gets 2. The counter is
			// static, so it counts across all interfaces and never goes down when a device is
			// closed.
			m_Name = Protocols.getProtocolName(m_ProtocolType) + String.valueOf(s_DeviceCount + 1);
			s_DeviceCount++;
		}
	}
	private void initMembers()
	{
		m_ID = HardwareGUID.getUID();
		m_ProtocolType = 0;
		m_Name = "ARTNET";
		m_LongName = "";
		m_FirmwareHigh = 0;
		m_FirmwareLow = 0;

		m_LAN_PlugIns = new LAN_PlugIn.LAN_PluginTableModel();

		m_PropertyChangeSupport = new PropertyChangeSupport(this);
		m_ConnectionStatus = 0;
	}
	//=====================================================================================================================
	// Delete the device
	//
	public void close()
	{
		// inform GUI
		m_PropertyChangeSupport.firePropertyChange(LAN_Device.PROP_DEVICE_CLOSE, this, null);

		// close all plug ins
		LAN_PlugIn o_LAN_PlugIn;
		// Counting down from the last index keeps the lower indices valid if closing a plug in
		// also takes it out of the table during the loop.
		int intPlugInCount = getLAN_PlugInCount() - 1;
		for(int intIndex = intPlugInCount; intIndex >=0; intIndex--)
		{
			o_LAN_PlugIn = getLAN_PlugIn(intIndex);
			if(o_LAN_PlugIn != null)
				o_LAN_PlugIn.close();
		}
		// After close the device no longer refers to its interface, so getLAN_Interface returns
		// null from then on.
		if(m_LAN_Interface != null)
			m_LAN_Interface.removeLAN_Device(this);

		m_LAN_Interface = null;
	}
	/**
	 * <p>Assigns an ID to this device.</p>
	 * <p>A <b>null</b> ID is ignored.</p>
	 * 
	 * @param p_ID	The assigned ID.
	 */
	public void setID(String p_ID)
	{
		if(p_ID == null)
			return;
		m_ID = p_ID;
	}
	public String getID()
	{
		return m_ID;
	}
	/**
	 * <p>Sets the name of this device.</p> 
	 * 
	 * @param	p_Name	New name of this device.
	 */
	public void setName(String p_Name)
	{
		// A null name is ignored. An unchanged name fires no event. m_Name is never null, because
		// initMembers sets it and null is rejected here.
		if(p_Name == null)
			return;

		if(m_Name.equals(p_Name))
			return;
		String strOldName = m_Name;
		m_Name = p_Name;
		m_PropertyChangeSupport.firePropertyChange(PROP_DEVICE_NAME, strOldName, m_Name);
	}
	/**
	 * <p>Gets the name of this device.
	 * 
	 * @return Name of this device.
	 */
	public String getName()
	{
		return m_Name;
	}

	/**
	 * <p>Sets the description of this device.</p> 
	 * 
	 * @param	p_LongName	New description of this device.
	 */
	public void setLongName(String p_LongName)
	{
		if(p_LongName == null)
			return;

		if(m_LongName.equals(p_LongName))
			return;
		String strOldName = m_LongName;
		m_LongName = p_LongName;
		m_PropertyChangeSupport.firePropertyChange(PROP_DEVICE_LONGNAME, strOldName, m_LongName);
	}
	/**
	 * <p>Gets the description of this device.
	 * 
	 * @return Description of this device.
	 */
	public String getLongName()
	{
		return m_LongName;
	}
	//=====================================================================================================================
	// Firmwareversion
	//

	public void setFirmware(byte p_FirmwareHigh, byte p_FirmwareLow)
	{
		// Equal bytes fire no event. The event carries the old and new versions as high * 256 +
		// low.
		if(p_FirmwareHigh == m_FirmwareHigh && p_FirmwareLow == m_FirmwareLow)
			return;
		int intOldFirmware = 0;
		int intNewFirmware = 0;
		// Masking with 0x00FF stops sign extension of the byte, so high (byte)0x80 and low
		// (byte)0xFF give 0x80FF = 33023 rather than a negative number. High 1 and low 2 give 258.
		intOldFirmware += ((int)m_FirmwareHigh & 0x00FF) << 8;
		intOldFirmware += (int)m_FirmwareLow & 0x00FF;
		m_FirmwareHigh = p_FirmwareHigh;
		m_FirmwareLow = p_FirmwareLow;
		intNewFirmware += ((int)m_FirmwareHigh & 0x00FF) << 8;
		intNewFirmware += (int)m_FirmwareLow & 0x00FF;
		m_PropertyChangeSupport.firePropertyChange(PROP_DEVICE_FIRMWARE, intOldFirmware, intNewFirmware);
	}
	public byte getFirmwareHigh()
	{
		return m_FirmwareHigh;
	}
	public byte getFirmwareLow()
	{
		return m_FirmwareLow;
	}
	//=====================================================================================================================
	// Protocol type
	//
	/**
	 * <p>Sets the protocol type (Art-Net, ...) of this device.</p>
	 * 
	 * <p>Is just for internal use.</p>
	 * 
	 * @param	p_ProtocolType	New protocol type.
	 */
	private void setProtocolType(int p_ProtocolType)
	{
		// The type event fires only on a real change, with the old and new types as Integer
		// values.
		if(m_ProtocolType == p_ProtocolType)
			return;
		int intOldType = m_ProtocolType;
		m_ProtocolType = p_ProtocolType;
		m_PropertyChangeSupport.firePropertyChange(PROP_DEVICE_TYPE, intOldType, m_ProtocolType);
	}
	/**
	 * <p>Gets the protocol type (Art-Net, ...) of this device.</p>
	 * 
	 * @return protocol type
	 */
	public int getProtocolType()
	{
		return m_ProtocolType;
	}
	/**
	 * <p>Gets the name of the protocol type (Art-Net, ...).</p>
	 * 
	 * @return name of the protocol
	 */
	public String getDeviceTypeName()
	{
		return Protocols.getProtocolName(m_ProtocolType);
	}

	//=====================================================================================================================
	// ConnectionStatus
	//
	/**
	 * <p>Changes the connection status of this device.</p>
	 * 
	 * @param	p_ConnectionStatus	New connection status.
	 */
	public void setConnectionStatus(int p_ConnectionStatus)
	{
		// An unchanged status fires no event, so repeated refreshes with the same result stay
		// silent.
		if(m_ConnectionStatus == p_ConnectionStatus)
			return;
		int intOldValue = m_ConnectionStatus;
		m_ConnectionStatus = p_ConnectionStatus;
		m_PropertyChangeSupport.firePropertyChange(LAN_Device.PROP_DEVICE_CONNECTIONSTATUS, intOldValue, m_ConnectionStatus);
	}
	/**
	 * <p>Gets the connection status of this device.</p>
	 * 
	 * @return	connection status
	 */
	public int getConnectionStatus()
	{
		return m_ConnectionStatus;
	}
	/**
	 * <p>Refreshs the connection status from the plug ins:</p>
	 * <p>checked (5) if all plug ins are checked,</p>
	 * <p>some checked (6) if only some plug ins are checked,</p>
	 * <p>not connected (2) if no plug in is checked.</p>
	 */
	public void refreshConnectionStatus()
	{
		int intPlugIn;
		LAN_PlugIn o_LAN_PlugIn;
		boolean boolHasChecked = false;
		boolean boolHasNotChecked = false;

		// read the connection status of all plugins
		synchronized(m_SyncPlugIns)
		{
			for(intPlugIn = 0; intPlugIn < getLAN_PlugInCount(); intPlugIn++)
			{
				o_LAN_PlugIn = getLAN_PlugIn(intPlugIn);
				if(o_LAN_PlugIn != null)
				{
					// Only status 5 counts as checked. Every other plug-in status counts as not
					// checked.
					if(o_LAN_PlugIn.getConnectionStatus() == 5)
						boolHasChecked = true;
					else
						boolHasNotChecked = true;
				}
			}
		}
		// update the connection status of this device
		if(!boolHasChecked)
			setConnectionStatus(2);
		else if(!boolHasNotChecked)
			setConnectionStatus(5);
		else
			setConnectionStatus(6);
	}
	//=====================================================================================================================
	// Portadressen auslesen
	//
	/**
	 * <p>Getting the bind index of the plug in.</p>
	 *  
	 * @param p_LAN_PlugIn
	 * @return	bind index, always 1.
	 */
	public int getBindIndex(LAN_PlugIn p_LAN_PlugIn)
	{
		// The argument is ignored, and every plug in gets the bind index 1.
		return 1;
	}
	/**
	 * <p>The position of the plug in in the plug in table.</p>
	 * 
	 * @param p_LAN_PlugIn
	 * @return port index or -1 if the plug is <b>null</b> or not in the plug in table.
	 */
	public int getPortIndex(LAN_PlugIn p_LAN_PlugIn)
	{
		if(p_LAN_PlugIn == null)
			return -1;
		return m_LAN_PlugIns.indexOf(p_LAN_PlugIn);
	}
	/**
	 * <p>The position of the plug in in the plug in table.</p>
	 * <p>See <b>getPortIndex(LAN_PlugIn)</b>.
	 * 
	 * @param p_LAN_PlugIn
	 * @return port index or -1 if the plug in is <b>null</b> or not in the plug in table.
	 */
	public int getPlugInIndex(LAN_PlugIn p_LAN_PlugIn)
	{
		if(p_LAN_PlugIn == null)
			return -1;
		return m_LAN_PlugIns.indexOf(p_LAN_PlugIn);
	}
	//=====================================================================================================================
	// 
	public LAN_PlugIn createLAN_Plugin()
	{
		LAN_PlugIn o_LAN_PlugIn = new LAN_PlugIn(this);
		addLAN_PlugIn(o_LAN_PlugIn);
		return o_LAN_PlugIn;
	}
	//=====================================================================================================================
	// Modifing the LAN_PlugIns
	//
	/**
	 * <p>Adds a LAN_PlugIn at the right position to this device.</p>
	 * <p>The plug ins are kept ordered by their bind index.</p>
	 * 
	 * @param p_LAN_PlugIn
	 */
	public void addLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
	{
		LAN_PlugIn o_LAN_PlugIn;
		if(p_LAN_PlugIn == null)
			return;

		// Insert the port into the table model.
		synchronized(m_SyncPlugIns)
		{
			// A plug in that is already in the table is ignored, so it is never listed twice and
			// no event is fired for it.
			if(m_LAN_PlugIns.contains(p_LAN_PlugIn))
				return;
			// insert before the first plug in with a higher bind index
			int intBindIndex = p_LAN_PlugIn.getBindIndex();
			// The comparison is strict, so a new plug in goes after every existing one with the
			// same bind index. Plug ins with equal bind indices therefore keep the order in which
			// they were added. If no higher index exists, intPlugin ends at size() and the plug in
			// is appended.
			int intPlugin = 0;
			for(intPlugin = 0; intPlugin < m_LAN_PlugIns.size(); intPlugin++)
			{
				o_LAN_PlugIn = m_LAN_PlugIns.get(intPlugin);
				if(o_LAN_PlugIn != null)
				{
					if(intBindIndex < o_LAN_PlugIn.getBindIndex())
						break;
				}
			}
			m_LAN_PlugIns.addLAN_PlugIn(intPlugin, p_LAN_PlugIn);
		}
		// inform GUI
		m_PropertyChangeSupport.firePropertyChange(LAN_Device.PROP_DEVICE_LANPLUGIN, null, p_LAN_PlugIn);

		// The event and the status refresh run outside m_SyncPlugIns, so listener code never runs
		// while the plug-in lock is held.
		refreshConnectionStatus();
	}
	public void removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
	{
		if(p_LAN_PlugIn == null)
			return;

		synchronized(m_SyncPlugIns)
		{
			// Only a plug in that is in the table is closed here. The removal event is fired only
			// in that case.
			int intPlugInIndex = m_LAN_PlugIns.indexOf(p_LAN_PlugIn);
			if(intPlugInIndex < 0)
				return;

			// Remove the port from the table model.
			m_LAN_PlugIns.removeLAN_PlugIn(p_LAN_PlugIn);
			// close the plug in
			p_LAN_PlugIn.close();
		}
		// inform GUI
		m_PropertyChangeSupport.firePropertyChange(LAN_Device.PROP_DEVICE_LANPLUGIN, p_LAN_PlugIn, null);

		refreshConnectionStatus();
	}
	public LAN_PlugIn getLAN_PlugIn(int p_Index)
	{
		// A negative index returns null before the lock is taken.
		if(p_Index < 0)
			return null;
		LAN_PlugIn o_LAN_PlugIn;
		synchronized(m_SyncPlugIns)
		{
			o_LAN_PlugIn = m_LAN_PlugIns.getLAN_PlugIn(p_Index);
		}
		return o_LAN_PlugIn;
	}
	public int getLAN_PlugInCount()
	{
		int intCount = 0;
		synchronized(m_SyncPlugIns)
		{
			intCount = m_LAN_PlugIns.size();
		}
		return intCount;
	}
	/**
	 * See hardware dialog table model.
	 */
	public LAN_PlugIn.LAN_PluginTableModel getLAN_PluginTableModel()
	{
		// The live model is returned, not a copy. Changes made through it bypass the ordering, the
		// events and the status refresh of addLAN_PlugIn.
		return m_LAN_PlugIns;
	}
	//=====================================================================================================================
	// Loading and saving of device data
	//
	/**
	 * <p>Writing the general device data to the file.</p>
	 * 
	 * @param out
	 * @throws IOException
	 */
	public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException
    {
		// The record layout is version int, ID, protocol type int, name, long name, plug-in count
		// int, then each plug-in record. readExternal reads the same fields in the same order, so
		// any change has to be made in both places.
		out.writeInt(SOFTWAREVERSION);

		out.writeUTF(m_ID);

		out.writeInt(m_ProtocolType);
		out.writeUTF(m_Name);
		out.writeUTF(m_LongName);

		// port writing
		LAN_PlugIn o_LAN_PlugIn;
		int intPluginCount;

		// copy of plug in table (for synchronizing)
		ArrayList <LAN_PlugIn> o_LAN_PlugIns = new ArrayList <LAN_PlugIn>();
		// The plug ins are copied while holding the lock, so the slower stream writing runs
		// without it. Only non-null entries are copied, so the count written below always matches
		// the number of plug-in records that follow.
		synchronized(m_SyncPlugIns)
		{
			intPluginCount = getLAN_PlugInCount();
			for(int intPlugin = 0; intPlugin < intPluginCount; intPlugin++)
			{
				o_LAN_PlugIn = getLAN_PlugIn(intPlugin);
				if(o_LAN_PlugIn != null)
					o_LAN_PlugIns.add(o_LAN_PlugIn);
			}
		}
		// save ports
		intPluginCount = o_LAN_PlugIns.size();
		out.writeInt(intPluginCount);
		for(int intPlugin = 0; intPlugin < intPluginCount; intPlugin++)
		{
			o_LAN_PlugIn = o_LAN_PlugIns.get(intPlugin);
			o_LAN_PlugIn.writeExternal(out);
		}
    }
	/**
	 * <p>Reading of device data from the file.</p>
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException, java.lang.ClassNotFoundException
    {
		// software version
		in.readInt();
		// the stored ID is not taken over
		in.readUTF();

		// The stored ID has already been skipped, so the device keeps the ID generated in
		// initMembers. setName and setLongName fire events only when the value actually changes.
		int intProtocolType = in.readInt();
		setProtocolType(intProtocolType);
		String strName = in.readUTF();
		String strLongName = in.readUTF();
		
		// set data
		setProtocolType(intProtocolType);
		setName(strName);
		setLongName(strLongName);

		// read ports
		int intPlugInCount = in.readInt();
		// Each plug in goes through addLAN_PlugIn, so loaded plug ins are sorted by bind index and
		// the connection status is refreshed after every one. A count of zero adds nothing.
		for(int intPlugIn = 0; intPlugIn < intPlugInCount; intPlugIn++)
		{
			LAN_PlugIn o_LAN_PlugIn = new LAN_PlugIn(this);
			o_LAN_PlugIn.readExternal(in);
			addLAN_PlugIn(o_LAN_PlugIn);
		}
    }
	//=====================================================================================================================
	// Getter
	//
	/**
	 * <p>Gets the LAN interface to the device.</p>
	 * 
	 * @return	LAN interface
	 */
	public LAN_Interface getLAN_Interface()
	{
		return m_LAN_Interface;
	}
	//=====================================================================================================================
	// Property event register methods
	//
	public void addPropertyChangeListener(java.beans.PropertyChangeListener p_PropertyChangeListener)
	{
		// A null listener is ignored.
		if(p_PropertyChangeListener == null)
			return;
		if(m_PropertyChangeSupport != null)
			m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
	}
	public void removePropertyChangeListener(java.beans.PropertyChangeListener p_PropertyChangeListener)
	{
		if(m_PropertyChangeSupport != null)
			m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
	}
	//=====================================================================================

	/**
	 * <p>Internal class used to show the LAN devices in the hardware detection dialog table.</p>
	 */
	public static class LAN_DeviceTableModel extends TableAndListModel <LAN_Device> implements java.beans.PropertyChangeListener
	{
		//=================================================================================
		// Constants
		//
		// GUI texts
		@LiveLanguageString
		public static String 		COLUMN_DEVICETYPE				= "Type";
		@LiveLanguageString
		public static String 		COLUMN_DEVICENAME				= "Name";
		@LiveLanguageString
		public static String 		COLUMN_DEVICELONGNAME			= "Description";

		/**
		 * COLUMNCOUNT must match the three column indices 0 to 2 used in getColumnName, getValue,
		 * isCellEditable and finishJTable.
		 */
		public static final int		COLUMNCOUNT						= 3;
		// column index, rows in model
		public static final int		COLUMNINDEX_DEVICETYPE			= 0;
		public static final int		COLUMNINDEX_DEVICENAME			= 1;
		public static final int		COLUMNINDEX_DEVICELONGNAME		= 2;

		//=================================================================================
		private HashMap <String, LAN_Device>			m_LAN_Devices_ID;			// Map of all devices by their ID

		private DefaultTableCellRenderer				m_DefaultTableCellRenderer;	// Used to change the standard renderer for changing the color according the connection status

		private final Object							m_SyncObject = new Object();	// Synchronize the HashMap
		//=================================================================================
		public LAN_DeviceTableModel()
		{
			super(false);

			initMembers();

			// Register GUI to language change
			LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
		}
		private void initMembers()
		{
			m_LAN_Devices_ID = new HashMap <String, LAN_Device>();
			m_DefaultTableCellRenderer = new LAN_DeviceCellRenderer();
		}
		//=================================================================================
		/**
		 * <p>Initializing of JTable</p>
		 *
		 * <p>Registers the Renderer of JTable which changes the color of each cell</p>
		 *
		 * @param p_JTable
		 */
		public void finishJTable(JTable p_JTable)
		{
			if(p_JTable == null)
				return;

			TableRowSorter <LAN_DeviceTableModel> o_TableRowSorter = new TableRowSorter <LAN_DeviceTableModel>(this);
			// All three columns use case-insensitive string order.
			o_TableRowSorter.setComparator(LAN_DeviceTableModel.COLUMNINDEX_DEVICETYPE, new StringComparator_Normal());
			o_TableRowSorter.setComparator(LAN_DeviceTableModel.COLUMNINDEX_DEVICENAME, new StringComparator_Normal());
			o_TableRowSorter.setComparator(LAN_DeviceTableModel.COLUMNINDEX_DEVICELONGNAME, new StringComparator_Normal());

			super.finishJTable(p_JTable, o_TableRowSorter, null);

			// The same renderer instance is shared by all three columns, so every cell is coloured
			// by its row's connection status.
			p_JTable.getColumnModel().getColumn(COLUMNINDEX_DEVICENAME).setCellRenderer(m_DefaultTableCellRenderer);
			p_JTable.getColumnModel().getColumn(COLUMNINDEX_DEVICETYPE).setCellRenderer(m_DefaultTableCellRenderer);
			p_JTable.getColumnModel().getColumn(COLUMNINDEX_DEVICELONGNAME).setCellRenderer(m_DefaultTableCellRenderer);
		}
		//=====================================================================================
		//
		/**
		 * This string Comparator compares the column data as string to order the column.
		 */
		public static class StringComparator_Normal implements java.util.Comparator<String>
		{
			public int compare(String o1, String o2)
	        {
				// A null on either side compares as equal to anything. Case is ignored, so "abc"
				// sorts before "ABD".
				if(o1 == null || o2 == null)
					return 0;
				return o1.compareToIgnoreCase(o2);
	        }
		}
		/**
		 * This string Comparator compares the column data as integer numbers to order the column.
		 */
		public static class StringComparator_NumericInteger implements java.util.Comparator<String>
		{
			public int compare(String o1, String o2)
	        {
				if(o1 == null || o2 == null)
					return 0;
				Integer int1;
				Integer int2;
				try
				{
					// A value that is not an integer on either side makes the pair compare as
					// equal. "9" sorts before "10" here, unlike in plain string order.
					int1 = Integer.valueOf(o1);
					int2 = Integer.valueOf(o2);
				}
				catch (Exception e)
				{
					return 0;
				}
				return int1.compareTo(int2);
	        }
		}
		//=================================================================================
		/**
		 * <p>Checks whether a device with the given ID is in the table model.
		 */
		public boolean contains(String p_ID)
		{
			if(p_ID == null)
				return false;
			LAN_Device o_LAN_Device = getLAN_Device(p_ID);
			if(o_LAN_Device == null)
				return false;

			return true;
		}
		/**
		 * <p>Gets the device with the given ID, synchronized.
		 */
		public LAN_Device getLAN_Device(String p_ID)
		{
			if(p_ID == null)
				return null;

			LAN_Device o_LAN_Device;
			synchronized(m_SyncObject)
			{
				o_LAN_Device = m_LAN_Devices_ID.get(p_ID);
			}
			return o_LAN_Device;
		}
		/**
		 * <p>Adds the device to the table model and registers for its property changes.
		 * 
		 * @param p_LAN_Device
		 */
		public void addLAN_Device(LAN_Device p_LAN_Device)
		{
			if(p_LAN_Device == null)
				return;

			// Add the node in the table model.
			synchronized(m_SyncObject)
			{
				// The map entry and the listener are set up only when add reports success, so a
				// rejected add leaves neither behind.
				if(add(p_LAN_Device))
				{
					// remenber the node in the Map for identifying by the ID
					m_LAN_Devices_ID.put(p_LAN_Device.getID(), p_LAN_Device);
					// register for changing
					p_LAN_Device.addPropertyChangeListener(this);
				}
			}
		}
		/**
		 * <p>Removes the device from the table model and unregisters from its property changes.
		 * 
		 * @param p_LAN_Device
		 */
		public void removeLAN_Device(LAN_Device p_LAN_Device)
		{
			if(p_LAN_Device == null)
				return;

			// Remove the node from the table model.
			synchronized(m_SyncObject)
			{
				// The listener and the map entry are removed only when the device was in the
				// table.
				if(remove(p_LAN_Device))
				{
					p_LAN_Device.removePropertyChangeListener(this);
					// Remove the node in the Map
					m_LAN_Devices_ID.remove(p_LAN_Device.getID());
				}
			}
		}
		/**
		 * <p>Shows the given device in the JTable as selected element.</p>
		 * 
		 * @param p_JTable		The JTable
		 * @param p_LAN_Device	The device
		 */
		public void addSelectedLAN_Device(JTable p_JTable, LAN_Device p_LAN_Device)
		{
			if(p_JTable == null)
				return;
			if(p_LAN_Device == null)
				return;

			synchronized(m_SyncObject)
			{
				super.addSelectedElement(p_JTable, p_LAN_Device);
			}
		}
		/**
		 * <p>Removes the given device from the table model.</p>
		 * 
		 * @param p_JTable		The JTable
		 * @param p_LAN_Device	The device
		 */
		public void removeSelectedLAN_Device(JTable p_JTable, LAN_Device p_LAN_Device)
		{
			if(p_JTable == null)
				return;
			if(p_LAN_Device == null)
				return;

			// Remove the device from the table model.
			synchronized(m_SyncObject)
			{
				removeLAN_Device(p_LAN_Device);
			}
		}

		/**
		 * <p>Gets the device at the given row of the table model.
		 * 
		 * @param p_Index The index of the node in the table
		 * @return	The node.
		 */
		public LAN_Device getLAN_Device(int p_Index)
		{
			return get(p_Index);
		}
		//=================================================================================
		/**
		 * @return	column count of this table model
		 */
		public int getColumnCount()
		{
			return COLUMNCOUNT;
		}
		/**
		 * <p>Gets the current language text of the column header.</p>
		 * 
		 * @return	column name
		 */
		public String getColumnName(int col)
		{
			switch(col)
			{
				case COLUMNINDEX_DEVICETYPE: 	return COLUMN_DEVICETYPE;
				case COLUMNINDEX_DEVICENAME: 	return COLUMN_DEVICENAME;
				case COLUMNINDEX_DEVICELONGNAME: return COLUMN_DEVICELONGNAME;
				default:					return "";
			}
		}
		/**
		 * <p>Gets the text of the given column for the device.</p>
		 */
		public Object getValue(LAN_Device p_LAN_Device, int columnIndex)
		{
			String strReturn = "";	// if the device is null this return is used.

			synchronized(m_SyncObject)
			{
				if(p_LAN_Device == null)
					return strReturn;

				// An unknown column leaves the empty default string.
				switch(columnIndex)
				{
					case COLUMNINDEX_DEVICETYPE:	strReturn =  p_LAN_Device.getDeviceTypeName(); break;
					case COLUMNINDEX_DEVICENAME:		strReturn = p_LAN_Device.getName(); break;
					case COLUMNINDEX_DEVICELONGNAME:	strReturn = p_LAN_Device.getLongName(); break;
				}
				return strReturn;
			}
		}
		/**
		 * <p>Name and description are editable for devices of protocol type 3 only.</p>
		 * 
		 * @param row
		 * @param col
		 */
		public boolean isCellEditable(int row, int col)
		{
			// Gets the LAN_Device node to this table row
			LAN_Device o_LAN_Device = getLAN_Device(row);
			if(o_LAN_Device == null)
				return false;

			// Editable dependent to the column and the protocol type.
			switch(col)
			{
				case COLUMNINDEX_DEVICETYPE:	return false;
				case COLUMNINDEX_DEVICENAME:
					// Only devices of protocol type 3 have an editable name and description. The
					// type column is never editable.
					if(3 == o_LAN_Device.getProtocolType())
						return true;
					else
						return false;	
				case COLUMNINDEX_DEVICELONGNAME:
					if(3 == o_LAN_Device.getProtocolType())
						return true;
					else
						return false;	
			}
			return false;
		}
		/**
		 * <p>Sets the edited value of the given column to the device.</p> 
		 */
		public void setValue(LAN_Device p_LAN_Device, Object value, int col)
		{
			synchronized(m_SyncObject)
			{
				if(p_LAN_Device == null)
					return;
			}
			// change the table model as far as needed
			switch(col)
			{
				// The type column returns before changedElement, so no row update is triggered for
				// it.
				case COLUMNINDEX_DEVICETYPE:
					return;
				case COLUMNINDEX_DEVICENAME:
					// The value is cast to String, so any other value type throws
					// ClassCastException. A null value is ignored by setName and setLongName.
					String strText = (String)value;
					p_LAN_Device.setName(strText);
				break;
				case COLUMNINDEX_DEVICELONGNAME:
					String strText1 = (String)value;
					p_LAN_Device.setLongName(strText1);
				break;
			}
			// change the table model if needed
			changedElement(p_LAN_Device);
		}
		//=========================================================================
		// Property change listener
		//
		/**
		 *  Updates the row of the device whose property has changed.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// Only events from a LAN_Device are handled. Firmware, plug-in and close events do not
			// refresh the row.
			if(evt.getSource() instanceof LAN_Device)
			{
				LAN_Device o_LAN_Device = (LAN_Device)evt.getSource();
				synchronized(m_SyncObject) 
				{
				}
				if(LAN_Device.PROP_DEVICE_DETECTED.equals(evt.getPropertyName()))
				{
					// the device has been detected
					changedElement(o_LAN_Device);
				}
				else if(LAN_Device.PROP_DEVICE_CONNECTIONSTATUS.equals(evt.getPropertyName()))
				{
					// the color has to be repaint
					changedElement(o_LAN_Device);
				}
				else if(LAN_Device.PROP_DEVICE_TYPE.equals(evt.getPropertyName()))
				{
					// update the device type
					changedElement(o_LAN_Device);
				}
				else if(LAN_Device.PROP_DEVICE_NAME.equals(evt.getPropertyName()))
				{
					// update the name
					changedElement(o_LAN_Device);
				}
				else if(LAN_Device.PROP_DEVICE_LONGNAME.equals(evt.getPropertyName()))
				{
					// update the description
					changedElement(o_LAN_Device);
				}
			}
		}
	}

	/**
	 * Knoten in einem JTable der Hardware Detection.
	 *
	 */
	public static class LAN_DeviceCellRenderer extends DefaultTableCellRenderer
	{
		//===========================================================================================
		// Border für das Cell
		protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		protected static Border selectedBorder = new LineBorder(Color.BLUE, 2);

		//===========================================================================================
		//
		/**
		 * <p>Überschreibt die Methode des DefaultTableCellRenderers, um das Hintergrundfarbe der Hardwarenode dem Connection Status entsprechend eizufärben und um den Tooltip mit jeweiligen Hardwareinformationen neu zu generieren. </p>
		 */
		public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column)
		{
			//========================================================================
			//
			StringBuilder	o_StringBuilder = new StringBuilder();
			LAN_DeviceTableModel	o_LAN_DeviceTableModel = (LAN_DeviceTableModel)table.getModel();
			// The row sorter reorders view rows, so the view row has to be converted before the
			// device is looked up in the model.
			int intRowModel = table.convertRowIndexToModel(row);
	        LAN_Device o_LAN_Device = o_LAN_DeviceTableModel.getLAN_Device(intRowModel);
			// getTableCellRendererComponent des DefaultRenderers:

	        //Für Farbänderung, so muss nicht erneut ein Label Objeckt allokiert werden
	        //der Aufruf von getTableCellRendererComponent sorgt für die Eigenschaften, unter anderem den Style, des Labels
	           
	        JLabel o_JLabel = (JLabel)super.getTableCellRendererComponent(
	                                        table, value, isSelected, hasFocus, row, column);
	               
	        if(o_LAN_Device != null)
	        {
		         // Je nach Status der Verbindung die Hintergrundfarbe
		         switch (o_LAN_Device.getConnectionStatus())
		         {
	                	// These colour cases match the values set by refreshConnectionStatus: 5
	                	// all checked, 6 some checked, and 2 or anything else not connected.
	                	case 5: o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED); break;
	                	case 6: o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_SOMECHECKED); break;
	                	default: o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED); break;
		         }
		         
				 // The tooltip is built only when a device exists for the row. Otherwise the
				 // tooltip text is an empty string.
				 o_StringBuilder.append("<html>");
				 o_StringBuilder.append(Protocols.getProtocolName(o_LAN_Device.getProtocolType()));
				 o_StringBuilder.append("<br>");
				 o_StringBuilder.append(o_LAN_Device.getName());
				 o_StringBuilder.append("<br>");
				 o_StringBuilder.append(o_LAN_Device.getLongName());
				 if(o_LAN_Device instanceof LAN_Device_ArtNet)
				 {
					 o_StringBuilder.append("<br>");
					 o_StringBuilder.append("IP: ");
					 o_StringBuilder.append(((LAN_Device_ArtNet)o_LAN_Device).getRemoteIP());
				 }
				 o_StringBuilder.append("</html>");
	        }
	        
	        // Border für Anzeige des Selektierungszustandes
	                Border border = null;
	                // The selected border is 2 pixels wide and the unselected one is 1 pixel, so a
	                // selected cell's content is inset by one extra pixel.
	                if (isSelected) 
	                {
	                        border = selectedBorder;
	                } 
	                else 
	                {
	                        border = noFocusBorder;
	                }                       
	                o_JLabel.setBorder(border);
					
	                // tooltip
	                o_JLabel.setToolTipText(o_StringBuilder.toString());
	               
	                // das o_JLabel kx nun das Aussehen des Feldes (Zelle) einer Tabelle verkörpern
	                return o_JLabel;        // der Renderer liefert also die Zelle einer Tabelle
		}
	}
	//===================================================================================================
}

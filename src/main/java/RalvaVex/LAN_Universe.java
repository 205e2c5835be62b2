package RalvaVex;

import ACN_Direct_1_31_Package.ACN_Direct_Data_Bytes;
import ACN_Direct_1_31_Package.ACN_Direct_ProtocolConfiguration_ACN_1_31;

import ArtNetPackage.ArtNet_Op_ArtDMX;
import ArtNetPackage.ProtocolConfiguration_ArtNet;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import NetworkTools.NetworkTool;

import ProtocolPackage.Protocols;

import SwingModelPackage.TableAndListModel;

import DortaNor.JLabelBackground;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * The LAN_Universe.<br>
 * A LAN-Universe contains one or more LAN_PlugIns within a LAN_Interface. A
 * LAN_Universe can be plugged in a DMX universe. After this it does the
 * reading and writing of values.
 */
public class LAN_Universe implements DMXHardwarePluginInterface, Protocols.ProtocolPlugInInterface, Protocols.ProtocolReaderInterface, Externalizable, PropertyChangeListener {

	/**
	 * The version of this class.<br>
	 * <ul>
	 * <li>1 : Initial version.</li>
	 * </ul>
	 */
	public static final int SOFTWAREVERSION = 1;

	/**
	 * The LAN interface.
	 */
	private LAN_Interface m_LAN_Interface;

	/**
	 * The connected DMX universe.
	 */
	private DMXHardwarePluginFeedbackInterface m_DMXHardwarePluginFeedbackInterface;

	/**
	 * Constant <code>PROP_CONNECTIONSTATUS</code>
	 */
	public static final String PROP_CONNECTIONSTATUS = "prop_connectionstatus";
	/**
	 * Constant <code>PROP_DMXHARDWAREFEEDBACKINTERFACE</code>
	 */
	public static final String PROP_DMXHARDWAREFEEDBACKINTERFACE = "prop_feedbackinterface";
	/**
	 * The number of this LAN_Universe.
	 */
	private int m_LANUniverseNumber;
	/**
	 * The DMX plug-in Type.<br>
	 * <ul>
	 * <li>-1: DMX no plugin I/O available.</li>
	 * <li>0: Is a DMX out.</li>
	 * <li>1: Is a DMX in.</li>
	 * </ul>
	 */
	private int m_PlugInType;
	/**
	 * The key of this universe.
	 */
	private String m_Key;

	/**
	 * Null when there are no plug-ins, otherwise the HTML built by refreshToolTipText.
	 */
	private String m_ToolTipText;
	/**
	 * The DMX values of this universe.
	 */
	private int[] m_DMXValues;
	/**
	 * The synchronisation object to synchronize all write values.
	 */
	private final Object m_SyncWrite = new Object();
	/**
	 * A list of LAN_PlugIns under this universe.
	 */
	private ArrayList<LAN_PlugIn> m_LAN_PlugIns;
	/**
	 * The support for the properties.
	 */
	private PropertyChangeSupport m_PropertyChangeSupport;
	/**
	 * The PlugIn synchronisation object.
	 */
	private final Object m_SyncPlugIn = new Object();
	/**
	 * The ACN (SACN/E1.31) protocol HashMap.
	 */
	private HashMap<LAN_NetworkInterface, ACN_Direct_ProtocolConfiguration_ACN_1_31> m_Protocols_SACN;
	/**
	 * The connection status of this universe.
	 */
	private int m_ConnectionStatus;
	/**
	 * The amount of <code>LAN_PlugIn</code>s using DMX over Art_Net.
	 */
	private int m_PlugInCount_ArtNet;
	/**
	 * The amount of <code>LAN_PlugIn</code>s using DMX over sACN/E1.31.
	 */
	private int m_PlugInCount_sACN;
	/**
	 * The amount of <code>LAN_PlugIn</code>s using DMX in over sACN/E1.31.
	 */
	private int m_PlugInInputCount_sACN;
	/**
	 * The amount of <code>LAN_PlugIn</code>s using DMX out over sACN/E1.31.
	 */
	private int m_PlugInOutputCount_sACN;

	/**
	 * An extra field used in Art_Net as a sequence number in the Art_Net
	 * package.
	 */
	private int m_ArtNetSenderSequenceNumber;

	/**
	 * Creates a new instance of <code>LAN_Universe</code> whose data is read
	 * later from an external stream.
	 *
	 * @param p_LAN_Interface
	 * The LAN interface of this universe.
	 */
	public LAN_Universe(LAN_Interface p_LAN_Interface) {
		// The key stays empty and no network interface is registered until readExternal has run.
		m_LAN_Interface = p_LAN_Interface;
		initMembers();
		LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
	}

	/**
	 * Creates a new instance of <code>LAN_Universe</code>.
	 *
	 * @param p_LAN_Interface
	 * The LAN interface of this universe.
	 * @param p_LANUniverseNumber
	 * The number of the universe.
	 * @param p_PlugInType
	 * The plug-in type.
	 */
	public LAN_Universe(LAN_Interface p_LAN_Interface, int p_LANUniverseNumber, int p_PlugInType) {
		m_LAN_Interface = p_LAN_Interface;
		initMembers();
		m_LANUniverseNumber = p_LANUniverseNumber;
		m_PlugInType = p_PlugInType;
		m_Key = calculateKey(m_LANUniverseNumber, p_PlugInType);
		for (int intNetwork = 0; intNetwork < m_LAN_Interface.getLAN_NetworkInterfaceCount(); intNetwork++) {
			addLAN_NetworkInterface(m_LAN_Interface.getLAN_NetworkInterface(intNetwork));
		}
	}

	/**
	 * Initialises the members.
	 */
	private void initMembers() {
		m_Key = "";
		m_LANUniverseNumber = 0;
		m_Protocols_SACN = new HashMap<LAN_NetworkInterface, ACN_Direct_ProtocolConfiguration_ACN_1_31>();
		m_PlugInType = -1;
		m_LAN_PlugIns = new ArrayList<LAN_PlugIn>();
		m_ToolTipText = null;
		m_PlugInCount_ArtNet = 0;
		m_PlugInCount_sACN = 0;
		m_PlugInInputCount_sACN = 0;
		m_PlugInOutputCount_sACN = 0;
		m_PropertyChangeSupport = new PropertyChangeSupport(this);
		// 2 is the "not connected" status used throughout this class.
		m_ConnectionStatus = 2;
		// The array size comes from the interface, so m_LAN_Interface must be set before
		// initMembers runs in both constructors.
		m_DMXValues = new int[m_LAN_Interface.getAddressCount()];
		for (int intValue = 0; intValue < m_DMXValues.length; intValue++) {
			m_DMXValues[intValue] = 0;
		}
		// Sequence numbers start at 1 and stay in 1..255.
		m_ArtNetSenderSequenceNumber = 1;
	}

	/**
	 * Closes this LAN universe for further use.
	 */
	public void close() {
		LAN_Interface o_LAN_Interface;
		// Once m_LAN_Interface is null, a second close returns at once.
		synchronized (m_SyncPlugIn) {
			o_LAN_Interface = m_LAN_Interface;
			if (o_LAN_Interface == null) {
				return;
			}
		}
		// The plug is released first, then the values are zeroed with the feedback reference, then
		// the universe is removed from its interface. The reference is cleared last so the earlier
		// calls still have their interface.
		o_LAN_Interface.requestDMXPlugConnection(this, null);
		setDMXHardwarePluginFeedbackInterface(null);
		o_LAN_Interface.removeLAN_Universe(this);
		m_LAN_Interface = null;
	}

	/**
	 * Write this <code>LAN_Universe</code> to an external outputs stream.
	 *
	 * @param out The stream to write to.
	 *
	 * @throws java.io.IOException
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Stream layout: version, universe number, plug-in type, as three ints. readExternal reads
		// them in the same order.
		out.writeInt(SOFTWAREVERSION);        // 1 : Version number.
		out.writeInt(m_LANUniverseNumber);
		out.writeInt(m_PlugInType);
	}

	/**
	 * Read this <code>LAN_Universe</code> from an external inputs stream.
	 *
	 * @param in the stream to read from.
	 *
	 * @throws java.io.IOException
	 * @throws java.lang.ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		@SuppressWarnings("unused")
		int intSoftwareVersion = in.readInt();    // 1 : Version number.
		m_LANUniverseNumber = in.readInt();
		m_PlugInType = in.readInt(); 
		// The key is not stored in the stream; it is rebuilt from the number and the type, which
		// keeps it consistent with calculateKey.
		m_Key = calculateKey(m_LANUniverseNumber, m_PlugInType);
		// As in the full constructor, the universe registers with every selected network
		// interface, which sets up sACN/E1.31 if needed.
		for (int intNetwork = 0; intNetwork < m_LAN_Interface.getLAN_NetworkInterfaceCount(); intNetwork++) {
			addLAN_NetworkInterface(m_LAN_Interface.getLAN_NetworkInterface(intNetwork));
		}
	}

	/**
	 * Calculates a key from the parameters.
	 *
	 * @return String
	 * The key.
	 *
	 * @param p_LANUniverseNumber
	 * The number of the universe.
	 * @param p_PlugInType
	 * The plug-in type.
	 */
	public static String calculateKey(int p_LANUniverseNumber, int p_PlugInType) {
		StringBuilder o_StringBuilder = new StringBuilder();
		// Examples: (3, 0) gives "Output_3", (3, 1) gives "Input_3", and any other type gives
		// "_3".
		switch (p_PlugInType) {
			case 0:
				o_StringBuilder.append("Output");
				break;
			case 1:
				o_StringBuilder.append("Input");
				break;
			default:
				o_StringBuilder.append("");
		}
		o_StringBuilder.append("_");
		o_StringBuilder.append(p_LANUniverseNumber);
		return o_StringBuilder.toString();
	}

	/**
	 * Connects with the network.
	 *
	 * @return Always <code>true</code>.
	 */
	public boolean connect() {
		return true;
	}

	/**
	 * Disconnect from the network.
	 *
	 * @return Always <code>true</code>.
	 */
	public boolean disconnect() {
		return true;
	}

	/**
	 * Gets the number of this LAN Universe.
	 *
	 * @return int
	 * The universe number.
	 */
	public int getUniverseNumber() {
		return m_LANUniverseNumber;
	}

	/**
	 * Gets the id of this LAN Universe.
	 *
	 * @return String
	 * The key of the universe.
	 */
	public String getID() {
		return m_Key;
	}

	/**
	 * Gets the name of this LAN Universe.
	 *
	 * @return String The name.
	 */
	public String getName() {
		return m_Key;
	}

	/**
	 * Adds a LAN_PlugIn to this LAN universe.<br>
	 * Adds the information, handles the SACN/E1.31 connections auto reconnects
	 * for IP address changes.
	 *
	 * @param p_LAN_PlugIn The plug-in to add. A check will be done for
	 * double plug-ins.
	 */
	public void addLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn) {
		if (p_LAN_PlugIn == null) {
			return;
		}
		synchronized (m_SyncPlugIn) {
			// Duplicates are ignored so each plug-in is counted exactly once in the protocol
			// counters. Protocol type 3 counts as sACN/E1.31 and 1 as Art-Net; other types are
			// stored but not counted.
			if (m_LAN_PlugIns.contains(p_LAN_PlugIn)) {
				return;
			}
			m_LAN_PlugIns.add(p_LAN_PlugIn);
			if (p_LAN_PlugIn.getProtocolType() == 3) {
				m_PlugInCount_sACN++;
				if (p_LAN_PlugIn.getPlugInType() == 0) {
					m_PlugInOutputCount_sACN ++;
				}
				else if (p_LAN_PlugIn.getPlugInType() == 1) {
					m_PlugInInputCount_sACN++;
				}
			}
			else if (p_LAN_PlugIn.getProtocolType() == 1) {
				m_PlugInCount_ArtNet++;
			}
		}
		checkSACNLANProtocols();
	}

	/**
	 * Removes a plug-in from this LAN Universe.
	 *
	 * @param p_LAN_PlugIn
	 * The LAN plug-in to remove.
	 */
	public void removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn) {
		if (p_LAN_PlugIn == null) {
			return;
		}
		boolean boolDelete = false;
		synchronized (m_SyncPlugIn) {
			if (m_LAN_PlugIns.remove(p_LAN_PlugIn) == false) {
				return;
			}
			// Whether this universe may be deleted is decided inside the lock, but the deletion
			// check runs only after the sACN/E1.31 connections have been rebuilt.
			if (m_LAN_PlugIns.size() <= 0) {
				boolDelete = true;
			}
			if (p_LAN_PlugIn.getProtocolType() == 3) {
				// Counters are clamped at zero, so a remove that does not match an earlier add
				// cannot push them negative.
				m_PlugInCount_sACN--;
				if (m_PlugInCount_sACN < 0) {
					m_PlugInCount_sACN = 0;
				}
				if (p_LAN_PlugIn.getPlugInType() == 0) {
					m_PlugInOutputCount_sACN --;
					if (m_PlugInOutputCount_sACN < 0) {
						m_PlugInOutputCount_sACN = 0;
					}
				}
				else if (p_LAN_PlugIn.getPlugInType() == 1) {
					m_PlugInInputCount_sACN--;
					if (m_PlugInInputCount_sACN < 0) {
						m_PlugInInputCount_sACN = 0;
					}
				}
			}
			if (p_LAN_PlugIn.getProtocolType() == 1) {
				m_PlugInCount_ArtNet--;
				if (m_PlugInCount_ArtNet < 0) {
					m_PlugInCount_ArtNet = 0;
				}
			}
		}
		checkSACNLANProtocols();
		if (boolDelete) {
			checkDeleteLAN_Universe();
		}
	}

	/**
	 * Handles a changed protocol of the receiving LAN Plug-in.
	 *
	 * @param p_LAN_PlugIn
	 * The plug-in that was changed.
	 * @param p_OldProtocolType
	 * The previous protocol type of the plug-in.
	 * @param p_NewProtocolType
	 * The new protocol type of the plug-in.
	 */
	public void changedProtocol_LAN_Plugin(LAN_PlugIn p_LAN_PlugIn, int p_OldProtocolType, int p_NewProtocolType) {
		if (p_LAN_PlugIn == null) {
			return;
		}
		synchronized (m_SyncPlugIn) {
			if (m_LAN_PlugIns.contains(p_LAN_PlugIn) == false) {
				return;
			}
			// The old protocol comes from the parameter and the new one from the plug-in itself,
			// so this must be called after the plug-in already reports its new protocol type. The
			// in/out type is assumed unchanged since the plug-in was added, so the matching sACN
			// counter is decremented.
			if (p_OldProtocolType == 3) {
				m_PlugInCount_sACN--;
				if (m_PlugInCount_sACN < 0) {
					m_PlugInCount_sACN = 0;
				}
				if (p_LAN_PlugIn.getPlugInType() == 0) {
					m_PlugInOutputCount_sACN --;
					if (m_PlugInOutputCount_sACN < 0) {
						m_PlugInOutputCount_sACN = 0;
					}
				}
				else if (p_LAN_PlugIn.getPlugInType() == 1) {
					m_PlugInInputCount_sACN--;
					if (m_PlugInInputCount_sACN < 0) {
						m_PlugInInputCount_sACN = 0;
					}
				}
			}
			else if (p_OldProtocolType == 1) {
				m_PlugInCount_ArtNet--;
				if (m_PlugInCount_ArtNet < 0) {
					m_PlugInCount_ArtNet = 0;
				}
			}
			if (p_LAN_PlugIn.getProtocolType() == 3) {
				m_PlugInCount_sACN++;
				if (p_LAN_PlugIn.getPlugInType() == 0) {
					m_PlugInOutputCount_sACN ++;
				}
				else if (p_LAN_PlugIn.getPlugInType() == 1) {
					m_PlugInInputCount_sACN++;
				}
			}
			else if (p_LAN_PlugIn.getProtocolType() == 1) {
				m_PlugInCount_ArtNet++;
			}
		}
		checkSACNLANProtocols();
	}

	/**
	 * Gets the number of the LAN Plug-ins.
	 *
	 * @return int
	 * The count of the LAN Plug-ins.
	 */
	public int getLAN_PlugInCount() {
		synchronized (m_SyncPlugIn) {
			return m_LAN_PlugIns.size();
		}
	}

	/**
	 * Gets a LAN plug-in.
	 *
	 * @param p_Index
	 * The zero based index.
	 *
	 * @return
	 * The plug-in or <code>null</code> if the index do not match.
	 */
	public LAN_PlugIn getLAN_PlugIn(int p_Index) {
		if (p_Index < 0) {
			return null;
		}
		synchronized (m_SyncPlugIn) {
			if (p_Index >= m_LAN_PlugIns.size()) {
				return null;
			}
			return m_LAN_PlugIns.get(p_Index);
		}
	}

	/**
	 * Gets a LAN-Plugin for a given IP address.<br>
	 * Only plug-ins with ART-NET configuration will be checked.
	 *
	 * @param p_IPAddress
	 * The IP address for the art net configuration.
	 *
	 * @return LAN_PlugIn
	 * The plug-in with ART-NET configuration with the same IP address
	 * as the given IP address.<br>
	 * <code>null</code> if there isn't any ART-NET plug-in for the
	 * given IP address.
	 */
	public LAN_PlugIn getLAN_PlugIn_ArtNet(String p_IPAddress) {
		if(p_IPAddress == null) {
			return null;
		}
		synchronized (m_SyncPlugIn) {
			for(int intPlugIn = 0; intPlugIn < m_LAN_PlugIns.size(); intPlugIn++) {
				LAN_PlugIn o_LAN_PlugIn = m_LAN_PlugIns.get(intPlugIn);
				LAN_Device o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
				if(o_LAN_Device != null) {
					if(o_LAN_Device instanceof LAN_Device_ArtNet) {
						LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
						// Matches by string equality of the remote IP; the first matching plug-in
						// wins.
						if(p_IPAddress.equals(o_LAN_Device_ArtNet.getRemoteIP())) {
							return o_LAN_PlugIn;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Adds the LAN_NetworkInterface
	 *
	 * @param p_LAN_NetworkInterface
	 * The LAN_NetworkInterface to add.
	 */
	public void addLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {
		if (p_LAN_NetworkInterface == null) {
			return;
		}

		// An interface that is unselected at this point gets no listener, so its later address
		// changes do not reach this universe.
		if (p_LAN_NetworkInterface.getSelected() == false) {
			return;
		}

		p_LAN_NetworkInterface.addPropertyChangeListener(this);
		// Check the SACN/E1.31 protocols for this interface.
		checkSACNLANProtocols();
	}

	/**
	 * Removes the LAN_NetworkInterface.
	 *
	 * @param p_LAN_NetworkInterface
	 * The LAN_NetworkInterface to remove.
	 */
	public void removeLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {
		if (p_LAN_NetworkInterface == null) {
			return;
		}
		synchronized (m_SyncPlugIn) {
			// The listener is removed and the interface's sACN/E1.31 configuration is closed
			// before the status is recomputed.
			p_LAN_NetworkInterface.removePropertyChangeListener(this);
			Protocols.ProtocolConfiguration o_ProtocolConfiguration = m_Protocols_SACN.get(p_LAN_NetworkInterface);
			if (o_ProtocolConfiguration != null) {
				m_Protocols_SACN.remove(p_LAN_NetworkInterface).close();
			}
		}
		checkConnectionStatus();
	}

	/** 
	 * Checks the SACN/E1.31 protocol handenling.<br>
	 * Setups all the parts for al LAN Plug-ins with SACN/E1.31 protocol for all network interfaces.<br>
	 * Disconnects all SACN/E1.31 connections for all network interfaces when there are no
	 * LAN Plug_ins with SACN/E1.31 protocol.
	 */
	private void checkSACNLANProtocols() {
		synchronized (m_SyncPlugIn) {
			LAN_Interface o_LAN_Interface = m_LAN_Interface;
			if (o_LAN_Interface == null) {
				return;
			}
			for (int intNetwork = 0; intNetwork < o_LAN_Interface.getLAN_NetworkInterfaceCount(); intNetwork++) {
				LAN_NetworkInterface o_LAN_NetworkInterface = o_LAN_Interface.getLAN_NetworkInterface(intNetwork);
				if (o_LAN_NetworkInterface != null) {
					if (o_LAN_NetworkInterface.getSelected() == false) {
						continue;
					}
					ACN_Direct_ProtocolConfiguration_ACN_1_31 o_ProtocolConfiguration_ACN_1_31 = m_Protocols_SACN.get(o_LAN_NetworkInterface);
					if (m_PlugInCount_sACN > 0) {
						if (o_ProtocolConfiguration_ACN_1_31 == null) {
							o_ProtocolConfiguration_ACN_1_31 = new ACN_Direct_ProtocolConfiguration_ACN_1_31(o_LAN_Interface);
							o_ProtocolConfiguration_ACN_1_31.setACNInterpreter(o_LAN_Interface.getACNInterpreter());
							m_Protocols_SACN.put(o_LAN_NetworkInterface, o_ProtocolConfiguration_ACN_1_31);
						}
						boolean boolInetAddressesEqual = true;
						// A configuration is reconnected only when its local address differs from
						// the interface's first address. If the interface has no first address
						// yet, it stays disconnected until a later address change runs this check
						// again.
						if (NetworkTool.isEqual(o_ProtocolConfiguration_ACN_1_31.getLocalInetAddress(), o_LAN_NetworkInterface.getInetAddress(0)) == false) {
							boolInetAddressesEqual = false;
						}
						if (boolInetAddressesEqual == false) {
							/**
							 * The configured IP address is not the same as the new IP address of the LAN interface. This means that for one of
							 * the network ipv4 addresses changes after a DHCP request for example.<br>
							 * We do disconnect and reconnect the SACN/E1.31 stuff.
							 */
							o_ProtocolConfiguration_ACN_1_31.disconnect();
							if (o_LAN_NetworkInterface.getInetAddress(0) != null) {
								o_ProtocolConfiguration_ACN_1_31.setDMXUniverseNumber(m_LANUniverseNumber);
								o_ProtocolConfiguration_ACN_1_31.connect(o_LAN_NetworkInterface.getInetAddress(0), Protocols.ACN_1_31_PORT);
							}
						}

					} else {
						// With no sACN/E1.31 plug-ins left, the configuration of every selected
						// interface is dropped and closed. Configurations on unselected interfaces
						// are not touched here.
						m_Protocols_SACN.remove(o_LAN_NetworkInterface);
						if (o_ProtocolConfiguration_ACN_1_31 != null) {
							o_ProtocolConfiguration_ACN_1_31.close();
						}
					}
				}
			}
		}
		checkConnectionStatus();
	}

	/**
	 * Checks if this LAN universe may be deleted.<br>
	 * This will be done only if there no LAN plug-ins at all
	 * and if this LAN universe is not plugged in a DMX universe.
	 */
	private void checkDeleteLAN_Universe() {
		// Closes only when both conditions hold: no LAN plug-ins remain and no DMX universe is
		// plugged in.
		if (m_LAN_PlugIns.size() > 0) {
			return;
		}
		if (m_DMXHardwarePluginFeedbackInterface != null) {
			return;
		}
		close();
	}

	/**
	 * Interpretes a packet with ACN sACN/E1.31 DMX Package.<br>
	 * Copies the DMX data into the values of this universe and informs
	 * the LAN interface.
	 *
	 * @param p_ACN_Direct_Data_Bytes
	 * The sACN/E.131 DMX package.
	 * @param p_RemoteInetAddressUDP
	 * The IP address where the package comes from.
	 */
	@Override
	public void interpreteACN(ACN_Direct_Data_Bytes p_ACN_Direct_Data_Bytes, InetAddress p_RemoteInetAddressUDP) {
		if (p_ACN_Direct_Data_Bytes == null) {
			return;
		}
		LAN_Interface o_LAN_Interface = m_LAN_Interface;
		if (o_LAN_Interface == null) {
			return;
		}
		// The shared value array is filled in place, and listeners receive that same array
		// reference. For sACN/E1.31 the copy length is the array length; for Art-Net it is the
		// packet length.
		p_ACN_Direct_Data_Bytes.getDMP_Layer_DMXData(m_DMXValues, m_DMXValues.length);
		o_LAN_Interface.fireReadValuesSucces(this, m_DMXValues);
	}

	/**
	 * Interpretes a packet with Art-Net DMX Package.<br>
	 * Copies the DMX data into the values of this universe and informs
	 * the LAN interface.
	 *
	 * @param p_ArtNet_Op_ArtDMX
	 * The ART_NET DMX package.
	 * @param p_RemoteInetAddressUDP
	 * The IP address where the package comes from.
	 */
	@Override
	public void interpreteArtDMX(ArtNet_Op_ArtDMX p_ArtNet_Op_ArtDMX, InetAddress p_RemoteInetAddressUDP) {
		if (p_ArtNet_Op_ArtDMX == null) {
			return;
		}
		LAN_Interface o_LAN_Interface = m_LAN_Interface;
		if (o_LAN_Interface == null) {
			return;
		}
		p_ArtNet_Op_ArtDMX.getDMXData(m_DMXValues, p_ArtNet_Op_ArtDMX.getLength());
		o_LAN_Interface.fireReadValuesSucces(this, m_DMXValues);
	}

	/**
	 * Gets a reference to the DMX Value array.
	 *
	 * @return int array.
	 */
	public int[] getDMXValueArray() {
		return m_DMXValues;
	}

	/**
	 * Writes the DMX data to all the active SACN/E1.31 connections of this LAN Universe.<br>
	 *
	 * @param p_ChangedAddresses  The changed addresses to write.
	 *
	 * @param p_AllValues
	 * The DMX data of the current universe.
	 *
	 * @return
	 * The result of this write.<br>
	 * <code>true</code>, for succesfull writing.
	 */
	public boolean writeValuesToSACN(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {
		boolean boolSended = false;
		LAN_Interface o_LAN_Interface;
		synchronized (m_SyncPlugIn) {
			o_LAN_Interface = m_LAN_Interface;
		}
		if (o_LAN_Interface == null) {
			return false;
		}
		// Returns false whenever no sACN/E1.31 output plug-ins are counted, even if configurations
		// exist for input plug-ins.
		if (m_PlugInOutputCount_sACN <= 0) {
			return false;
		}
		for (int intNetwork = 0; intNetwork < o_LAN_Interface.getLAN_NetworkInterfaceCount(); intNetwork++) {
			LAN_NetworkInterface o_LAN_NetworkInterface = o_LAN_Interface.getLAN_NetworkInterface(intNetwork);
			if (o_LAN_NetworkInterface != null) {
				if (o_LAN_NetworkInterface.getSelected() == false) {
					continue;
				}
				ACN_Direct_ProtocolConfiguration_ACN_1_31 o_ProtocolConfiguration;
				synchronized (m_SyncPlugIn) {
					o_ProtocolConfiguration = m_Protocols_SACN.get(o_LAN_NetworkInterface);
				}
				if (o_ProtocolConfiguration != null) {
					// sACN/E1.31 writes use no remote address and sequence number 0. The map is
					// read under the lock, but the write itself runs outside it.
					if (o_ProtocolConfiguration.writeValues(this, null, 0, p_ChangedAddresses, p_AllValues) == true) {
						boolSended = true;
					}
				}
			}
		}
		return boolSended;
	}

	/**
	 * Writes the DMX data to the selected IP addresses of all the ART_NET LAN plug-ins.
	 *
	 * @param p_ChangedAddresses  The changed addresses to write.
	 *
	 * @param p_AllValues
	 * The DMX data of the current universe.
	 *
	 * @return
	 * The result of this write.<br>
	 * <code>true</code>, for succesfull writing.
	 */
	public boolean writeValuesToArtNet(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {
		if (p_AllValues == null) {
			return false;
		}
		LAN_Interface o_LAN_Interface;
		synchronized (m_SyncPlugIn) {
			o_LAN_Interface = m_LAN_Interface;
		}
		if (o_LAN_Interface == null) {
			return false;
		}
		boolean boolSended = false;
		// The count is re-read on every pass and getLAN_PlugIn returns null past the end, so
		// plug-ins removed during the loop are skipped.
		for (int intPlugIn = 0; intPlugIn < getLAN_PlugInCount(); intPlugIn++) {
			LAN_PlugIn o_LAN_PlugIn = getLAN_PlugIn(intPlugIn);
			if (o_LAN_PlugIn != null) {
				// Only output plug-ins (type 0) on Art-Net (protocol 1) whose device is a
				// LAN_Device_ArtNet with a detected configuration are written. Each such device
				// gets its own write to its remote address.
				if (o_LAN_PlugIn.getPlugInType() == 0) {
					if (o_LAN_PlugIn.getProtocolType() == 1) {
						LAN_Device o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
						if (o_LAN_Device != null) {
							if (o_LAN_Device instanceof LAN_Device_ArtNet) {
								ProtocolConfiguration_ArtNet o_ProtocolConfiguration = ((LAN_Device_ArtNet) o_LAN_Device).getProtocolConfigurationDetected();
								InetAddress o_RemoteInetAddress = ((LAN_Device_ArtNet) o_LAN_Device).getRemoteInetAddress();
								if (o_ProtocolConfiguration != null) {
									if (o_ProtocolConfiguration.writeValues(this, o_RemoteInetAddress, m_ArtNetSenderSequenceNumber, p_ChangedAddresses, p_AllValues) == true) {
										boolSended = true;
									}
								}
							}
						}
					}
				}
			}
		}

		if (boolSended) {
			// The sequence number is shared by every Art-Net device written in one pass and
			// advances once per pass that sent anything. It stays in 1..255 and 0 is never sent:
			// after 255 the next value is 1.
			m_ArtNetSenderSequenceNumber++;
			if (m_ArtNetSenderSequenceNumber > 0xFF) {
				m_ArtNetSenderSequenceNumber = 0x01;
			}
		}
		return boolSended;
	}

	/**
	 * Sets the DMX plug-in type.
	 *
	 * @param p_DMXPluginType
	 * The type of the plug-in.
	 * @return boolean
	 */
	public boolean setDMXPluginType(int p_DMXPluginType) {
		if (p_DMXPluginType != -1
				&& p_DMXPluginType != 1
				&& p_DMXPluginType != 0) {
			return false;
		}
		// -1 is accepted as input but stored as 0, so after this call the type is always 0 or 1.
		// Values other than -1, 0 and 1 are rejected with false.
		if(p_DMXPluginType < 0) {
			p_DMXPluginType = 0;
		}
		if (m_PlugInType == p_DMXPluginType) {
			return true;
		}
		DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface;
		synchronized (m_SyncPlugIn) {
			m_PlugInType = p_DMXPluginType;
			o_DMXHardwarePluginFeedbackInterface = m_DMXHardwarePluginFeedbackInterface;
		}
		// The plugged universe is notified outside the lock, using the reference read together
		// with the type change.
		if (o_DMXHardwarePluginFeedbackInterface != null) {
			o_DMXHardwarePluginFeedbackInterface.eventPluginChanged(m_LAN_Interface, this);
		}
		return true;
	}

	/**
	 * Gets the hardware interface.
	 *
	 * @return
	 * The hardware interface using this hardware interface.<br>
	 * <code>null</code> if there isn't a reference.
	 */
	@Override
	public DMXHardwarePluginFeedbackInterface getDMXHardwarePluginFeedbackInterface() {
		return m_DMXHardwarePluginFeedbackInterface;
	}

	/**
	 * The universe number doubles as the plug-in index.
	 */
	@Override
	public int getPluginIndex() {
		return getUniverseNumber();
	}

	/**
	 * Gets the DMX hardware interface that belongs to this plug-in.
	 *
	 * @return DMXHardwareInterface
	 * The interface of this plug-in.
	 */
	@Override
	public DMXHardwareInterface getDMXHardwareInterface() {
		return m_LAN_Interface;
	}

	/**
	 * Checks the connection status.<br>
	 * Informs the listeners if there is any change in connection status.
	 */
	public void checkConnectionStatus() {
		int intConnectionStatus_ACN_1_31 = 2;
		LAN_Interface o_LAN_Interface;
		synchronized (m_SyncPlugIn) {
			o_LAN_Interface = m_LAN_Interface;
			if (o_LAN_Interface == null) {
				return;
			}
			// First check the connection status of all SACN/E1.31 connections.
			for (int intNetwork = 0; intNetwork < o_LAN_Interface.getLAN_NetworkInterfaceCount(); intNetwork++) {
				LAN_NetworkInterface o_LAN_NetworkInterface = o_LAN_Interface.getLAN_NetworkInterface(intNetwork);
				if (o_LAN_NetworkInterface != null) {
					if (o_LAN_NetworkInterface.getSelected() == false) {
						continue;
					}
					ACN_Direct_ProtocolConfiguration_ACN_1_31 o_ProtocolConfiguration_SACN = m_Protocols_SACN.get(o_LAN_NetworkInterface);
					if (o_ProtocolConfiguration_SACN != null) {
						// At least one SACN/E1.31 is connected to the network.
						if (o_ProtocolConfiguration_SACN.getConnectionStatus() == 5) {
							intConnectionStatus_ACN_1_31 = 5;
						}
					}
				}
			}
		}

		int intConnectionStatus;
		int oldValue = m_ConnectionStatus;
		boolean boolSomeChecked = false;
		boolean boolSomeNotChecked = false;
		if (getLAN_PlugInCount() <= 0) {
			intConnectionStatus = 2;
		}
		else {
			for (int intPlugIn = 0; intPlugIn < getLAN_PlugInCount(); intPlugIn++) {
				LAN_PlugIn o_LAN_PlugIn = getLAN_PlugIn(intPlugIn);
				if (o_LAN_PlugIn != null) {
					if (o_LAN_PlugIn.getProtocolType() == 3) {
						o_LAN_PlugIn.setConnectionStatus(intConnectionStatus_ACN_1_31);
					}
					intConnectionStatus = o_LAN_PlugIn.getConnectionStatus();
					if (intConnectionStatus == 5) {
						boolSomeChecked = true;
					}
					else {
						boolSomeNotChecked = true;
					}
				}
			}
		}
		// Status rule: no plug-in at 5 gives 2, all at 5 gives 5, a mix gives 6. Example: three
		// plug-ins with statuses 5, 5 and 2 give 6. With no plug-ins both flags stay false, so the
		// result is 2.
		if (boolSomeChecked == false) {
			m_ConnectionStatus = 2;
		}
		else {
			if (boolSomeNotChecked == false) {
				m_ConnectionStatus = 5;
			}
			else {
				m_ConnectionStatus = 6;
			}
		}
		refreshToolTipText();
		// Listeners, the plugged universe and the interface are told only on a real change, but
		// the interface re-checks its own status on every call.
		if (oldValue != m_ConnectionStatus) {
			m_PropertyChangeSupport.firePropertyChange(PROP_CONNECTIONSTATUS, oldValue, m_ConnectionStatus);
			DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = m_DMXHardwarePluginFeedbackInterface;
			if (o_DMXHardwarePluginFeedbackInterface != null) {
				o_DMXHardwarePluginFeedbackInterface.eventPluginConnectionStatus(o_LAN_Interface, this, m_ConnectionStatus, "");
			}
			o_LAN_Interface.fireHardwareInterfaceConnectionStatus(this, m_ConnectionStatus, "");
		}
		o_LAN_Interface.checkConnectionStatus();
	}

	/**
	 * Gets the connection status of this plug-in.<br>
	 * The status will be updated and the changed properties will be send
	 * to the listeners according to changes in the connection status
	 * of the plug-ins under this universe.<br>
	 * <br>
	 * <ul>
	 * <li>2: not connected</li>
	 * <li>5: all plug-ins connected</li>
	 * <li>6: some plug-ins connected</li>
	 * </ul>
	 *
	 * @return Int
	 * The connection status.
	 */
	public int getConnectionStatus() {
		return m_ConnectionStatus;
	}

	/**
	 * Gets the key of the LAN_Universe.
	 *
	 * @return
	 * The key.
	 */
	@Override
	public String getDMXPluginInfo() {
		return m_Key;
	}

	/**
	 * Gets the plug-in type of this plug-in.
	 *
	 * @return int
	 * The plug-in type of this plug-in.<br>
	 * <ul>
	 * <li>-1: DMX no plugin I/O available.</li>
	 * <li>0: Is a DMX out.</li>
	 * <li>1: Is a DMX in.</li>
	 * </ul>
	 */
	@Override
	public int getDMXPluginType() {
		return m_PlugInType;
	}

	@Override
	public boolean changeDMXPluginType(int p_DMXPlugInType) {
		// Returns false only when the type is already equal. No listener or plugged universe is
		// informed of the change.
		if (m_PlugInType == p_DMXPlugInType) {
			return false;
		}
		m_PlugInType = p_DMXPlugInType;
		return true;
	}

	/**
	 * Request a connection between the connectee and the connected component.
	 *
	 * @param p_DMXUniverseFeedbackInterface
	 * The DMX universe component to connect the DMX LAN-Universe.<br>
	 * <code>null</code> for a disconnect.
	 */
	@Override
	public boolean requestDMXPlugConnection(DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse();
		DMXHardwarePluginFeedbackInterface oldValue = o_DMXUniverseFeedbackInterface;
		LAN_Interface o_LAN_Interface = m_LAN_Interface;
		if (o_LAN_Interface == null) {
			// With no interface, as after close(), a connection request reports success without
			// doing anything.
			return true;
		}
		if (o_DMXUniverseFeedbackInterface == p_DMXUniverseFeedbackInterface) {
			return true;
		}
		// Order matters: the old DMX universe is told about the disconnect before the new
		// reference is stored, and the new one is told only after it is stored.
		if (o_DMXUniverseFeedbackInterface != null) {
			o_DMXUniverseFeedbackInterface.eventPlugin(o_LAN_Interface, this, null);
		}
		setDMXHardwarePluginFeedbackInterface(p_DMXUniverseFeedbackInterface);
		if (p_DMXUniverseFeedbackInterface != null) {
			p_DMXUniverseFeedbackInterface.eventPlugin(o_LAN_Interface, this, p_DMXUniverseFeedbackInterface);
		}
		o_LAN_Interface.firePlugStatus(this, oldValue, p_DMXUniverseFeedbackInterface);
		m_PropertyChangeSupport.firePropertyChange(PROP_DMXHARDWAREFEEDBACKINTERFACE, oldValue, m_DMXHardwarePluginFeedbackInterface);
		if (p_DMXUniverseFeedbackInterface != null) {
			// An input universe immediately pushes its current values to the newly plugged DMX
			// universe. A plug-in type other than 0 or 1 returns false, but the connection has
			// already been made and announced at this point.
			switch (m_PlugInType) {
				case 0:
					break;
				case 1:
					// It is an input plug-in
					// Send the current values to the universe.
					o_LAN_Interface.fireReadValuesSucces(this, m_DMXValues);
					break;
				default:
					return false;
			}
		}
		else {
			// A disconnect may close this universe entirely when it has no LAN plug-ins left.
			checkDeleteLAN_Universe();
		}
		return true;
	}

	/**
	 * Sets an <code>DMXHardwarePluginFeedbackInterface</code> in the <code>LAN_Universe</code>.
	 *
	 * @param p_DMXHardwarePluginFeedbackInterface
	 * The DMXUniverseFeedbackInterface
	 */
	private void setDMXHardwarePluginFeedbackInterface(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface) {
		synchronized (m_SyncWrite) {
			m_DMXHardwarePluginFeedbackInterface = p_DMXHardwarePluginFeedbackInterface;
			// Unplugging zeroes the values. An input universe plugged in later therefore first
			// pushes zeros to its new DMX universe until fresh packets arrive.
			if (p_DMXHardwarePluginFeedbackInterface == null) {
				// Set all values to zero;
				for (int intValue = 0; intValue < m_DMXValues.length; intValue++) {
					m_DMXValues[intValue] = 0;
				}
			}
		}
	}

	/**
	 * Gets the plugged in the DMX universe.
	 *
	 * @return DMXUniverseFeedbackInterface
	 * A DMXUniverseFeedbackInterface
	 */
	@Override
	public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse() {
		return m_DMXHardwarePluginFeedbackInterface;
	}

	/**
	 * FromInterface method, returns the DMXPluginValues array.
	 *
	 * @return
	 * The DMX values of this universe.
	 */
	@Override
	public int[] getDMXPluginValues() {
		return m_DMXValues;
	}

	/**
	 * A property of an underlying object (or a connected non DMX component) has been changed.
	 *
	 * @param p_DMXHardwarePluginFeedbackInterface
	 * The DMXHardwarePluginFeedbackInterface becomes to the DMXHardwarePluginInterface or example
	 * a other universe is selected on the invisible plug.<br>
	 * <code>null</code> for a disconnect.
	 */
	@Override
	public void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface) {
		setDMXHardwarePluginFeedbackInterface(p_DMXHardwarePluginFeedbackInterface);
		LAN_Interface o_LAN_Interface;
		synchronized (m_SyncPlugIn) {
			o_LAN_Interface = m_LAN_Interface;
		}
		if (o_LAN_Interface != null) {
			o_LAN_Interface.fireHardwareInterfacePluginChanged(this);
		}
	}

	/**
	 * Requests the underlying object (or not DMX component) to write the given list of changed values.<br>
	 * All addresses start with zero based array indexes.
	 *
	 * @param p_ChangedAddresses The changed addresses to write.
	 *
	 * @param p_AllValues The DMX data of the current universe.
	 *
	 * @return boolean The result of this write.<br>
	 * <code>true</code>, for successful writing.
	 */
	@Override
	public boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {
		LAN_Interface o_LAN_Interface = m_LAN_Interface;
		if (o_LAN_Interface == null) {
			return false;
		}
		boolean boolSended = false;
		synchronized (m_SyncWrite) {
			// Both protocols are always tried; a success on sACN/E1.31 does not skip Art-Net, and
			// the write counts as sent if either one succeeds.
			if (writeValuesToSACN(p_ChangedAddresses, p_AllValues) == true) {
				boolSended = true;
			}
			if (writeValuesToArtNet(p_ChangedAddresses, p_AllValues) == true) {
				boolSended = true;
			}
			if (boolSended) {
				// Only values that were actually sent are kept in m_DMXValues, so
				// refreshWriteValues_Output later resends the last transmitted frame and not a
				// rejected one. Copies p_AllValues.length entries, so p_AllValues must not be
				// longer than the address count this universe was created with.
				System.arraycopy(p_AllValues, 0, m_DMXValues, 0, p_AllValues.length);
			}
		}
		if (boolSended) {
			o_LAN_Interface.fireWriteValuesSuccess(this, m_DMXValues);
		}
		else {
			o_LAN_Interface.fireWriteValuesFailed(this, 900, "Values not sended");
		}
		return boolSended;
	}

	/**
	 * A request for the underlying object (or not DMX component) to
	 * write the output values of the plug
	 * (as soon as possible).
	 *
	 * @return
	 * <code>true</code> if the values were sent.
	 */
	@Override
	public boolean refreshWriteValues_Output() {
		boolean boolSended = false;
		// Input universes never resend. Nothing is sent without plug-ins or a plugged DMX
		// universe.
		if (m_PlugInType == 1) {
			return false;
		}
		if (m_LAN_PlugIns.size() <= 0) {
			return false;
		}
		if (m_DMXHardwarePluginFeedbackInterface == null) {
			return false;
		}
		synchronized (m_SyncWrite) {
			// Resends the stored values with no list of changed addresses.
			if (writeValuesToSACN(null, m_DMXValues) == true) {
				boolSended = true;
			}
			if (writeValuesToArtNet(null, m_DMXValues) == true) {
				boolSended = true;
			}
		}
		return boolSended;
	}

	/**
	 * Requests the underlying object (or not DMX component) to read the given list of changed values.<br>.
	 * All addresses start with zero based array indexes.
	 *
	 * @param p_Addresses The addresses to read.
	 *
	 * @return boolean The result of this request.<br>
	 * <code>true</code>, for successful request.
	 */
	@Override
	public boolean requestReadValues(ArrayList<Integer> p_Addresses) {
		LAN_Interface o_LAN_Interface = m_LAN_Interface;
		if (o_LAN_Interface == null) {
			return false;
		}
		return o_LAN_Interface.requestReadValues(this, p_Addresses);
	}

	/**
	 * Requests to write the midimessage.
	 *
	 * @param p_MIDIBytes
	 * The bytes to write.
	 *
	 * @return
	 * Always <code>false</code>, MIDI is not supported.
	 */
	public boolean requestWriteMIDIMessage(byte[] p_MIDIBytes) {
		return false;
	}

	/**
	 * Adds a <code>PropertyChangeListener</code> to the standard
	 * listener list.
	 *
	 * @param p_PropertyChangeListener The listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
		if (p_PropertyChangeListener == null) {
			return;
		}
		if (m_PropertyChangeSupport != null) {
			m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
		}
	}

	/**
	 * Removes a <code>PropertyChangeListener</code> from the standard
	 * listener list.
	 *
	 * @param p_PropertyChangeListener The listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
		if (m_PropertyChangeSupport != null) {
			m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
		}
	}

	/**
	 * This method gets called when one of the network interfaces or one of the
	 * LAN plug-ins has changed.
	 *
	 * @param evt
	 * A PropertyChangeEvent object describing the event source
	 * and the property that has changed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof LAN_NetworkInterface) {
			switch (evt.getPropertyName()) {
				// A change in the interface's address list can mean a new DHCP address, so the
				// sACN/E1.31 connections are compared and reconnected where needed. Selection
				// changes are not handled here.
				case LAN_NetworkInterface.PROP_ADDRESSSIZE:
					// Something changed in the IP addresses, so the SACN/E1.31
					// connections are connected or reconnected where needed.
					checkSACNLANProtocols();
					break;
				case LAN_NetworkInterface.PROP_SELECTED:
				default:
					break;
			}
		}
		// Plug-in changes only rebuild the tooltip; the connection status is not recomputed here.
		if (evt.getSource() instanceof LAN_PlugIn) {
			refreshToolTipText();
		}
	}

	public void refreshToolTipText() {
		// The tooltip is null without plug-ins, otherwise HTML with the universe name on the first
		// line. Each plug-in gets a line in green (rgb(0,200,0)) when its status is 5 and in red
		// otherwise.
		if (getLAN_PlugInCount() <= 0) {
			m_ToolTipText = null;
		}
		else {
			StringBuilder o_StringBuilder = new StringBuilder();
			o_StringBuilder.append("<html>");
			o_StringBuilder.append(getName());
			o_StringBuilder.append("<br>");
			for (int intPlugIn = 0; intPlugIn < getLAN_PlugInCount(); intPlugIn++) {
				LAN_PlugIn o_LAN_PlugIn = getLAN_PlugIn(intPlugIn);
				if (o_LAN_PlugIn != null) {
					LAN_Device o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
					if (o_LAN_Device != null) {
						if (o_LAN_PlugIn.getConnectionStatus() == 5) {
							o_StringBuilder.append("<font color = rgb(0,200,0)>");
						}
						else {
							o_StringBuilder.append("<font color = rgb(200,0,0)>");
						}
						if (o_LAN_Device instanceof LAN_Device_ArtNet) {
							int intBindIndex = o_LAN_Device.getBindIndex(o_LAN_PlugIn);
							LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = ((LAN_Device_ArtNet) o_LAN_Device).getBindIndexStructure(intBindIndex);
							if (o_BindIndexStructure == null) {
								// Art-Net plug-ins without a bind index structure get no name
								// line.
								continue;
							}
							o_StringBuilder.append(o_LAN_Device.getName());
							o_StringBuilder.append(" ");
							o_StringBuilder.append(o_BindIndexStructure.getShortName());
							o_StringBuilder.append(": ");
						}
						else {
							o_StringBuilder.append(o_LAN_Device.getName());
							o_StringBuilder.append(": ");
						}
						o_StringBuilder.append(o_LAN_PlugIn.getName());
						o_StringBuilder.append(" ");
						o_StringBuilder.append(Protocols.getProtocolName(o_LAN_PlugIn.getProtocolType()));
						o_StringBuilder.append("<br>");
					}
				}
			}
			o_StringBuilder.append("</html>");
			m_ToolTipText = o_StringBuilder.toString();
		}
	}

	public String getToolTipText() {
		return m_ToolTipText;
	}

	public static class LAN_UniverseTableModel extends TableAndListModel<LAN_Universe> implements PropertyChangeListener {

		/**
		 * The number of visible columns.
		 */
		public static final int COLUMNCOUNT = 1;

		/**
		 * Index for column with name.
		 */
		public static final int COLUMNINDEX_UNIVERSENAME = 0;
		/**
		 * The text for column with name.
		 */
		@LiveLanguageString
		public static String COLUMN_UNIVERSENAME = "Name";

		/**
		 * The LAN universes by their id.
		 */
		private HashMap<String, LAN_Universe> m_HAshMapLAN_Universes;

		private DefaultTableCellRenderer m_Renderer_Name;

		/**
		 * Synchronisation object for <code>m_HAshMapLAN_Universes</code> and the model elements.
		 */
		private final Object m_SyncObject = new Object();

		public LAN_UniverseTableModel() {
			super(false);
			initMembers();
			LiveLanguage.addLanguageListener(this, "LAN_Interface");
		}

		private void initMembers() {
			m_HAshMapLAN_Universes = new HashMap<String, LAN_Universe>();
			m_Renderer_Name = new TableCellRenderer_LAN_UniverseName();
		}

		@Override
		public void finishJTable(JTable p_JTable) {
			if (p_JTable == null) {
				return;
			}
			TableRowSorter<LAN_UniverseTableModel> o_TableRowSorter = new TableRowSorter<LAN_UniverseTableModel>(this);
			o_TableRowSorter.setComparator(COLUMNINDEX_UNIVERSENAME, new StringComparator_Normal());
			super.finishJTable(p_JTable, o_TableRowSorter, null);
			p_JTable.getColumnModel().getColumn(COLUMNINDEX_UNIVERSENAME).setCellRenderer(m_Renderer_Name);
			if (o_TableRowSorter != null) {
				// One toggle on an unsorted column sorts by name in ascending order at start.
				o_TableRowSorter.toggleSortOrder(COLUMNINDEX_UNIVERSENAME);
			}
		}

		/**
		 * Sorts strings normal.
		 */
		public static class StringComparator_Normal implements Comparator<String> {

			@Override
			public int compare(String o1, String o2) {
				// A null on either side compares as equal.
				if (o1 == null || o2 == null) {
					return 0;
				}
				return o1.compareToIgnoreCase(o2);
			}
		}

		/**
		 * Compares strings as integer values.
		 */
		public static class StringComparator_NumericInteger implements Comparator<String> {

			@Override
			public int compare(String o1, String o2) {
				if (o1 == null || o2 == null) {
					return 0;
				}
				Integer int1;
				Integer int2;
				try {
					int1 = Integer.valueOf(o1);
					int2 = Integer.valueOf(o2);
				} catch (Exception ex) {
					return 0;
				}
				return int1.compareTo(int2);
			}
		}

		public boolean contains(String p_ID) {
			if (p_ID == null) {
				return false;
			}
			LAN_Universe o_LAN_Universe = getLAN_Universe(p_ID);
			if (o_LAN_Universe == null) {
				return false;
			}
			return true;
		}

		public LAN_Universe getLAN_Universe(String p_ID) {
			synchronized (m_SyncObject) {
				return m_HAshMapLAN_Universes.get(p_ID);
			}
		}

		public void addLAN_Universe(LAN_Universe p_LAN_Universe) {
			if (p_LAN_Universe == null) {
				return;
			}
			synchronized (m_SyncObject) {
				if (add(p_LAN_Universe)) {
					// Entries are keyed by getID, so universes whose keys are equal share one map
					// slot.
					m_HAshMapLAN_Universes.put(p_LAN_Universe.getID(), p_LAN_Universe);
					// The model listens to each added universe so its row is refreshed on
					// connection status or plug changes.
					p_LAN_Universe.addPropertyChangeListener(this);
				}
			}
		}

		public void removeLAN_Universe(LAN_Universe p_LAN_Universe) {
			if (p_LAN_Universe == null) {
				return;
			}
			synchronized (m_SyncObject) {
				if (remove(p_LAN_Universe)) {
					p_LAN_Universe.removePropertyChangeListener(this);
					m_HAshMapLAN_Universes.remove(p_LAN_Universe.getID());
				}
			}
		}

		public void addSelectedLAN_Universe(JTable p_JTable, LAN_Universe p_LAN_Universe) {
			if (p_JTable == null) {
				return;
			}
			if (p_LAN_Universe == null) {
				return;
			}
			synchronized (m_SyncObject) {
				addSelectedElement(p_JTable, p_LAN_Universe);
			}
		}

		public void removeSelectedLAN_Universe(JTable p_JTable, LAN_Universe p_LAN_Universe) {
			if (p_JTable == null) {
				return;
			}
			if (p_LAN_Universe == null) {
				return;
			}
			synchronized (m_SyncObject) {
				removeSelectedElement(p_JTable, p_LAN_Universe);
			}
		}

		public LAN_Universe getLAN_Universe(int p_Index) {
			if (p_Index < 0) {
				return null;
			}
			synchronized (m_SyncObject) {
				return get(p_Index);
			}
		}

		/**
		 * Returns the number of columns in the model. A
		 * <code>JTable</code> uses this method to determine how many columns it
		 * should create and display by default.
		 *
		 * @return the number of columns in the model
		 * @see #getRowCount
		 */
		@Override
		public int getColumnCount() {
			return COLUMNCOUNT;
		}

		/**
		 * Returns the name of the column appearing in the view column position
		 * <code>col</code>. A column's name is used in the user interface.
		 *
		 * @param col the column in the model being queried
		 * @return the name of the column
		 */
		@Override
		public String getColumnName(int col) {
			switch (col) {
				case COLUMNINDEX_UNIVERSENAME:
					return COLUMN_UNIVERSENAME;
				default:
					return "";
			}
		}

		public DefaultTableCellRenderer getDefaultTableCellRenderer(int p_Column) {
			switch (p_Column) {
				case COLUMNINDEX_UNIVERSENAME:
					return m_Renderer_Name;
				default:
					return null;
			}
		}

		/**
		 * Returns the value for the cell of the given universe at
		 * <code>columnIndex</code>.
		 *
		 * @param p_LAN_Universe
		 * the universe of the row
		 * @param columnIndex
		 * the column whose value is to be queried
		 * @return the value Object at the specified cell
		 */
		@Override
		public Object getValue(LAN_Universe p_LAN_Universe, int columnIndex) {
			StringBuilder o_StringBuilder = new StringBuilder();
			synchronized (m_SyncObject) {
				if (p_LAN_Universe == null) {
					return o_StringBuilder.toString();
				}
				switch (columnIndex) {
					case COLUMNINDEX_UNIVERSENAME:
						o_StringBuilder.append(p_LAN_Universe.getName());
						DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = p_LAN_Universe.getDMXHardwarePluginFeedbackInterface();
						if (o_DMXHardwarePluginFeedbackInterface != null) {
							// Input universes show " -> " and all others " <- " before the plugged
							// universe's name, for example "Input_3 -> " followed by that name.
							if (p_LAN_Universe.getDMXPluginType() == 1) {
								o_StringBuilder.append(" -> ");
							} else {
								o_StringBuilder.append(" <- ");
							}
							o_StringBuilder.append(o_DMXHardwarePluginFeedbackInterface.getName());
						}
						break;
				}
				return o_StringBuilder.toString();
			}
		}

		/**
		 * Returns true if the cell at
		 * <code>row</code> and
		 * <code>col</code> is editable. Otherwise,
		 * <code>setValue</code> on the cell will not change the value of that
		 * cell.
		 *
		 * @param row the row whose value to be queried
		 * @param col the column whose value to be queried
		 * @return true if the cell is editable
		 * @see #setValue
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			LAN_Universe o_LAN_Universe = getLAN_Universe(row);
			if (o_LAN_Universe == null) {
				return false;
			}
			switch (col) {
				case COLUMNINDEX_UNIVERSENAME:
					return false;
				default:
					return false;
			}
		}

		/**
		 * Sets the value in the cell of the given universe at
		 * <code>col</code> to
		 * <code>value</code>.
		 *
		 * @param p_LAN_Universe the universe of the row
		 * @param value the new value
		 * @param col the column whose value is to be changed
		 * @see #getValue
		 * @see #isCellEditable
		 */
		@Override
		public void setValue(LAN_Universe p_LAN_Universe, Object value, int col) {
			// A null universe is ignored; no column is editable.
			synchronized (m_SyncObject) {
				if (p_LAN_Universe == null) {
					return;
				}
			}
			switch (col) {
			}
		}

		/**
		 * This method gets called when a bound property is changed.
		 *
		 * @param evt
		 * A PropertyChangeEvent object describing the event source
		 * and the property that has changed.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getSource() instanceof LAN_Universe) {
				LAN_Universe o_LAN_Universe = (LAN_Universe) evt.getSource();
				if (LAN_Universe.PROP_CONNECTIONSTATUS.equals(evt.getPropertyName())) {
					changedElement(o_LAN_Universe);
				}
				if (LAN_Universe.PROP_DMXHARDWAREFEEDBACKINTERFACE.equals(evt.getPropertyName())) {
					changedElement(o_LAN_Universe);
				}
			}
		}
	}

	public static class TableCellRenderer_LAN_UniverseName extends DefaultTableCellRenderer {

		/**
		 * Non selected border.
		 */
		protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		/**
		 * Selected border.
		 */
		protected static Border selectedBorder = new LineBorder(Color.BLUE, 2);
		/**
		 * One label is reused for every cell, so each call has to set every property it relies on.
		 */
		private JLabelBackground m_JLabelBackground;

		public TableCellRenderer_LAN_UniverseName() {
			initComponents();
		}

		private void initComponents() {
			m_JLabelBackground = new JLabelBackground();
			m_JLabelBackground.setBackgroundStyle(JLabelBackground.BACKGROUND_STYLE_GRADIENT);
			m_JLabelBackground.setBackgroundGradientAngle(90);
			m_JLabelBackground.setBackgroundGradientColorFrom(Color.BLACK);
			m_JLabelBackground.setBackgroundGradientColorTo(Color.BLACK);
			m_JLabelBackground.setBackgroundOpaque(true);
		}

		/**
		 * Returns the label used to paint the cell, with a gradient background
		 * showing the connection status of the universe.
		 *
		 * @param table The <b>JTable</b> we're painting.
		 * @param value The value of the cell.
		 * @param isSelected True if the specified cell was selected.
		 * @param hasFocus True if the specified cell has the focus.
		 * @param row The view row of the cell.
		 * @param column The view column of the cell.
		 * @return The component to paint the cell.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (table == null) {
				return m_JLabelBackground;
			}
			Color o_Background = table.getBackground();
			Color o_Foreground = table.getForeground();
			if (isSelected) {
				if (table.hasFocus()) {
					o_Background = UIManager.getColor("Table.selectionBackground");
					o_Foreground = UIManager.getColor("Table.selectionForeground");
				} else {
					o_Background = UIManager.getColor("Table.selectionInactiveBackground");
					o_Foreground = UIManager.getColor("Table.selectionInactiveForeground");
				}
			}
			setBackground(o_Background);
			setForeground(o_Foreground);
			// The sorter reorders rows, so the view row is converted before the model is asked.
			// The cast requires this renderer to be used only with a LAN_UniverseTableModel.
			int intRowModel = table.convertRowIndexToModel(row);
			LAN_UniverseTableModel o_LAN_UniverseTableModel = (LAN_UniverseTableModel) table.getModel();
			LAN_Universe o_LAN_Universe = o_LAN_UniverseTableModel.getLAN_Universe(intRowModel);
			if (o_LAN_Universe == null) {
				return m_JLabelBackground;
			}
			Color o_ColorStatus = table.getBackground();
			switch (o_LAN_Universe.getConnectionStatus()) {
				case 5:
					o_ColorStatus = DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED;
					break;
				case 6:
					o_ColorStatus = DMXHardwareInterface.COLOR_CONNECTIONSTATUS_SOMECHECKED;
					break;
				default:
					o_ColorStatus = DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED;

			}
			// Output universes fade from the table background into the status colour, input
			// universes from the status colour into the background.
			switch (o_LAN_Universe.getDMXPluginType()) {
				case 0:
					m_JLabelBackground.setBackgroundGradientColorFrom(table.getBackground());
					m_JLabelBackground.setBackgroundGradientColorTo(o_ColorStatus);
					break;
				case 1:
					m_JLabelBackground.setBackgroundGradientColorFrom(o_ColorStatus);
					m_JLabelBackground.setBackgroundGradientColorTo(table.getBackground());
					break;
			}
			m_JLabelBackground.setFont(table.getFont());
			Border border = null;
			if (isSelected) {
				border = selectedBorder;
			} else {
				border = noFocusBorder;
			}
			m_JLabelBackground.setBorder(border);
			setValue(value);
			m_JLabelBackground.setToolTipText(o_LAN_Universe.getToolTipText());
			return m_JLabelBackground;
		}

		@Override
		protected void setValue(Object value) {
			m_JLabelBackground.setText((value == null) ? "" : value.toString());
		}
	}
}

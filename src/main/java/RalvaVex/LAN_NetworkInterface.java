/*
 * Wraps one operating-system network interface for a LAN selection list, tracking its IP
 * addresses, their broadcast addresses and a selected flag, and provides a Swing table model and
 * two cell renderers that show these rows. Address data lives in four index-aligned lists guarded
 * by one lock. A scan calls checkNetworkStarted, then addInetAddress or setDetected for each
 * address seen, then checkNetworkEnded to drop the rest. Address-count and selection changes are
 * fired as property events, which the table model turns into changedElement calls for that row.
 * The MAC address is worked out once at construction: by a platform command on macOS or Linux-like
 * systems, otherwise from the interface's hardware bytes.
 */
package RalvaVex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingModelPackage.TableAndListModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class LAN_NetworkInterface {
  /**
   * Owner that is told about close and about every selection change; setSelected and close call it
   * without a null check, so it must be non-null.
   */
  private LAN_Interface m_LAN_Interface;
  private NetworkInterface m_NetworkInterface;
  /**
   * Copied from NetworkInterface.getIndex at construction; a negative value makes
   * calculateMacAddress return an empty string without trying any platform.
   */
  private int m_NetworkIndex;
  private String m_MacAddress;
  /**
   * First of four parallel lists: entry i of this list, m_InetAddresses, m_InetAddresses_Broadcast
   * and m_InetAddresses_Detected all describe the same address, and addInetAddress and
   * removeInetAddress always add or remove at the same index in all four.
   */
  private ArrayList<InterfaceAddress> m_InterfaceAddresses;
  private ArrayList<InetAddress> m_InetAddresses;
  private ArrayList<InetAddress> m_InetAddresses_Broadcast;
  /**
   * Per-address flags for the scan cycle: cleared by checkNetworkStarted, set by addInetAddress or
   * setDetected, and read by checkNetworkEnded to decide which entries to drop.
   */
  private ArrayList<Boolean> m_InetAddresses_Detected;
  /**
   * Lock for the four address lists; it is also held while PROP_ADDRESSSIZE events fire from
   * checkNetworkEnded.
   */
  private final Object m_SyncInetAddress = new Object();
  private boolean m_Selected;
  public static final String PROP_SELECTED = "propSelected";
  public static final String PROP_ADDRESSSIZE = "propAddressSize";
  private PropertyChangeSupport m_PropertyChangeSupport;
  /**
   * Interface-wide flag, separate from the per-address flags; only setDetected(boolean) and
   * getDetected touch it.
   */
  private boolean m_Detected;

  /**
   * initMembers resets m_NetworkInterface to null, so the interface must be assigned after it.
   * m_NetworkIndex must be set before calculateMacAddress, which reads it both for the negative
   * check and for the Linux device name.
   */
  public LAN_NetworkInterface(LAN_Interface p_LAN_Interface, NetworkInterface p_NetworkInterface) {
    m_LAN_Interface = p_LAN_Interface;
    initMembers();
    m_NetworkInterface = p_NetworkInterface;
    m_NetworkIndex = m_NetworkInterface.getIndex();
    m_MacAddress = calculateMacAddress();
  }

  private void initMembers() {
    m_NetworkInterface = null;
    m_InterfaceAddresses = new ArrayList<>();
    m_InetAddresses = new ArrayList<>();
    m_InetAddresses_Broadcast = new ArrayList<>();
    m_InetAddresses_Detected = new ArrayList<>();
    m_Selected = false;
    m_Detected = false;
    m_PropertyChangeSupport = new PropertyChangeSupport(this);
  }

  /**
   * After this, getNetworkInterface returns null, so the table shows the row unticked with an
   * empty name.
   */
  public void close() {
    m_LAN_Interface.removeLAN_NetworkInterface(this);
    m_NetworkInterface = null;
    m_InetAddresses.clear();
    m_InetAddresses_Broadcast.clear();
  }

  /**
   * Equal values return early, so neither listeners nor the owner hear about a no-op. Listeners
   * are notified before the owner's changeSelectedLAN_NetworkInterface.
   */
  public void setSelected(boolean p_Selected) {
    if (m_Selected == p_Selected) {
      return;
    }
    boolean oldValue = m_Selected;
    m_Selected = p_Selected;
    m_PropertyChangeSupport.firePropertyChange(PROP_SELECTED, oldValue, m_Selected);
    m_LAN_Interface.changeSelectedLAN_NetworkInterface(this);
  }

  public boolean getSelected() {
    return m_Selected;
  }

  public NetworkInterface getNetworkInterface() {
    return m_NetworkInterface;
  }

  public boolean addInetAddress(InetAddress p_InetAddress, InterfaceAddress p_InterfaceAddress) {
    if (p_InterfaceAddress == null) {
      return false;
    }
    boolean boolChanged = false;
    // Matching uses InetAddress.equals, so a different object holding the same address value
    // updates the existing entry instead of adding a second one.
    int intIndex = m_InetAddresses.indexOf(p_InetAddress);
    if (intIndex >= 0) {
      m_InterfaceAddresses.set(intIndex, p_InterfaceAddress);
      if (!Objects.equals(m_InetAddresses_Broadcast.get(intIndex), p_InterfaceAddress.getBroadcast())) {
        boolChanged = true;
      }
      m_InetAddresses_Broadcast.set(intIndex, p_InterfaceAddress.getBroadcast());
      m_InetAddresses_Detected.set(intIndex, true);
      return boolChanged;
    }
    int oldValue;
    int newValue;
    synchronized (m_SyncInetAddress) {
      oldValue = m_InetAddresses.size();
      m_InterfaceAddresses.add(p_InterfaceAddress);
      m_InetAddresses.add(p_InetAddress);
      m_InetAddresses_Broadcast.add(p_InterfaceAddress.getBroadcast());
      m_InetAddresses_Detected.add(true);
      newValue = m_InetAddresses.size();
    }
    // Fired after the lock is released, with the sizes before and after, e.g. 2 then 3.
    m_PropertyChangeSupport.firePropertyChange(PROP_ADDRESSSIZE, oldValue, newValue);
    return true;
  }

  /**
   * An unknown address gives index -1, which the int overload ignores.
   */
  public void removeInetAddress(InetAddress p_InetAddress) {
    int intIndex;
    synchronized (m_SyncInetAddress) {
      intIndex = m_InetAddresses.indexOf(p_InetAddress);
    }
    removeInetAddress(intIndex);
  }

  /**
   * The bounds checks run under the lock, so the index is checked against the same list sizes it
   * is removed from.
   */
  public void removeInetAddress(int intIndex) {
    int oldValue;
    int newValue;
    synchronized (m_SyncInetAddress) {
      if (intIndex < 0) {
        return;
      }
      if (intIndex >= m_InetAddresses.size()) {
        return;
      }
      oldValue = m_InetAddresses.size();
      m_InterfaceAddresses.remove(intIndex);
      m_InetAddresses.remove(intIndex);
      m_InetAddresses_Broadcast.remove(intIndex);
      m_InetAddresses_Detected.remove(intIndex);
      newValue = m_InetAddresses.size();
    }
    m_PropertyChangeSupport.firePropertyChange(PROP_ADDRESSSIZE, oldValue, newValue);
  }

  /**
   * Only marks an address already in the list; an unknown address is ignored rather than added.
   */
  public void setDetected(InetAddress p_InetAddress) {
    synchronized (m_SyncInetAddress) {
      int intIndex = m_InetAddresses.indexOf(p_InetAddress);
      if (intIndex < 0) {
        return;
      }
      m_InetAddresses_Detected.set(intIndex, true);
    }
  }

  /**
   * Read without the lock; if the list shrinks meanwhile, the index getters below return null for
   * indexes that are now past the end.
   */
  public int getInetAddressCount() {
    return m_InetAddresses.size();
  }

  /**
   * Out-of-range indexes, negative or too large, return null instead of throwing.
   */
  public InterfaceAddress getInterfaceAddress(int p_Index) {
    if (p_Index < 0) {
      return null;
    }
    synchronized (m_SyncInetAddress) {
      if (p_Index >= m_InterfaceAddresses.size()) {
        return null;
      }
      return m_InterfaceAddresses.get(p_Index);
    }
  }

  public InetAddress getInetAddress(int p_Index) {
    if (p_Index < 0) {
      return null;
    }
    synchronized (m_SyncInetAddress) {
      if (p_Index >= m_InetAddresses.size()) {
        return null;
      }
      return m_InetAddresses.get(p_Index);
    }
  }

  public InetAddress getInetAddressBroadcast(int p_Index) {
    if (p_Index < 0) {
      return null;
    }
    synchronized (m_SyncInetAddress) {
      if (p_Index >= m_InetAddresses_Broadcast.size()) {
        return null;
      }
      return m_InetAddresses_Broadcast.get(p_Index);
    }
  }

  /**
   * Starts a scan by clearing every detected flag; entries not re-marked before checkNetworkEnded
   * are removed.
   */
  public void checkNetworkStarted() {
    synchronized (m_SyncInetAddress) {
      for (int intIndex = 0; intIndex < m_InetAddresses_Detected.size(); intIndex++) {
        m_InetAddresses_Detected.set(intIndex, false);
      }
    }
  }

  /**
   * Walks backwards so a removal does not shift entries not yet visited. For example, flags [true,
   * false, false] remove index 2, then 1, leaving index 0. Java monitors are reentrant, so the
   * nested lock in removeInetAddress(int) does not block, and each removal fires its own
   * PROP_ADDRESSSIZE event.
   */
  public void checkNetworkEnded() {
    synchronized (m_SyncInetAddress) {
      for (int intIndex = m_InetAddresses_Detected.size() - 1; intIndex >= 0; intIndex--) {
        if (m_InetAddresses_Detected.get(intIndex) == false) {
          removeInetAddress(intIndex);
        }
      }
    }
  }

  /**
   * Null listeners are ignored here and in removePropertyChangeListener.
   */
  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
    if (p_PropertyChangeListener == null) {
      return;
    }
    m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
    if (p_PropertyChangeListener == null) {
      return;
    }
    m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
  }

  public void setDetected(boolean p_Detected) {
    m_Detected = p_Detected;
  }

  public boolean getDetected() {
    return m_Detected;
  }

  /**
   * Uses a platform command result only when it is exactly 17 characters, six two-digit groups
   * with five separators such as 00:1a:2b:3c:4d:5e. Anything else, including an empty string,
   * falls through to the hardware-address bytes.
   */
  public String calculateMacAddress() {
    if (m_NetworkIndex < 0) {
      return "";
    }
    String stringMacAddress = "";
    // The lowercased os.name is matched by substring: "mac os x" contains "mac", and "linux"
    // contains "nux".
    String stringOS = System.getProperty("os.name").toLowerCase();
    boolean boolFoundMacLinux = false;
    if (stringOS.indexOf("mac") >= 0) {
      // networksetup knows the device by its number N in the name enN, not by the interface index
      String stringName = m_NetworkInterface.getName();
      // A name such as en0 gives 0; any other name, such as lo0, gives -1, for which
      // calculateMacAddress_MACOSX returns an empty string.
      stringMacAddress = calculateMacAddress_MACOSX(stringName.matches("en\\d+") ? Integer.parseInt(stringName.substring(2)) : -1);
      if ((stringMacAddress != null) && (stringMacAddress.length() == 17)) {
        boolFoundMacLinux = true;
      }
    } else if ((stringOS.indexOf("nix") >= 0) || (stringOS.indexOf("nux") >= 0)) {
      stringMacAddress = calculateMacAddress_LINUX(m_NetworkIndex);
      if ((stringMacAddress != null) && (stringMacAddress.length() == 17)) {
        boolFoundMacLinux = true;
      }
    }
    if (boolFoundMacLinux) {
      return stringMacAddress;
    }

    return calculateMacAddressWindows(m_NetworkInterface);
  }

  /**
   * A failing getHardwareAddress gives an empty string, as does a null interface.
   */
  public static String calculateMacAddressWindows(NetworkInterface p_NetworkInterface) {
    if (p_NetworkInterface == null) {
      return "";
    }
    byte[] bytesHardwareAddress;
    try {
      bytesHardwareAddress = p_NetworkInterface.getHardwareAddress();
    } catch (Exception e) {
      return "";
    }
    return calculateMacAddressWindows(bytesHardwareAddress);
  }

  /**
   * Joins each byte as two uppercase hex digits with dashes. For example, bytes 0x00 0x1A 0x2B
   * 0x3C 0x4D 0x5E give 00-1A-2B-3C-4D-5E. A zero-length array gives an empty string.
   */
  public static String calculateMacAddressWindows(byte[] p_HardwareAddress) {
    if (p_HardwareAddress == null) {
      return "";
    }
    StringBuilder o_StringBuilder = new StringBuilder();
    for (int i = 0; i < p_HardwareAddress.length; i++) {
      // %02X on a byte prints its unsigned value, so (byte) -85 becomes AB.
      o_StringBuilder.append(String.format("%02X%s", p_HardwareAddress[i], (i < p_HardwareAddress.length - 1) ? "-" : ""));
    }
    return o_StringBuilder.toString();
  }

  /**
   * Reads the command's whole standard output one character at a time until read returns -1, then
   * returns the third space-separated token, trimmed. Any exception gives an empty string.
   */
  public static String calculateMacAddress_MACOSX(int p_InterfaceIndex) {
    if (p_InterfaceIndex < 0) {
      return "";
    }
    StringBuilder o_StringBuilder = new StringBuilder();
    try {
      // The device name is built from the number, so 0 queries en0.
      Process o_Process = Runtime.getRuntime().exec("networksetup -getmacaddress en" + String.valueOf(p_InterfaceIndex));
      BufferedReader o_BufferedReader = new BufferedReader(new InputStreamReader(o_Process.getInputStream()));
      int intChar;
      o_StringBuilder.delete(0, o_StringBuilder.length());
      intChar = o_BufferedReader.read();
      while (intChar >= 0) {
        o_StringBuilder.append((char) intChar);
        intChar = o_BufferedReader.read();
      }
      String stringReaden = o_StringBuilder.toString();
      // Output with fewer than three space-separated tokens gives an empty string.
      String[] o_StringsReaden = stringReaden.split(" ");
      if (o_StringsReaden.length < 3) {
        return "";
      }
      return o_StringsReaden[2].trim();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Builds the device name from the interface index, e.g. 2 gives eth2, and returns the whole
   * trimmed standard output. The caller accepts it only if it is 17 characters long.
   */
  public static String calculateMacAddress_LINUX(int p_InterfaceIndex) {
    if (p_InterfaceIndex < 0) {
      return "";
    }
    StringBuilder o_StringBuilder = new StringBuilder();
    try {
      Process o_Process = Runtime.getRuntime().exec("ip link show dev eth" + String.valueOf(p_InterfaceIndex) + " | grep -oE 'link/ether ([a-f0-9]{2}:){5}[a-f0-9]{2}' | cut -d' ' f2");
      BufferedReader o_BufferedReader = new BufferedReader(new InputStreamReader(o_Process.getInputStream()));
      int intChar;
      o_StringBuilder.delete(0, o_StringBuilder.length());
      intChar = o_BufferedReader.read();
      while (intChar >= 0) {
        o_StringBuilder.append((char) intChar);
        intChar = o_BufferedReader.read();
      }
      String stringReaden = o_StringBuilder.toString();
      // Trimming drops the trailing newline, which would otherwise make the length 18 and fail the
      // caller's 17-character check.
      stringReaden = stringReaden.trim();
      return stringReaden;
    } catch (Exception e) {
      return "";
    }
  }

  public String getMacAddress() {
    return m_MacAddress;
  }

  /**
   * Rows are LAN_NetworkInterface objects in three columns: a selection checkbox, the display
   * name, and all IP addresses. The model subscribes to each row it adds, so address-count and
   * selection events refresh that row.
   */
  public static class LAN_NetworkInterfaceTableModel extends TableAndListModel<LAN_NetworkInterface> implements PropertyChangeListener {
    public static final int COLUMNCOUNT = 3;
    public static final int COLUMNINDEX_SELECTED = 0;
    public static final int COLUMNINDEX_NETWORKINTERFACE = 1;
    public static final int COLUMNINDEX_FIRSTIP = 2;
    /**
     * Column titles are static non-final fields marked for LiveLanguage; getColumnName reads them
     * on each call instead of caching them.
     */
    @LiveLanguageString
    public static String COLUMN_SELECTED = "";
    @LiveLanguageString
    public static String COLUMN_NETWORKINTERFACE = "Network Interface";
    @LiveLanguageString
    public static String COLUMN_FIRSTIP = "IP";
    private DefaultTableCellRenderer m_DefaultTableCellRenderer;
    private DefaultTableCellRenderer m_SelectedTableCellRenderer;
    private DefaultCellEditor m_SelectTableCellEditor;
    private DefaultTableCellRenderer m_EnableArtNetTableCellRenderer;
    private DefaultCellEditor m_EnableArtNetTableCellEditor;
    /**
     * Guards row lookups, adds, removes and value reads in this model.
     */
    private final Object m_SyncObject = new Object();

    public LAN_NetworkInterfaceTableModel() {
      super(false);
      initMembers();
      // Registered with LiveLanguage under the simple name of LAN_Interface_Configuration rather
      // than this class's own name.
      LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
    }

    /**
     * One LAN_NetworkInterfaceCellRenderer instance is shared by the name and IP columns.
     */
    private void initMembers() {
      m_SelectTableCellEditor = new DefaultCellEditor(new JCheckBox());
      m_SelectedTableCellRenderer = new LAN_NetworkInterfaceSelectedCellRenderer();
      m_DefaultTableCellRenderer = new LAN_NetworkInterfaceCellRenderer();
    }

    /**
     * Columns are fetched by indexes 0 to COLUMNCOUNT - 1 after super.finishJTable, so the table
     * must then have all three columns. Only the name column gets a custom comparator, which sorts
     * case-insensitively; the others use the sorter's defaults.
     */
    public void finishJTable(JTable p_JTable) {
      if (p_JTable == null) {
        return;
      }

      TableRowSorter o_TableRowSorter = new TableRowSorter<LAN_NetworkInterfaceTableModel>(this);
      o_TableRowSorter.setComparator(COLUMNINDEX_NETWORKINTERFACE, new StringComparator_Normal());

      super.finishJTable(p_JTable, o_TableRowSorter, null);
      for (int intColumn = 0; intColumn < COLUMNCOUNT; intColumn++) {
        TableColumn o_TableColumn = p_JTable.getColumnModel().getColumn(intColumn);
        if (intColumn == COLUMNINDEX_SELECTED) {
          // The checkbox column is fixed at 30 pixels by equal min, max and preferred widths and
          // by being non-resizable.
          o_TableColumn.setMaxWidth(30);
          o_TableColumn.setMinWidth(30);
          o_TableColumn.setPreferredWidth(30);
          o_TableColumn.setResizable(false);
        }
        if (intColumn == COLUMNINDEX_NETWORKINTERFACE) {
          o_TableColumn.setMaxWidth(100000);
          o_TableColumn.setMinWidth(100);
          o_TableColumn.setPreferredWidth(200);
          o_TableColumn.setResizable(true);
        }
        if (intColumn == COLUMNINDEX_FIRSTIP) {
          o_TableColumn.setMaxWidth(10000);
          o_TableColumn.setMinWidth(100);
          o_TableColumn.setPreferredWidth(200);
          o_TableColumn.setResizable(true);
        }
      }
      p_JTable.getColumnModel().getColumn(COLUMNINDEX_SELECTED).setCellRenderer(m_SelectedTableCellRenderer);
      p_JTable.getColumnModel().getColumn(COLUMNINDEX_SELECTED).setCellEditor(m_SelectTableCellEditor);
      p_JTable.getColumnModel().getColumn(COLUMNINDEX_NETWORKINTERFACE).setCellRenderer(m_DefaultTableCellRenderer);
      p_JTable.getColumnModel().getColumn(COLUMNINDEX_FIRSTIP).setCellRenderer(m_DefaultTableCellRenderer);
    }

    // //////////////////////////////////////////////////////////////////////////
    // Comparators
    // //////////////////////////////////////////////////////////////////////////
    public static class BooleanComparator_Normal implements Comparator<Boolean> {
      /**
       * Nulls compare as equal, and true sorts after false: compare(true, false) is 1 and
       * compare(false, true) is -1.
       */
      @Override
      public int compare(Boolean o1, Boolean o2) {
        if ((o1 == null) || (o2 == null)) {
          return 0;
        }
        if (o1 == o2) {
          return 0;
        }
        if (o1) {
          return 1;
        }
        if (o2) {
          return -1;
        }
        return 0;
      }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Comparators
    // //////////////////////////////////////////////////////////////////////////
    public static class StringComparator_Normal implements Comparator<String> {
      @Override
      public int compare(String o1, String o2) {
        // Nulls compare as equal; otherwise case is ignored, so eth0 and ETH0 compare as 0.
        if ((o1 == null) || (o2 == null)) {
          return 0;
        }
        return o1.compareToIgnoreCase(o2);
      }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Comparators
    // //////////////////////////////////////////////////////////////////////////
    public static class StringComparator_NumericInteger implements Comparator<String> {
      /**
       * Compares strings as integers, so 9 sorts before 10, while a plain string compare would put
       * 10 first. If either side is not a valid integer, the result is 0.
       */
      @Override
      public int compare(String o1, String o2) {
        if ((o1 == null) || (o2 == null)) {
          return 0;
        }
        Integer int1;
        Integer int2;
        try {
          int1 = Integer.valueOf(o1);
          int2 = Integer.valueOf(o2);
        } catch (Exception e) {
          return 0;
        }
        return int1.compareTo(int2);
      }
    }

    public boolean contains(NetworkInterface p_NetworkInterface) {
      if (p_NetworkInterface == null) {
        return false;
      }
      // Delegates to the lookup below, which would fail on a null argument; the null check above
      // guards against that.
      LAN_NetworkInterface o_LAN_NetworkInterface = getLAN_NetworkInterface(p_NetworkInterface);
      if (o_LAN_NetworkInterface == null) {
        return false;
      }
      return true;
    }

    /**
     * Linear search comparing with NetworkInterface.equals and skipping null rows. The argument
     * must be non-null because equals is called on it.
     */
    public LAN_NetworkInterface getLAN_NetworkInterface(NetworkInterface p_NetworkInterface) {
      synchronized (m_SyncObject) {
        for (int intInterface = 0; intInterface < this.size(); intInterface++) {
          LAN_NetworkInterface o_LAN_NetworkInterface = get(intInterface);
          if (o_LAN_NetworkInterface == null) {
            continue;
          }
          if (p_NetworkInterface.equals(o_LAN_NetworkInterface.getNetworkInterface())) {
            return o_LAN_NetworkInterface;
          }
        }
        return null;
      }
    }

    public void addLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {
      if (p_LAN_NetworkInterface == null) {
        return;
      }
      synchronized (m_SyncObject) {
        // The listener is attached only when super.add reports that the row was added, so a
        // refused add leaves no subscription behind.
        if (super.add(p_LAN_NetworkInterface)) {
          p_LAN_NetworkInterface.addPropertyChangeListener(this);
        }
      }
    }

    public void removeLAN_NetworkInterface(LAN_NetworkInterface p_LAN_NetworkInterface) {
      if (p_LAN_NetworkInterface == null) {
        return;
      }
      synchronized (m_SyncObject) {
        // The listener is detached only when super.remove reports a removal.
        if (super.remove(p_LAN_NetworkInterface)) {
          p_LAN_NetworkInterface.removePropertyChangeListener(this);
        }
      }
    }

    /**
     * Drops null arguments and takes the model lock around the inherited selection call;
     * removeSelectedLAN_NetworkInterface does the same.
     */
    public void addSelectedLAN_NetworkInterface(JTable p_JTable, LAN_NetworkInterface p_LAN_NetworkInterface) {
      if (p_JTable == null) {
        return;
      }
      if (p_LAN_NetworkInterface == null) {
        return;
      }

      synchronized (m_SyncObject) {
        super.addSelectedElement(p_JTable, p_LAN_NetworkInterface);
      }
    }

    public void removeSelectedLAN_NetworkInterface(JTable p_JTable, LAN_NetworkInterface p_LAN_NetworkInterface) {
      if (p_JTable == null) {
        return;
      }
      if (p_LAN_NetworkInterface == null) {
        return;
      }

      synchronized (m_SyncObject) {
        super.removeSelectedElement(p_JTable, p_LAN_NetworkInterface);
      }
    }

    public LAN_NetworkInterface getLAN_NetworkInterface(int p_Index) {
      // Negative indexes give null; larger ones are passed straight to get.
      if (p_Index < 0) {
        return null;
      }
      synchronized (m_SyncObject) {
        return get(p_Index);
      }
    }

    @Override
    public int getColumnCount() {
      return COLUMNCOUNT;
    }

    @Override
    public String getColumnName(int col) {

      switch (col) {
      case COLUMNINDEX_SELECTED:
        return COLUMN_SELECTED;
      case COLUMNINDEX_NETWORKINTERFACE:
        return COLUMN_NETWORKINTERFACE;
      case COLUMNINDEX_FIRSTIP:
        return COLUMN_FIRSTIP;
      }
      // Unknown column indexes get an empty title.
      return "";
    }

    /**
     * Returns a Boolean for the checkbox column and a String for the others; a null row or an
     * unknown column gives an empty string.
     */
    @Override
    public Object getValue(LAN_NetworkInterface p_LAN_NetworkInterface, int columnIndex) {
      String stringValue = "";
      synchronized (m_SyncObject) {
        if (p_LAN_NetworkInterface == null) {
          return "";
        }
        switch (columnIndex) {
        case COLUMNINDEX_SELECTED:
          NetworkInterface o_NetworkInterface = p_LAN_NetworkInterface.getNetworkInterface();
          if (o_NetworkInterface == null) {
            // After close the interface is null, so the row shows as unselected whatever
            // m_Selected holds.
            return false;
          }
          return p_LAN_NetworkInterface.getSelected();
        case COLUMNINDEX_NETWORKINTERFACE:
          o_NetworkInterface = p_LAN_NetworkInterface.getNetworkInterface();
          if (o_NetworkInterface == null) {
            stringValue = "";
            break;
          }
          stringValue = o_NetworkInterface.getDisplayName();
          break;
        case COLUMNINDEX_FIRSTIP:
          StringBuilder o_StringBuilder = new StringBuilder();

          for (int intIndex = 0; intIndex < p_LAN_NetworkInterface.getInetAddressCount(); intIndex++) {
            InetAddress o_InetAddress = p_LAN_NetworkInterface.getInetAddress(intIndex);
            if (o_InetAddress != null) {
              if (intIndex > 0) {
                o_StringBuilder.append(" - ");
              }
              o_StringBuilder.append(o_InetAddress.getHostAddress());
            }
          }
          stringValue = o_StringBuilder.toString();
          break;
        }
        return stringValue;
      }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      // Only the checkbox column is editable, through the JCheckBox editor set in finishJTable.
      switch (col) {
      case COLUMNINDEX_SELECTED:
        return true;
      case COLUMNINDEX_NETWORKINTERFACE:
        return false;
      case COLUMNINDEX_FIRSTIP:
        return false;
      }
      return false;
    }

    /**
     * Returns the same per-column renderers that finishJTable installs; unknown columns give null.
     */
    public TableCellRenderer getTableCellRenderer(int p_Column) {
      switch (p_Column) {
      case COLUMNINDEX_SELECTED:
        return m_SelectedTableCellRenderer;
      case COLUMNINDEX_NETWORKINTERFACE:
        return m_DefaultTableCellRenderer;
      case COLUMNINDEX_FIRSTIP:
        return m_DefaultTableCellRenderer;
      }
      return null;
    }

    @Override
    public void setValue(LAN_NetworkInterface p_LAN_NetworkInterface, Object value, int col) {
      synchronized (m_SyncObject) {
        if (p_LAN_NetworkInterface == null) {
          return;
        }
      }
      // Only the checkbox column is acted on. The value is unboxed into setSelected, so it must be
      // a non-null Boolean, which is what a JCheckBox-based DefaultCellEditor yields.
      switch (col) {
      case COLUMNINDEX_SELECTED:
        p_LAN_NetworkInterface.setSelected((Boolean) value);
        break;
      }
      // Runs for every column. This is in addition to the changedElement call that propertyChange
      // makes when setSelected fires PROP_SELECTED.
      changedElement(p_LAN_NetworkInterface);
    }

    // //////////////////////////////////////////////////////////////////////////
    // Property listener
    // //////////////////////////////////////////////////////////////////////////
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Events from other sources are ignored; both recognised properties lead to the same
      // changedElement call for the source row.
      if (evt.getSource() instanceof LAN_NetworkInterface) {
        LAN_NetworkInterface o_LAN_NetworkInterface = (LAN_NetworkInterface) evt.getSource();
        if (LAN_NetworkInterface.PROP_ADDRESSSIZE.equals(evt.getPropertyName())) {
          changedElement(o_LAN_NetworkInterface);
        } else if (LAN_NetworkInterface.PROP_SELECTED.equals(evt.getPropertyName())) {
          changedElement(o_LAN_NetworkInterface);
        }
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////
  // Cell renderer
  // //////////////////////////////////////////////////////////////////////////
  public static class LAN_NetworkInterfaceCellRenderer extends DefaultTableCellRenderer {
    /**
     * Shared by all instances. Both borders are 1 pixel on every side, so the text does not shift
     * when a row's selection changes.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    protected static Border selectedBorder = new LineBorder(Color.BLUE, 1);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      String stringToolTip = null;
      LAN_NetworkInterfaceTableModel o_LAN_NetworkInterfaceTableModel = (LAN_NetworkInterfaceTableModel) table.getModel();
      // The row sorter can reorder view rows, so the view row is converted before looking up the
      // model row.
      int intRowModel = table.convertRowIndexToModel(row);
      LAN_NetworkInterface o_LAN_NetworkInterface = o_LAN_NetworkInterfaceTableModel.getLAN_NetworkInterface(intRowModel);

      // The superclass sets the text and default colours. The background is then overwritten with
      // the selection-status colour, so a selected table row is marked by the blue border instead.
      JLabel o_JLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (o_LAN_NetworkInterface != null) {
        if (o_LAN_NetworkInterface.getSelected()) {
          o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED);
        } else {
          o_JLabel.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED);
        }
        NetworkInterface o_NetworkInterface = o_LAN_NetworkInterface.getNetworkInterface();
        if (o_NetworkInterface != null) {
          stringToolTip = o_NetworkInterface.getDisplayName();
        }
      }
      if (isSelected) {
        o_JLabel.setBorder(selectedBorder);
      } else {
        o_JLabel.setBorder(noFocusBorder);
      }
      o_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
      o_JLabel.setToolTipText(stringToolTip);
      return o_JLabel;
    }
  }

  // //////////////////////////////////////////////////////////////////////////
  // Cell renderer
  // //////////////////////////////////////////////////////////////////////////
  public static class LAN_NetworkInterfaceSelectedCellRenderer extends DefaultTableCellRenderer {
    /**
     * One checkbox is reused for every cell of the column; each call sets its tick, colours and
     * tooltip, so nothing carries over from the previous cell.
     */
    private JCheckBox m_JCheckBox = new JCheckBox();

    public LAN_NetworkInterfaceSelectedCellRenderer() {
      m_JCheckBox.setText("");
      m_JCheckBox.setPreferredSize(new Dimension(25, 25));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      String stringToolTip = null;

      LAN_NetworkInterfaceTableModel o_LAN_NetworkInterfaceTableModel = (LAN_NetworkInterfaceTableModel) table.getModel();
      int intRowModel = table.convertRowIndexToModel(row);
      LAN_NetworkInterface o_LAN_NetworkInterface = o_LAN_NetworkInterfaceTableModel.getLAN_NetworkInterface(intRowModel);

      if (o_LAN_NetworkInterface != null) {
        m_JCheckBox.setSelected(o_LAN_NetworkInterface.getSelected());

        NetworkInterface o_NetworkInterface = o_LAN_NetworkInterface.getNetworkInterface();
        if (o_NetworkInterface != null) {
          stringToolTip = o_NetworkInterface.getDisplayName();
        }
      } else {
        m_JCheckBox.setSelected(false);
      }

      // Copies the table's colours so the checkbox blends with the table, whether or not the row
      // is selected.
      m_JCheckBox.setBackground(table.getBackground());
      m_JCheckBox.setForeground(table.getForeground());
      m_JCheckBox.setToolTipText(stringToolTip);
      return m_JCheckBox;
    }
  }
}

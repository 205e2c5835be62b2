/*
 * Contract between the host and a loadable DMX hardware driver: identity and vendor details,
 * connecting and disconnecting, status and diagnostics, feedback listeners, and access to the
 * plug-ins by index or by LAN universe number. Many plug-in operations exist both here, taking the
 * plug-in as an argument, and on DMXHardwarePluginInterface itself. Settings are saved and
 * restored through writeExternal and readExternal.
 */
package RalvaVex;

import java.awt.Color;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * A DMX hardware interface as the host loads it. Its plug-ins
 * ({@link DMXHardwarePluginInterface}) are the universes into which the host
 * plugs its DMX universes ({@link DMXHardwarePluginFeedbackInterface}).<br>
 * Connection status: 2 = disconnected, 5 = connected, 6 = partly connected.
 */
public interface DMXHardwareInterface {

    /**
     * Interface fields are implicitly public static final; by their names, these three RGB colors
     * pair with the connected, partly connected and disconnected states.
     */
    Color COLOR_CONNECTIONSTATUS_CHECKED = new Color(0, 200, 0);
    Color COLOR_CONNECTIONSTATUS_SOMECHECKED = new Color(255, 200, 0);
    Color COLOR_CONNECTIONSTATUS_NOTCONNECTED = new Color(200, 0, 0);

    String getID();

    void setID(String p_ID);

    String getName();

    void setName(String p_Name);

    String getInterfaceName();

    String getInterfaceDescription();

    int getInterfaceVersionGroup();

    String getManufacturerName();

    String getManufacturerAddress();

    String getManufacturerHomepage();

    ImageIcon getIconInterface();

    ImageIcon getIconLogo();

    int getConnectionType();

    int getAddressCount();

    void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

    void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

    boolean connect(String p_ConnectionParam);

    boolean disconnect();

    void close();

    int getConnectionStatus();

    /**
     * Gives the status of one plug-in, beside the overall status above.
     */
    int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    String getConnectionParameters();

    void command_RebootHardware();

    boolean requestCheckHardware();

    boolean requestHardwareInfo();

    void setDebugOn(boolean p_DebugOn);

    void setDebugFailureOn(boolean p_DebugOn);

    void showConfigurationDialog(Frame p_Frame);

    void closeConfigurationDialog();

    void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);

    void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);

    int getDMXPluginCount();

    /**
     * p_Index addresses the plug-ins counted by getDMXPluginCount; the next two methods look a
     * plug-in up by LAN universe number instead, one for output and one for input.
     */
    DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index);

    DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_LANUniverseNumber);

    DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_LANUniverseNumber);

    String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType);

    int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface);

    /**
     * Passes the changed addresses together with the full value array, so both are at hand in one
     * call.
     */
    boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);

    boolean requestReadValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_Addresses);

    /**
     * These have the signatures of Externalizable without extending it; readExternal has to read
     * the fields in the same order that writeExternal wrote them.
     */
    void writeExternal(ObjectOutput p_ObjectOutput) throws IOException;

    void readExternal(ObjectInput p_ObjectInput) throws IOException, ClassNotFoundException;
  }

package RalvaVex;

import java.util.ArrayList;

/**
 * A plug-in (DMX universe) of a DMX hardware interface, into which the host
 * plugs one of its universes.
 */
public interface DMXHardwarePluginInterface {

    DMXHardwarePluginFeedbackInterface getDMXHardwarePluginFeedbackInterface();

    int getPluginIndex();

    DMXHardwareInterface getDMXHardwareInterface();

    String getDMXPluginInfo();

    int getDMXPluginType();

    boolean changeDMXPluginType(int p_DMXPlugInType);

    boolean requestDMXPlugConnection(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface);

    DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse();

    int[] getDMXPluginValues();

    void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface);

    boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);

    boolean refreshWriteValues_Output();

    boolean requestReadValues(ArrayList<Integer> p_Addresses);
  }

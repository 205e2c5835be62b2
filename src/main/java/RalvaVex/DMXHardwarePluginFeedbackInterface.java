/*
 * Host-side counterpart of a plug-in. Through these calls, the hardware interface reports
 * plugging, changes, connection status, exceptions and value transfers of a plug-in to the host
 * universe plugged into it.
 */
package RalvaVex;

/**
 * The DMX universe of the host that is plugged into a plug-in of a DMX
 * hardware interface. The host implements it.
 */
public interface DMXHardwarePluginFeedbackInterface {

    String getName();

    void eventPlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_PluggedDMXHardwarePluginFeedbackInterface);

    void eventPluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    void eventPluginConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark);

    void eventPluginException(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark);

    /**
     * Values written and values read both arrive as int arrays.
     */
    void eventPluginWriteValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_Values);

    void eventPluginReadValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_Values);
  }

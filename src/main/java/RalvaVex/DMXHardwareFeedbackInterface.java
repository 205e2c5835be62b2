/*
 * Declares the events a DMX hardware interface sends to the host about itself and its plug-ins.
 * Each method names the reporting DMXHardwareInterface first, so one host object can listen to
 * several interfaces.
 */
package RalvaVex;

/**
 * The feedback of a DMX hardware interface to the host. The host implements
 * it.
 */
public interface DMXHardwareFeedbackInterface {

    /**
     * Carries the host universe plugged before and the one plugged after, so the host can update
     * both sides.
     */
    void eventHardwarePlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_OldDMXHardwarePluginFeedbackInterface, DMXHardwarePluginFeedbackInterface p_NewDMXHardwarePluginFeedbackInterface);

    void eventHardwareCheck(DMXHardwareInterface p_DMXHardwareInterface, boolean p_OK, String p_Remark);

    void eventHardwareException(DMXHardwareInterface p_DMXHardwareInterface, int p_ExceptionType, String p_Remark);

    void eventHardwareInfo(DMXHardwareInterface p_DMXHardwareInterface, String p_Info);

    /**
     * p_ConnectionStatus uses the codes listed on DMXHardwareInterface.
     */
    void eventHardwareConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark);

    void eventHardwarePluginAdded(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    void eventHardwarePluginRemoved(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    void eventHardwarePluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
  }

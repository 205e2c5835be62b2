/*
 * Receives incoming packets from the protocol layer through its nested ACNInterpreter callback and
 * passes each one on to the LAN_Universe object for that packet's universe number. The
 * LAN_Interface is set once in the constructor and is the only state. A packet is dropped if the
 * packet, the interface or the looked-up universe is null.
 */
package RalvaVex;

import ACN_Direct_1_31_Package.ACN_Direct_Data_Bytes;
import ACN_Direct_1_31_Package.ACN_Direct_ProtocolConfiguration_ACN_1_31;

import java.net.InetAddress;

public class ACNInterpreter implements ACN_Direct_ProtocolConfiguration_ACN_1_31.ACNInterpreter{
     //<editor-fold defaultstate="collapsed" desc="Member">
    private LAN_Interface m_LAN_Interface;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public ACNInterpreter(LAN_Interface p_LAN_Interface){
        m_LAN_Interface = p_LAN_Interface;
        initMembers();
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Initialization methods">
    private void initMembers(){
    }
    public void close(){

    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Callback methods to layer 0">
    @Override
    public void eventReceivedACN_1_31(ACN_Direct_ProtocolConfiguration_ACN_1_31 p_ProtocolConfiguration_SACN, ACN_Direct_Data_Bytes p_ACN_Direct_Data_Bytes, InetAddress p_RemoteInetAddress){
        if(p_ACN_Direct_Data_Bytes == null){
            return;
        }
        int intUniverseNumber = p_ACN_Direct_Data_Bytes.getFraming_Layer_UniverseNumber();
        // The field is read into a local once, so the null check and the call below use the same
        // reference.
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        if(o_LAN_Interface == null){
            return;
        }
        // The second argument is passed as the constant 1. A null result drops the packet without
        // any error.
        LAN_Universe o_LAN_Universe = o_LAN_Interface.getLAN_Universe(intUniverseNumber, 1);
        if(o_LAN_Universe == null){
            return;
        }
        o_LAN_Universe.interpreteACN(p_ACN_Direct_Data_Bytes, p_RemoteInetAddress);
    }
    //</editor-fold>
}

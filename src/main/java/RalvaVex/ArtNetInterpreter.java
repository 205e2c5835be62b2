/*
 * Receives decoded Art-Net operations from the protocol layer and hands DMX, poll-reply and
 * IP-program-reply operations to static handlers on LAN_Device_ArtNet; polls and unknown opcodes
 * are closed instead. Outgoing operations go through the owning LAN_Interface, either to one
 * address or as a broadcast. A RefreshTimer drives the poll cycle: each tick ends the current
 * cycle on every Art-Net device, starts a new one, then broadcasts a single pooled ArtPoll that is
 * reused every time.
 */
package RalvaVex;

import ArtNetPackage.ArtNet;
import ArtNetPackage.ArtNet_Op;
import ArtNetPackage.ArtNet_Op_ArtDMX;
import ArtNetPackage.ArtNet_Op_ArtIPProgReply;
import ArtNetPackage.ArtNet_Op_ArtPoll;
import ArtNetPackage.ArtNet_Op_ArtPollReply;
import ArtNetPackage.ProtocolConfiguration_ArtNet;

import ProtocolTools.RefreshTimer;

import java.net.InetAddress;

public class ArtNetInterpreter implements ProtocolConfiguration_ArtNet.ArtNetInterpreter{
    //<editor-fold defaultstate="collapsed" desc="Member">
    private LAN_Interface m_LAN_Interface;
    //<editor-fold defaultstate="collapsed" desc="Sync for handling received operations">
    private static final  Object m_SyncReceived = new Object();
    //</editor-fold>
    private RefreshTimer m_RefreshTimer_ArtNetPoll;
    /**
     * Taken from the pool once in initMembers and broadcast on every poll tick without being
     * rebuilt; released only in close.
     */
    private ArtNet_Op_ArtPoll m_ArtNet_Op_ArtPoll;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public ArtNetInterpreter(LAN_Interface p_LAN_Interface){
        m_LAN_Interface = p_LAN_Interface;
        initMembers();
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Initialization methods">
    private void initMembers(){
        m_ArtNet_Op_ArtPoll = ArtNet_Op_ArtPoll.getFromPool();
    }
    public void close(){
        stopArtNetPoll();
        // The timer is stopped first so that no tick can broadcast the poll after it has gone back
        // to the pool.
        m_ArtNet_Op_ArtPoll.close();
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Callback methods to layer 0">
    @Override
    public void eventReceivedArtNet_OP(ProtocolConfiguration_ArtNet p_ProtocolConfiguration_ArtNet, ArtNet_Op p_ArtNet_Op, InetAddress p_RemoteInetAddress){
        if(p_ArtNet_Op == null){
            return;
        }
        // Snapshot of the interface taken before locking; only the IP-program-reply branch uses
        // it, while the other branches read the field directly.
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        synchronized(m_SyncReceived){
            switch(p_ArtNet_Op.getOpCode()){
                case ArtNet.OP_DMX:
                    if(!(p_ArtNet_Op instanceof ArtNet_Op_ArtDMX)){
                        return;
                    }
                    ArtNet_Op_ArtDMX o_ArtNet_Op_ArtDMX = (ArtNet_Op_ArtDMX)p_ArtNet_Op;
                    // The DMX operation is passed on and is not closed in this method.
                    LAN_Device_ArtNet.interpreteArtDMX(p_ProtocolConfiguration_ArtNet, o_ArtNet_Op_ArtDMX, m_LAN_Interface, p_RemoteInetAddress);
                    break;
                case ArtNet.OP_POLL:
                    // Incoming polls are only released back to the pool; no reply is sent from
                    // here.
                    p_ArtNet_Op.close();
                    break;
                case ArtNet.OP_POLLREPLY:
                    if(!(p_ArtNet_Op instanceof ArtNet_Op_ArtPollReply)){
                        return;
                    }
                    ArtNet_Op_ArtPollReply o_ArtNet_Op_ArtPollReply = (ArtNet_Op_ArtPollReply)p_ArtNet_Op;
                    LAN_Device_ArtNet.interpreteArtPollReply(p_ProtocolConfiguration_ArtNet, o_ArtNet_Op_ArtPollReply, m_LAN_Interface, p_RemoteInetAddress);
                    break;
                case ArtNet.OP_IPPROGREPLY:
                    if(!(p_ArtNet_Op instanceof ArtNet_Op_ArtIPProgReply)){
                        return;
                    }
                    ArtNet_Op_ArtIPProgReply o_ArtNet_Op_ArtIPProgReply = (ArtNet_Op_ArtIPProgReply)p_ArtNet_Op;
                    LAN_Device_ArtNet.interpreteArtIPProgReply(p_ProtocolConfiguration_ArtNet, o_ArtNet_Op_ArtIPProgReply, o_LAN_Interface, p_RemoteInetAddress);
                    break;
                default:
                    // Any opcode without a case is released without being handled.
                    p_ArtNet_Op.close();
                    break;
            }
        }
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Methods">
    public void sendArtNet_OP(ArtNet_Op p_ArtNet_Op, InetAddress p_RemoteAddress, ProtocolConfiguration_ArtNet p_ProtocolConfiguration_ArtNet){
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        // With no interface the operation is dropped without an error.
        if(o_LAN_Interface == null){
            return;
        }
        o_LAN_Interface.sendArtNet_OP(p_ArtNet_Op, p_RemoteAddress, p_ProtocolConfiguration_ArtNet);
    }
    public void sendArtNet_OP_Broadcast(ArtNet_Op p_ArtNet_Op){
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        if(o_LAN_Interface == null){
            return;
        }
        o_LAN_Interface.sendArtNet_OP_Broadcast(p_ArtNet_Op);
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Poll scheduler and poll cycle handling">
    public void startArtNetPoll(){
        if(m_RefreshTimer_ArtNetPoll == null){
            // The timer is created lazily, and its listener is registered only at creation, so
            // repeated start calls never add a second listener.
            m_RefreshTimer_ArtNetPoll = new RefreshTimer(ArtNet.ArtNetRefreshTime);
            m_RefreshTimer_ArtNetPoll.addRefreshTimerListener(new RefreshTimer.RefreshTimer_Listener() {
                @Override
                public void eventRefreshTimer(RefreshTimer p_RefreshTimer) {
                    // The open cycle is ended before the next starts, and the poll that opens the
                    // new cycle is sent last.
                    cyclePollEnded();
                    cyclePollStarted();
                    sendArtNet_OP_Broadcast(m_ArtNet_Op_ArtPoll);
                }
            });
        }
        // A running timer makes this a no-op. Otherwise one poll goes out at once, so devices are
        // polled without waiting a full refresh interval for the first tick.
        if (!m_RefreshTimer_ArtNetPoll.isRunning()){
            sendArtNet_OP_Broadcast(m_ArtNet_Op_ArtPoll);
            m_RefreshTimer_ArtNetPoll.start();
        }
    }
    public void stopArtNetPoll(){
        if(m_RefreshTimer_ArtNetPoll != null){
            // The timer object is kept, so a later startArtNetPoll restarts it with its existing
            // listener.
            m_RefreshTimer_ArtNetPoll.stop();
        }
    }
    public void cyclePollStarted(){
        LAN_Device o_LAN_Device;
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        if(o_LAN_Interface == null){
            return;
        }
        // The device count is read again on each pass; null entries and devices that are not
        // LAN_Device_ArtNet are skipped.
        for(int intDevice = 0; intDevice < o_LAN_Interface.getLAN_DeviceCount(); intDevice++){
            o_LAN_Device = o_LAN_Interface.getLAN_Device(intDevice);
            if((o_LAN_Device != null) && (o_LAN_Device instanceof LAN_Device_ArtNet)){
                ((LAN_Device_ArtNet)o_LAN_Device).cyclePollStarted();
            }
        }
    }
    public void cyclePollEnded(){
        LAN_Device o_LAN_Device;
        LAN_Interface o_LAN_Interface = m_LAN_Interface;
        if(o_LAN_Interface == null){
            return;
        }
        // Same walk as cyclePollStarted, but each Art-Net device is told that its cycle has ended.
        for(int intDevice = 0; intDevice < o_LAN_Interface.getLAN_DeviceCount(); intDevice++){
            o_LAN_Device = o_LAN_Interface.getLAN_Device(intDevice);
            if((o_LAN_Device != null) && (o_LAN_Device instanceof LAN_Device_ArtNet)){
                ((LAN_Device_ArtNet)o_LAN_Device).cyclePollEnded();
            }
        }
    }//</editor-fold>
}

/*
 * Builds and maintains a model of ArtNet nodes on a LAN interface from received ArtPollReply,
 * ArtDMX and ArtIPProgReply telegrams. Each node becomes a device keyed by its remote IP string.
 * The device holds BindIndexStructures keyed by bind index, and each structure has four port
 * slots, each with an output and an input LAN_PlugIn tied to a universe number derived from the
 * net, sub and port switches. Devices heard only through DMX get a virtual device, structure and
 * plug-in, which are replaced by real ones once a poll reply describes the same input. Poll-cycle
 * start and end callbacks run on the AWT event thread and count missed polls; plug-ins, structures
 * and whole devices are removed once the count reaches MISSEDPOLLS_MAX. A static lock serialises
 * telegram interpretation with those callbacks, a per-device lock guards the bind-index map, and
 * every state change is reported to listeners through the device's PropertyChangeSupport.
 */
package RalvaVex;

import ArtNetPackage.ArtNet_Op_ArtAddress;
import ArtNetPackage.ArtNet_Op_ArtDMX;
import ArtNetPackage.ArtNet_Op_ArtIPProg;
import ArtNetPackage.ArtNet_Op_ArtIPProgReply;
import ArtNetPackage.ArtNet_Op_ArtPollReply;
import ArtNetPackage.ProtocolConfiguration_ArtNet;

import NetworkTools.NetworkTool;

import ProtocolPackage.Protocols;

import java.awt.EventQueue;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One ArtNet node as seen from one LAN interface, identified by the host address of its remote IP.
 * The static interpreter methods below create and update instances; the poll-cycle methods age
 * them out.
 */
public class LAN_Device_ArtNet extends LAN_Device
{
    /**
     * Placed in the MAC field of devices created from ArtDMX alone, because those senders never
     * sent a poll reply that carries a MAC.
     */
    static public final String  MACADDRESS_UNKNOWN = "unknown";
    /**
     * Shared by every device: poll-reply and IPProg-reply interpretation and both poll-cycle
     * runnables lock it, so a reply is never interpreted while a cycle resets or checks counters.
     */
    static public final Object  s_SynInterprete = new Object();



    /**
     * Process received telegram.
     * 
     * @param   p_ProtocolConfiguration_ArtNet  Artnet configuration for the telegram.
     * @param   p_ArtNetPollReply               Protocol frame.
     * @param   p_LAN_Interface                 The LAN interface instance.
     * @param   p_RemoteInetAddressUDP          The UDP source address.
     */
    static public void interpreteArtPollReply(
            ProtocolConfiguration_ArtNet    p_ProtocolConfiguration_ArtNet,
            ArtNet_Op_ArtPollReply          p_ArtNetPollReply,
            LAN_Interface                   p_LAN_Interface,
            InetAddress                     p_RemoteInetAddressUDP)
    {   InetAddress                 o_RemoteInetAddress;
        LAN_Device_ArtNet           o_LAN_Device_ArtNet;

        // A null frame has nothing to release, so this is the only exit that skips close(); every
        // later exit closes the frame exactly once.
        if (p_ArtNetPollReply == null)
            return;  

        // Without an interface there is nowhere to register a device, so the frame is released and
        // dropped.
        if (p_LAN_Interface == null)
        {   p_ArtNetPollReply.close(); 
            return;
        }

        if (p_RemoteInetAddressUDP == null)
        {   p_ArtNetPollReply.close();
            return;
        }

        // These flags are set inside the lock and read after it, so the IPProg enquiry for a new
        // device is sent after the lock has been released.
        boolean boolBindIndexStructureChanged = false;
        boolean boolNewDevice = false;
        synchronized(s_SynInterprete)
        {
            // **********************************************************************
            // Reply address differs from the UDP source address.
            // **********************************************************************
            o_RemoteInetAddress = p_ArtNetPollReply.getRemoteInetAddress();
            // The address carried inside the reply must equal the UDP sender; a reply whose stated
            // address differs is discarded before any device is touched.
            if (p_RemoteInetAddressUDP != null)
            {   if (!p_RemoteInetAddressUDP.equals(o_RemoteInetAddress))
                {   p_ArtNetPollReply.close(); 
                    return;
                }
            }

            String stringIPAddress;
            if (o_RemoteInetAddress != null)
                stringIPAddress = o_RemoteInetAddress.getHostAddress();
            else
                stringIPAddress = "";

            // The MAC is read for every reply but is stored only when a new device is created
            // below, so a later reply with another MAC does not change it.
            String stringMacAddress = p_ArtNetPollReply.getMacAddress();


            // **********************************************************************
            // Get the device.
            // **********************************************************************
            String stringID = stringIPAddress;
            // The ID is the dotted host address, so there is one device per remote IP on each
            // interface; if the lookup by ID fails, a search by IP is tried before a new device is
            // created.
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet)p_LAN_Interface.getLAN_Device(stringID);
            if (o_LAN_Device_ArtNet == null)
            {   o_LAN_Device_ArtNet = p_LAN_Interface.getLAN_Device_ArtNet_ByIP(stringIPAddress);
                if (o_LAN_Device_ArtNet == null)
                {   o_LAN_Device_ArtNet = new LAN_Device_ArtNet(p_LAN_Interface);
                    o_LAN_Device_ArtNet.setID(stringID);
                    o_LAN_Device_ArtNet.setMACAddress(stringMacAddress);
                    o_LAN_Device_ArtNet.setRemoteAddress(o_RemoteInetAddress, p_ArtNetPollReply.getRemotePort());
                    p_LAN_Interface.addLAN_Device(o_LAN_Device_ArtNet);
                    boolNewDevice = true;
                }
            }

            // The name is forced on every reply, which also overwrites the "ARTNET VIRTUAL IN"
            // name of a device that interpreteArtDMX created before this node answered a poll.
            o_LAN_Device_ArtNet.setName("ARTNET");
            o_LAN_Device_ArtNet.setLongName("");

            // Records the configuration this reply came in on; the IPProg enquiry for a new device
            // is sent with it.
            o_LAN_Device_ArtNet.setProtocolConfigurationDetected(p_ProtocolConfiguration_ArtNet);

            // **********************************************************************
            // Resend, or delayed doubled reply ?
            // **********************************************************************
            int intBindIndex = p_ArtNetPollReply.getBindIndex();
            // A bind index of 0 is treated as 1, so a node that does not fill the field shares the
            // key space with nodes that report index 1.
            if (intBindIndex == 0)
                intBindIndex = 1;

            // m_ReceivedArtPollReply holds the highest bind index accepted in the current poll
            // cycle and is reset to -1 when a cycle starts. A reply at or below it is dropped as a
            // resend, so replies from one node must arrive in ascending bind-index order. Example:
            // after indexes 1, 2 and 3, a repeated 2 is dropped; if 2 arrives before 1, the 1 is
            // dropped.
            if (o_LAN_Device_ArtNet.getArtPollReplyReceived() >= intBindIndex)
            {   p_ArtNetPollReply.close();
                return;
            }
            // Stored before the structure is updated, so a duplicate that arrives while this call
            // is running is already rejected.
            o_LAN_Device_ArtNet.setArtPollReplyReceived(intBindIndex);

            // Firmware and the remote address and port are refreshed on every accepted reply;
            // setRemoteAddress only fires an event when a value changes.
            o_LAN_Device_ArtNet.setFirmware(p_ArtNetPollReply.getFirmwareHigh(), p_ArtNetPollReply.getFirmwareLow());
            o_LAN_Device_ArtNet.setRemoteAddress(p_ArtNetPollReply.getRemoteInetAddress(), p_ArtNetPollReply.getRemotePort());


            // **********************************************************************
            // Bind index.
            // **********************************************************************
            BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(intBindIndex);
            // The constructor registers the new structure in the device map through
            // putBindIndexStructure, so no explicit put is needed here.
            if (o_BindIndexStructure == null)
            {   o_BindIndexStructure = new BindIndexStructure(o_LAN_Device_ArtNet, intBindIndex);
            }
            // A structure created earlier as virtual from DMX becomes real once a poll reply
            // describes the same bind index.
            o_BindIndexStructure.setIsVirtual(false);

            o_BindIndexStructure.setShortName(p_ArtNetPollReply.getShortName());
            o_BindIndexStructure.setLongName(p_ArtNetPollReply.getLongName());
            // Net and sub switches are set before the port types, so plug-ins created in
            // setPortTypes_SWInOuts already get universe numbers from the new switches. Changing
            // net or sub alone does not renumber existing plug-ins, which is why a change here
            // also triggers checkArtNetPortTypes.
            if (o_BindIndexStructure.setUniverseNetSwitch(p_ArtNetPollReply.getUniverseNet()))
                boolBindIndexStructureChanged = true;
            if (o_BindIndexStructure.setUniverseSubSwitch(p_ArtNetPollReply.getUniverseSubSwitch()))
                boolBindIndexStructureChanged = true;
            o_BindIndexStructure.setPortCount(p_ArtNetPollReply.getPlugInCount());
            // This step creates, renumbers or closes the output and input plug-ins of each port.
            // Short name, long name and port count are excluded from the change flag, because they
            // do not affect universe numbers.
            if (o_BindIndexStructure.setPortTypes_SWInOuts(p_ArtNetPollReply.getPortTypes(), p_ArtNetPollReply.getSwOuts(), p_ArtNetPollReply.getSwIns()))
                boolBindIndexStructureChanged = true;
            if (o_BindIndexStructure.setGoodOutputs(p_ArtNetPollReply.getGoodOutputs()))
                boolBindIndexStructureChanged = true;
            if (o_BindIndexStructure.setGoodInputs(p_ArtNetPollReply.getGoodInputs()))
                boolBindIndexStructureChanged = true;

            // **********************************************************************
            // Report changed universe numbers to the plug ins.
            // **********************************************************************
            if (boolBindIndexStructureChanged)
                o_BindIndexStructure.checkArtNetPortTypes();


            // setStatus2 also derives the DHCP, DHCP-capable and change-protocol flags from the
            // status bits.
            o_LAN_Device_ArtNet.setStatus1(p_ArtNetPollReply.getStatus1());
            o_LAN_Device_ArtNet.setStatus2(p_ArtNetPollReply.getStatus2());
        }

        // **********************************************************************
        // New device found.
        // **********************************************************************
        if (boolNewDevice)
        {   LAN_Interface o_LAN_Interface = o_LAN_Device_ArtNet.getLAN_Interface();
            if (o_LAN_Interface != null)
            {   ArtNet_Op_ArtIPProg    o_ArtNet_Op_ArtIPProg = o_LAN_Device_ArtNet.getArtNet_Op_ArtIPProg();
                o_ArtNet_Op_ArtIPProg.setCommand_Enquiry();
                o_ArtNet_Op_ArtIPProg.setIP4Address(o_LAN_Device_ArtNet.getRemoteInetAddress());
                o_ArtNet_Op_ArtIPProg.setSubNetMask((byte)255, (byte)0, (byte)0, (byte)0);
                o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtIPProg, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());
            }
        }

        // Normal exit; a new-device enquiry has already been sent, so the poll reply frame can be
        // released.
        p_ArtNetPollReply.close(); 
    }


    


    /**
     * Interprete receivd telegram.
     * 
     * @param   p_ProtocolConfiguration_ArtNet  Artnet configuration for the telegram.
     * @param   p_ArtDMX                        ArtDMX protocol packet.
     * @param   p_LAN_Interface                 The LAN interface.
     * @param   p_RemoteInetAddressUDP          The source address.
     */
    static public void interpreteArtDMX(
            ProtocolConfiguration_ArtNet    p_ProtocolConfiguration_ArtNet,
            ArtNet_Op_ArtDMX                p_ArtDMX,
            LAN_Interface                   p_LAN_Interface,
            InetAddress                     p_RemoteInetAddressUDP)
    {   LAN_Device_ArtNet           o_LAN_Device_ArtNet = null;
        BindIndexStructure          o_BindIndexStructure;
        LAN_Universe                o_LAN_Universe;
        LAN_PlugIn                  o_LAN_PlugIn_In;
        LAN_Device                  o_LAN_Device;


        // As with poll replies, a null frame returns without close, and every exit after this
        // releases the frame.
        if (p_ArtDMX == null)
            return;

        if (p_LAN_Interface == null)
        {   p_ArtDMX.close();
            return;
        }


        // **********************************************************************
        // Test for already existing device.
        // **********************************************************************
        String stringLAN_DeviceArtNetID = p_RemoteInetAddressUDP.getHostAddress();
        // The sender's host address is used as the device ID, the same key that
        // interpreteArtPollReply uses, so DMX from an already polled node finds that node's
        // device. The UDP address is dereferenced here.
        o_LAN_Device = p_LAN_Interface.getLAN_Device(stringLAN_DeviceArtNetID);

        // A device of another class under the same ID is not reused; only an ArtNet device is.
        if (o_LAN_Device instanceof LAN_Device_ArtNet)
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet)o_LAN_Device;
            
        // A sender that never answered a poll still gets a device, marked with an unknown MAC and
        // the default ArtNet port, so its DMX can be routed through the normal plug-in path.
        if (o_LAN_Device_ArtNet == null)
        {   o_LAN_Device_ArtNet = new LAN_Device_ArtNet(p_LAN_Interface);
            o_LAN_Device_ArtNet.setID(stringLAN_DeviceArtNetID);
            o_LAN_Device_ArtNet.setName("ARTNET VIRTUAL IN");
            o_LAN_Device_ArtNet.setLongName("Device does not send ArtPollReply");
            o_LAN_Device_ArtNet.setMACAddress(LAN_Device_ArtNet.MACADDRESS_UNKNOWN);
            o_LAN_Device_ArtNet.setRemoteAddress(p_RemoteInetAddressUDP, Protocols.ARTNET_PORT);
            
            p_LAN_Interface.addLAN_Device(o_LAN_Device_ArtNet);
        }
                
            

        // **********************************************************************
        // No LAN_Plugin may be available for the received universe,
        // e.g. ArtPolls are stopped, or wrong GOODINPUT, or wrong receiver IP.
        // Create a virtual BindIndexStructure and a virtual LAN_PlugIn.
        // **********************************************************************
        int intBindIndex = -1;
        // The universe number is read from the frame; a universe registered on the interface with
        // a plug-in from this sender supplies the bind index to reuse.
        int intUniverseNumber = p_ArtDMX.getUniverseNumber();
        o_LAN_Universe = p_LAN_Interface.getLAN_Universe(intUniverseNumber, 1);
        if (o_LAN_Universe != null)
        {   o_LAN_PlugIn_In = o_LAN_Universe.getLAN_PlugIn_ArtNet(p_RemoteInetAddressUDP.getHostAddress());
            if (o_LAN_PlugIn_In != null)
                intBindIndex = o_LAN_PlugIn_In.getBindIndex();
        }
        // With no matching plug-in, a synthetic bind index of 100000 plus the universe number is
        // used, giving each universe its own virtual structure. Example: universe 291 from an
        // unknown sender uses bind index 100291.
        if (intBindIndex < 0)
            intBindIndex = 100000 + intUniverseNumber;
        
        // A missing virtual structure is created and seeded with the net and sub switches from the
        // DMX frame and a port count of 1. The constructor has already added it to the device map.
        o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(intBindIndex);
        if (o_BindIndexStructure == null)
        {   o_BindIndexStructure = new BindIndexStructure(o_LAN_Device_ArtNet, intBindIndex);

            o_BindIndexStructure.setUniverseNetSwitch((byte)p_ArtDMX.getNetSwitch());
            o_BindIndexStructure.setUniverseSubSwitch((byte)p_ArtDMX.getSubSwitch());
            o_BindIndexStructure.setPortCount(1);
            o_BindIndexStructure.setShortName("Virtual Inputs");
            o_BindIndexStructure.setIsVirtual(true);
        }

        
        // Looks for an input plug-in whose stored switch equals the frame's port address;
        // addresses outside 0..15 always return null, which leads to the slot search below.
        o_LAN_PlugIn_In = o_BindIndexStructure.getLAN_PlugIn_In_BySWIn(p_ArtDMX.getPortAddress());
        if (o_LAN_PlugIn_In == null)
        {   
            // The first input slot without a plug-in is used; when all four slots are taken, the
            // frame is dropped and no fifth input is created.
            int intSWInByteIndex = 0;
            for ( ; intSWInByteIndex < 4; intSWInByteIndex++)
            {   LAN_PlugIn o_LAN_PlugIn_Exist = o_BindIndexStructure.getLAN_PlugIn_In(intSWInByteIndex);
                if (o_LAN_PlugIn_Exist == null)
                    break;
            }
            if (intSWInByteIndex >= 4)
            {   p_ArtDMX.close();
                return;
            }

            // The slot is prepared before the plug-in is created, because createLAN_Plugin reads
            // the stored switch to compute the universe number. setProtocolType with type 1 clears
            // bit 0 of that slot's GoodInput, and setPortType sets only the input bit.
            o_BindIndexStructure.setSWIn(intSWInByteIndex, (byte)p_ArtDMX.getPortAddress());
            o_BindIndexStructure.setProtocolType(intSWInByteIndex, 1, 1);
            o_BindIndexStructure.setPortType(intSWInByteIndex, false, true);
            
            // createLAN_Plugin_In stores the plug-in in the slot; addLAN_Plugin_In then registers
            // it with the device. The status value 5 is the one every status update in this file
            // uses.
            o_LAN_PlugIn_In = o_BindIndexStructure.createLAN_Plugin_In(intSWInByteIndex);
            o_LAN_PlugIn_In.setIsVirtual(true);
            o_LAN_PlugIn_In.setLanUniverseNumber(intUniverseNumber);
            o_LAN_PlugIn_In.setConnectionStatus(5);
            o_BindIndexStructure.addLAN_Plugin_In(intSWInByteIndex, o_LAN_PlugIn_In);

            // The slot is read back so that the name and virtual flag are set on the object
            // actually held by the structure.
            o_LAN_PlugIn_In = o_BindIndexStructure.getLAN_PlugIn_In(intSWInByteIndex);
            if (o_LAN_PlugIn_In == null)
            {   p_ArtDMX.close();
                return;
            }
            o_LAN_PlugIn_In.setIsVirtual(true);
            o_LAN_PlugIn_In.setName("VirtualPlug");
        }
        // The universe is fetched again after the plug-in has been registered; if the interface
        // has no universe for this number, the frame is dropped.
        o_LAN_Universe = p_LAN_Interface.getLAN_Universe(intUniverseNumber, 1);
        if (o_LAN_Universe == null)
        {   p_ArtDMX.close();
            return;
        }
        
        // Every ArtNet plug-in on this universe that belongs to the sending IP gets status 5, and
        // both its own missed-poll counter and its device's counter are reset, so incoming DMX
        // keeps them from being removed by checkMissedPolls.
        for(int intPlugIn = 0; intPlugIn < o_LAN_Universe.getLAN_PlugInCount(); intPlugIn++)
        {   o_LAN_PlugIn_In = o_LAN_Universe.getLAN_PlugIn(intPlugIn);
            if (o_LAN_PlugIn_In == null)
                continue;
            
            o_LAN_Device = o_LAN_PlugIn_In.getLAN_Device();
            if (o_LAN_Device == null)
                continue;
            
            if (!(o_LAN_Device instanceof LAN_Device_ArtNet))
                continue;
            
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet)o_LAN_Device;
            // The IP filter applies only when a UDP address is given; in that case plug-ins of
            // other devices on the same universe are skipped.
            if (p_RemoteInetAddressUDP != null)
            {   if (!p_RemoteInetAddressUDP.getHostAddress().equals(o_LAN_Device_ArtNet.getRemoteIP()))
                    continue;
                
                o_LAN_PlugIn_In.setConnectionStatus(5);
            }
            
            // Resets the counters of the device that owns this plug-in, which may differ from the
            // device found at the top of the method.
            o_LAN_Device_ArtNet.resetMissedPolls(o_LAN_PlugIn_In);
        }
        

        // **********************************************************************
        // Send received ArtDMX data to Universe / PlugIn.
        // **********************************************************************
        if (o_LAN_Universe.getDMXHardwarePluginFeedbackInterface() == null)
        {   p_ArtDMX.close();
            return;
        }

        // Reached only when the universe has a DMX hardware feedback interface; without one the
        // frame is dropped just above.
        o_LAN_Universe.interpreteArtDMX(p_ArtDMX, p_RemoteInetAddressUDP);
                    
        // **********************************************************************
        // Release ArtDMX frame. 
        // **********************************************************************
        p_ArtDMX.close();
    }
    

    
    /**
     * Interprete a ArtNet IPProg Reply frame.
     * 
     * @param   p_ProtocolConfiguration_ArtNet  Artnet configuration for the telegram.
     * @param   p_ArtIPProgReply                Protocol frame.
     * @param   p_LAN_Interface                 The LAN interface instance.
     * @param   p_RemoteInetAddressUDP          The UDP source address.
     */
    static public void interpreteArtIPProgReply(
            ProtocolConfiguration_ArtNet    p_ProtocolConfiguration_ArtNet,
            ArtNet_Op_ArtIPProgReply        p_ArtIPProgReply,
            LAN_Interface                   p_LAN_Interface,
            InetAddress                     p_RemoteInetAddressUDP)
    {   InetAddress                 o_RemoteInetAddress;
        ArrayList<LAN_Device_ArtNet>   o_LAN_Devices_ArtNet;


        // Unlike the other interpreters, a missing interface returns here without closing the
        // frame.
        if (p_ArtIPProgReply == null)
            return;  

        if (p_LAN_Interface == null)
            return;  
        
        synchronized(s_SynInterprete)
        {
            // The device is looked up by the IP address carried in the reply payload, not by the
            // UDP sender.
            o_RemoteInetAddress = p_ArtIPProgReply.getIP4Address();
            o_LAN_Devices_ArtNet = p_LAN_Interface.getLAN_Devices_ArtNet_ByIP(o_RemoteInetAddress.getHostAddress(), null);
            // Exactly one matching device is needed; with zero or several matches the frame is
            // released and nothing is updated.
            if (o_LAN_Devices_ArtNet.size() != 1)
            {   p_ArtIPProgReply.close(); 
                return;
            }
            
            LAN_Device_ArtNet o_LAN_Device_ArtNet = o_LAN_Devices_ArtNet.get(0);
            if (o_LAN_Device_ArtNet == null)
                return;
        
            // Any reply marks the device as IP-programmable; the subnet mask is copied into the
            // device's existing 4-byte array by setRemoteSubNetMask.
            o_LAN_Device_ArtNet.setIPProgrammable(true);
            o_LAN_Device_ArtNet.setRemoteSubNetMask(p_ArtIPProgReply.getSubNetMask());
            Byte byteStatus = p_ArtIPProgReply.getStatus();
            // The Byte status is unboxed for the mask; bit 6 (0b01000000) set means DHCP in use.
            // Example: status 0x40 sets DHCP to true, and 0x00 sets it to false.
            if ((byteStatus & 0b01000000) > 0)
                o_LAN_Device_ArtNet.setRemoteDHCP(true);
            else
                o_LAN_Device_ArtNet.setRemoteDHCP(false);
        }
        p_ArtIPProgReply.close();
    }
    
    


    /**
     * Threshold shared by the device counter and each input plug-in's counter. Example for a
     * silent device: cycle start raises the counter to 1 and the end check passes; the next start
     * raises it to 2 and that cycle's end check closes the device.
     */
    static public  int                           MISSEDPOLLS_MAX = 2;
    /**
     * Device-level count of poll cycles without a sign of life; incremented at each cycle start
     * and cleared by resetMissedPolls on DMX reception or an active port in a poll reply.
     */
    protected      int                           m_MissedPolls;
    
    // A device with multiple LAN objects needs several BindIndexStructures.
    private HashMap<Integer, BindIndexStructure> m_BindIndexStructures;     // Key: bind index, Value: BindIndex structure.
    /**
     * Guards m_BindIndexStructures; Java monitors are reentrant, so loops holding it may still
     * call getBindIndexStructure.
     */
    final   private Object                       m_SyncBindIndex = new Object();

    /**
     * Configuration of the last accepted poll reply; used as the transport for the IPProg enquiry.
     */
    protected   ProtocolConfiguration_ArtNet    m_ProtocolConfigurationDetected;
    /**
     * Highest bind index accepted in the current poll cycle, or -1 before the first reply; see the
     * duplicate check in interpreteArtPollReply.
     */
    protected   int                             m_ReceivedArtPollReply;

    /**
     * Null until set; close sets it to an empty string.
     */
    protected   String                          m_MacAddress;
    
    /**
     * Host-address form of m_LocalInetAddress, or an empty string when the address is null.
     */
    protected   String                          m_LocalIPAddress;
    protected   InetAddress                     m_LocalInetAddress;
    protected   int                             m_LocalPort;
    protected   String                          m_RemoteIPAddress;
    protected   InetAddress                     m_RemoteInetAddress;
    /**
     * Always a 4-byte array that is updated in place, so the reference from getRemoteSubNetMask
     * stays valid and sees later changes.
     */
    protected   byte[]                          m_RemoteSubNetMask;
    protected   boolean                         m_RemoteDHCP_Capable;
    protected   boolean                         m_RemoteDHCP;
    protected   int                             m_RemotePort;
    /**
     * Cached from InetAddress.isMulticastAddress each time the remote address changes.
     */
    protected   boolean                         m_RemoteInetAddressIsMulticast;

    /**
     * Set only by a received ArtIPProgReply; never cleared in this file.
     */
    protected   boolean                         m_IPProgrammable;
    /**
     * Pooled frames, one of each per device, taken at construction and returned in close; callers
     * fill and send them again rather than allocating new ones.
     */
    protected   ArtNet_Op_ArtIPProg             m_ArtNet_Op_ArtIPProg;
    protected   ArtNet_Op_ArtAddress            m_ArtNet_Op_ArtAddress;
    
    /**
     * Raw status bytes from the last accepted poll reply; setStatus2 decodes bits of the second
     * into the DHCP and protocol flags.
     */
    protected   byte                            m_Status1;
    protected   byte                            m_Status2;
    protected   boolean                         m_ChangeProtocolCapable;


    /**
     * The super constructor runs first, then initMembers sets the ArtNet state, including the two
     * pooled frames.
     */
    public LAN_Device_ArtNet(LAN_Interface p_LAN_Interface)
    {   super(p_LAN_Interface);

        initMembers();
    }
    

    
    private void initMembers()
    {
        m_MacAddress            = null;
        // Inherited field; this subclass sets it to 1.
        m_ProtocolType          = 1;
        m_BindIndexStructures   = new HashMap<>();
        
        // The mask starts at all zeros; setRemoteSubNetMask changes it only from a valid 4-byte
        // array.
        m_RemoteSubNetMask = new byte[4];
        for (int intByte = 0; intByte < 4; intByte++)
            m_RemoteSubNetMask[intByte] = 0;
        m_RemoteDHCP_Capable = false;
        m_RemoteDHCP         = false;
        m_IPProgrammable     = false;
        
        m_Status1            = 0;
        m_Status2            = 0;
        
        m_ChangeProtocolCapable = false;

        m_MissedPolls              = 0;
        // -1 lets a reply with bind index 1 (or 0 mapped to 1) pass the duplicate check at the
        // start of a cycle.
        m_ReceivedArtPollReply     = -1;
        m_ProtocolConfigurationDetected = null;

        // Taken from the frame pools here and released only in close.
        m_ArtNet_Op_ArtIPProg  = ArtNet_Op_ArtIPProg.getFromPool();
        m_ArtNet_Op_ArtAddress = ArtNet_Op_ArtAddress.getFromPool();
    }
    
    
    
    @Override
    public void close()
    {
        // Each structure closes its plug-ins and is removed through the iterator; unlike
        // removeBindIndexStructure, no indexed property event is fired here.
        synchronized(m_SyncBindIndex)
        {
            for (Iterator<Integer> o_Iterator = m_BindIndexStructures.keySet().iterator(); o_Iterator.hasNext();)
            {   int intBindIndex = o_Iterator.next();
                BindIndexStructure o_BindIndexStructure = m_BindIndexStructures.get(intBindIndex);
                if (o_BindIndexStructure != null)
                    o_BindIndexStructure.close();
                o_Iterator.remove();
            }
        }

        // Resetting status 2 to zero also clears the DHCP, DHCP-capable and change-protocol flags
        // through setStatus2's bit mapping, and each changed flag fires its own event.
        setStatus1((byte)0);
        setStatus2((byte)0);
        setMACAddress("");
    
        // The pooled frames are returned here, so the device must not send an IPProg or ArtAddress
        // frame after close.
        m_ArtNet_Op_ArtIPProg.close();
        m_ArtNet_Op_ArtAddress.close();
        
        
        // The base class is closed last, after the ArtNet-specific state has been cleared.
        super.close();
    }
    

    
    @Override
    public void removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
    {   BindIndexStructure o_BindIndexStructure;
        
        if (p_LAN_PlugIn == null)
            return;
        // The structure is found by the plug-in's bind index. Its removeLAN_PlugIn clears the slot
        // before calling back into this method, so on the callback the slot search finds nothing
        // and the mutual recursion stops.
        o_BindIndexStructure = getBindIndexStructure(p_LAN_PlugIn.getBindIndex());
        if (o_BindIndexStructure != null)
            o_BindIndexStructure.removeLAN_PlugIn(p_LAN_PlugIn);
        // Always reached, even when no structure owns the plug-in, so the base class's own
        // registration is removed too.
        super.removeLAN_PlugIn(p_LAN_PlugIn);
    }
    
    
    public void setProtocolConfigurationDetected(ProtocolConfiguration_ArtNet p_ProtocolConfiguration_ArtNet)
        {   m_ProtocolConfigurationDetected = p_ProtocolConfiguration_ArtNet;   }
    public ProtocolConfiguration_ArtNet getProtocolConfigurationDetected()  
        {   return m_ProtocolConfigurationDetected; }
    
    
    // **********************************************************************
    // Device ID in app context.
    // **********************************************************************
    @Override
    public void setID(String p_ID)
    {
        // Null and unchanged IDs are ignored; no property event is fired for an ID change.
        if (p_ID == null)
            return;
        if (p_ID.equals(m_ID))
            return;
        
        m_ID = p_ID;
    }
    
    
    
    /**
     * Null is ignored, so clearing the MAC needs an empty string, as close does.
     */
    public void setMACAddress(String p_MacAddress)
    {   if (p_MacAddress == null)
            return;
        if (p_MacAddress.equals(m_MacAddress))
            return;
    
        m_MacAddress = p_MacAddress;
    }
    
    public String getMacAddress()
        {   return m_MacAddress; }
    
    
    
    
    // **********************************************************************
    // Local address for Unicast sending.
    // **********************************************************************
    public void setLocalAddress(String p_LocalIP, int p_LocalPort)
    {   InetAddress o_InetAddress;
        // A name that does not resolve gives a null address, which the overload stores as an empty
        // IP string.
        try     
            {   o_InetAddress = InetAddress.getByName(p_LocalIP); }
        
        catch (Exception p_Exception)
            {   o_InetAddress = null; }  // Host not found
             
        setLocalAddress(o_InetAddress, p_LocalPort);
    }
    /**
     * Changes the local address only while the device is attached to an interface; no property
     * event is fired.
     */
    public void setLocalAddress(InetAddress p_LocalInetAddress, int p_LocalPort)
    {
        if (m_LAN_Interface == null)
            return;
        
        // **********************************************************************
        // All specified
        // **********************************************************************
        if (!NetworkTool.isEqual(m_LocalInetAddress, p_LocalInetAddress))
        {   m_LocalInetAddress  = p_LocalInetAddress;
            // The port is taken together with a new address, and the check below also updates it
            // when only the port differs. Example: same address with port 6454 replacing 0 updates
            // the port alone.
            m_LocalPort        = p_LocalPort;
            if (m_LocalInetAddress == null)
                m_LocalIPAddress = "";
            else
                m_LocalIPAddress = m_LocalInetAddress.getHostAddress();
        }
        
        // **********************************************************************
        // Only port used
        // **********************************************************************
        if (m_LocalPort != p_LocalPort)
        {   m_LocalPort        = p_LocalPort;
        }
    }
    
    
    
    /**
     * Returns the host-address string set by setRemoteAddress; it is null until the first call and
     * an empty string after a null address.
     */
    public String getRemoteIP()
    {
        return m_RemoteIPAddress;
    }
    public InetAddress getRemoteInetAddress()
        {   return m_RemoteInetAddress; }
    
    
    /**
     * Negative ports and unchanged ports are ignored; any other port goes through setRemoteAddress
     * so the change event fires.
     */
    public void setRemotePort(int p_PortNumber)
    {   if (p_PortNumber < 0)
            return;
        if (m_RemotePort == p_PortNumber)
            return;
        setRemoteAddress(m_RemoteInetAddress, p_PortNumber);
    }

    public int getRemotePort()
        {   return m_RemotePort; }

    
    /**
     * A name that does not resolve gives a null address, which clears the remote IP string and the
     * multicast flag.
     */
    public void setRemoteAddress(String p_RemoteIP, int p_RemotePort)
    {   InetAddress o_InetAddress;
        try     
            {   o_InetAddress = InetAddress.getByName(p_RemoteIP); }
        
        catch (Exception p_Exception)
            {   o_InetAddress = null; }  // Host not found
             
        setRemoteAddress(o_InetAddress, p_RemotePort);
    }

    /**
     * Does nothing while the device has no interface, so a remote address set on a detached device
     * is lost.
     */
    public void setRemoteAddress(InetAddress p_InetAddress, int p_Port)
    {   
        if (m_LAN_Interface == null)
            return;
        
        // The old address is captured before any change, because it is the old value of the event
        // fired at the end.
        InetAddress oldValue = m_RemoteInetAddress;
        boolean boolChanged = false;
        // NetworkTool.isEqual decides equality; on a change, the port, IP string and multicast
        // flag are refreshed together so they always describe the same address.
        if (!NetworkTool.isEqual(m_RemoteInetAddress, p_InetAddress))
        {   boolChanged = true;
            m_RemoteInetAddress  = p_InetAddress;
            m_RemotePort        = p_Port;
            if (m_RemoteInetAddress == null)
            {   m_RemoteIPAddress = "";
                m_RemoteInetAddressIsMulticast = false;
            }
            else
            {   m_RemoteIPAddress = m_RemoteInetAddress.getHostAddress();
                // Cached here so isRemoteMulticastAddress does not test the address on every call.
                m_RemoteInetAddressIsMulticast = m_RemoteInetAddress.isMulticastAddress();
            }
        }
        
        // A port change with the same address also counts as a change.
        if (m_RemotePort != p_Port)
        {   boolChanged = true;
            m_RemotePort = p_Port;
        }
        
        // A single event covers the address and the port, with the addresses as old and new
        // values.
        if (boolChanged)
            m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_IP, oldValue, m_RemoteInetAddress);
    }
    
    
    
    /**
     * Reflects the address stored by the last setRemoteAddress call; it is false after a null
     * address.
     */
    public boolean isRemoteMulticastAddress()
        {   return m_RemoteInetAddressIsMulticast; }
    
    
    
    // **********************************************************************
    // Bind index parameter.
    // **********************************************************************
    public void putBindIndexStructure(int p_BindIndex, BindIndexStructure p_BindIndexStructure)
    {
        // Replaces any existing structure under the same index without closing it and fires an
        // indexed event whose old value is null for a new index.
        synchronized(m_SyncBindIndex)
        {
            BindIndexStructure o_OldValue = m_BindIndexStructures.get(p_BindIndex);
            // A second constructor call for the same bind index replaces the first structure in
            // the map.
            m_BindIndexStructures.put(p_BindIndex, p_BindIndexStructure);
            
            m_PropertyChangeSupport.fireIndexedPropertyChange(PROP_DEVICEARTNET_BINDINDEXSTRUCTURE, p_BindIndex, o_OldValue, p_BindIndexStructure);
        }
    }
    /**
     * Returns null for an unknown index; the lock makes the read consistent with puts and
     * removals.
     */
    public BindIndexStructure getBindIndexStructure(int p_BindIndex)
    {   BindIndexStructure o_BindIndexStructure;
        
        synchronized(m_SyncBindIndex)
        {
            o_BindIndexStructure = m_BindIndexStructures.get(p_BindIndex);
        }
        
        return o_BindIndexStructure;
    }
    /**
     * An unknown index is ignored; otherwise the structure is closed before it is removed, so its
     * plug-ins are released first.
     */
    public void removeBindIndexStructure(int p_BindIndex)
    {
        synchronized(m_SyncBindIndex)
        {
            BindIndexStructure o_BindIndexStructure = m_BindIndexStructures.get(p_BindIndex);
            if (o_BindIndexStructure == null)
                return;
            
            o_BindIndexStructure.close();
            m_BindIndexStructures.remove(p_BindIndex);
            
            // Listeners get the removed structure as the old value and null as the new one.
            m_PropertyChangeSupport.fireIndexedPropertyChange(PROP_DEVICEARTNET_BINDINDEXSTRUCTURE, p_BindIndex, o_BindIndexStructure, (BindIndexStructure)null);
        }
    }
    
    
    
    /**
     * The clone is taken before validation, so listeners receive a snapshot of the previous mask
     * and not the live array.
     */
    public void setRemoteSubNetMask(byte[] p_SubNetMask)
    {   boolean boolChanged = false;
        byte[]  oldValue = m_RemoteSubNetMask.clone();
    
        // Only a non-null array of exactly four bytes is accepted; anything else leaves the mask
        // unchanged and fires no event.
        if ((p_SubNetMask == null) || (p_SubNetMask.length != 4))
            return;
        
        // Bytes are copied one by one into the existing array, so any holder of the array sees the
        // new mask.
        for (int intByte = 0; intByte < 4; intByte++)
        {   if (m_RemoteSubNetMask[intByte] != p_SubNetMask[intByte])
            {   m_RemoteSubNetMask[intByte] = p_SubNetMask[intByte];
                boolChanged = true;
            }
        }
        if (boolChanged)
            m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_SUBNETMASK, oldValue, m_RemoteSubNetMask);
    }
    
    /**
     * Returns the live array, not a copy; writing into it changes the device's mask without firing
     * an event.
     */
    public byte[] getRemoteSubNetMask()
        {  return m_RemoteSubNetMask; }
    
    
    
    /**
     * Fires only on an actual change; the value is driven by bit 2 of status 2.
     */
    public void setRemoteDHCP_Capable(boolean p_DHCP_Capable)
    {   if (m_RemoteDHCP_Capable == p_DHCP_Capable)
            return;
        boolean oldValue = m_RemoteDHCP_Capable;
        m_RemoteDHCP_Capable = p_DHCP_Capable;
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_DHCP_CAPAPBLE, oldValue, m_RemoteDHCP_Capable);
    }
    
    public boolean getRemoteDHCP_Capable()
        {   return m_RemoteDHCP_Capable; }

    
    
    
    /**
     * Driven both by bit 1 of status 2 and by bit 6 of an IPProg reply's status, so the last of
     * the two to arrive wins.
     */
    public void setRemoteDHCP(boolean p_UseDHCP)
    {   if (m_RemoteDHCP == p_UseDHCP)
            return;
        boolean oldValue = m_RemoteDHCP;
        m_RemoteDHCP = p_UseDHCP;
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_DHCP_USED, oldValue, m_RemoteDHCP);
    }
    
    public boolean getRemoteDHCP()
        {   return m_RemoteDHCP; }

    
    
    /**
     * Driven by bit 4 of status 2; fires only on a change.
     */
    public void setChangeProtocol_Capable(boolean p_ChangeProtocolChangable)
    {   if (m_ChangeProtocolCapable == p_ChangeProtocolChangable)
            return;
        boolean oldValue = m_ChangeProtocolCapable;
        m_ChangeProtocolCapable = p_ChangeProtocolChangable;
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_CHANGEPROTOCOL_CAPAPBLE, oldValue, m_ChangeProtocolCapable);
    }
    
    public boolean getChangeProtocol_Capable()
        {   return m_ChangeProtocolCapable; }



    /**
     * Returns the device's single pooled frame, so two enquiries prepared at the same time
     * overwrite each other.
     */
    public ArtNet_Op_ArtIPProg getArtNet_Op_ArtIPProg()
        {   return m_ArtNet_Op_ArtIPProg; }
    
    /**
     * Fires only when the flag actually changes.
     */
    public void setIPProgrammable(boolean p_IPProgrammable)
    {   
        if (m_IPProgrammable == p_IPProgrammable)
            return;
        boolean oldValue = m_IPProgrammable;
        m_IPProgrammable = p_IPProgrammable;
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_IPPROGRAMMABLE, oldValue, m_IPProgrammable);
    }
    public boolean getIPProgrammable()
        {   return m_IPProgrammable; }



    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void setConnectionStatus(int p_ConnectionStatus)
    {   super.setConnectionStatus(p_ConnectionStatus);
    }
    
    
    public ArtNet_Op_ArtAddress getArtNet_Op_ArtAddress()
        {   return m_ArtNet_Op_ArtAddress; }
    
    
    
    /**
     * Fires only when the byte differs; the status byte has no side effects.
     */
    public void setStatus1(byte p_Status1)
    {   if (m_Status1 == p_Status1)
            return;
        byte oldValue = m_Status1;
        m_Status1 = p_Status1;
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_STATUS1, oldValue, p_Status1);
    }
    public byte getStatus1()
        {   return m_Status1; }



    /**
     * Example: 0b00010110 has bits 1, 2 and 4 set, so DHCP, DHCP-capable and change-protocol all
     * become true; 0 clears all three. The derived flags fire their own events before the status-2
     * event.
     */
    public void setStatus2(byte p_Status2)
    {   if (m_Status2 == p_Status2)
            return;
        byte oldValue = m_Status2;
        m_Status2 = p_Status2;
        // Each derived flag is set on every change of the status byte, whether or not its own bit
        // changed; its setter fires only on a real change.
        if ((p_Status2 & 0b00000010) > 0)
            setRemoteDHCP(true);
        else
            setRemoteDHCP(false);
        if ((p_Status2 & 0b00000100) > 0)
            setRemoteDHCP_Capable(true);
        else
            setRemoteDHCP_Capable(false);
        if ((p_Status2 & 0b00010000) > 0)
            setChangeProtocol_Capable(true);
        else
            setChangeProtocol_Capable(false);
        m_PropertyChangeSupport.firePropertyChange(PROP_DEVICEARTNET_STATUS2, oldValue, p_Status2);
    }
    public byte getStatus2()
        {   return m_Status2; }



    /**
     * Combines 7 bits of net, 4 bits of sub and 4 bits of port switch into one universe number.
     * Example: net 1, sub 2, switch 3 gives 256 + 32 + 3 = 291; high bits are masked off, so a
     * switch of 0x13 counts as 3.
     */
    static public int calculateUniverseNumber(byte p_NetSwitch, byte p_SubSwitch, byte p_SW)
    {   int intUniverseNumber = 0;
    
        // The masks also drop the sign of a negative byte, so the result lies between 0 and 32767.
        intUniverseNumber += (p_NetSwitch & 0x7F) << 8;
        intUniverseNumber += (p_SubSwitch & 0x0F) << 4;
        intUniverseNumber += (p_SW & 0x0F);
        
        return intUniverseNumber;
    }



    @Override
    public int getBindIndex(LAN_PlugIn p_LAN_PlugIn)
    {
        if (p_LAN_PlugIn == null)
            return -1;

        return p_LAN_PlugIn.getBindIndex();
    }
    /**
     * Returns -1 for a null plug-in, an unknown bind index, or a plug-in not held in that
     * structure; otherwise the slot index 0..3.
     */
    @Override
    public int getPortIndex(LAN_PlugIn p_LAN_PlugIn)
    {   
        if (p_LAN_PlugIn == null)
            return -1;
        // The bind index stored in the plug-in selects the structure, so a plug-in whose bind
        // index was changed after it was registered is not found.
        int intBindexIndex = p_LAN_PlugIn.getBindIndex();
        BindIndexStructure o_BindIndexStructure = getBindIndexStructure(intBindexIndex);
        if (o_BindIndexStructure == null)
            return -1;
        return o_BindIndexStructure.getPortIndex(p_LAN_PlugIn);
    }



    /**
     * Run on the AWT event thread at each poll start. It re-opens the duplicate check for the new
     * cycle and counts one miss for the device and each of its input plug-ins.
     */
    Runnable m_RunnablePollStarted = new Runnable()
    {
        @Override
        public void run() 
        {
            synchronized(s_SynInterprete)
            {
                // Reset so the new cycle accepts bind indexes from 1 upward again.
                m_ReceivedArtPollReply = -1;
                increaseMissedPolls();
            }
        }
    };

    /**
     * Queued with EventQueue.invokeLater, so the reset happens on the event thread after already
     * queued events, not during this call.
     */
    public void cyclePollStarted()
    {   EventQueue.invokeLater(m_RunnablePollStarted);
    }
    
    
    
    
    
    /**
     * Run on the AWT event thread at each poll end; it evaluates the counters raised at the start
     * and reset by the replies and DMX received since.
     */
    Runnable m_RunnablePollEnded = new Runnable()
    {
        @Override
        public void run() 
        {   LAN_Interface o_LAN_Interface = m_LAN_Interface;
            // A device already detached from its interface is not checked.
            if (o_LAN_Interface == null)
                return;

            // **********************************************************************
            // Synchronized with the telegram interpretation.
            // **********************************************************************
            synchronized(s_SynInterprete)
            {
                // Holding the interpreter lock means a poll reply cannot be creating plug-ins
                // while this may close them.
                checkMissedPolls();
            }
        }
    };


    /**
     * Like cyclePollStarted, the work is queued for the event thread, so a start and an end queued
     * in order also run in that order.
     */
    public void cyclePollEnded()
    {   EventQueue.invokeLater(m_RunnablePollEnded);
    }


    
    /**
     * Increments the device counter and the counter of every input plug-in; output plug-ins are
     * not counted and so are never removed by checkMissedPolls.
     */
    public void increaseMissedPolls()
    {
        m_MissedPolls++;

        // getBindIndexStructure takes the same lock again inside the loop, which is allowed
        // because the monitor is reentrant.
        synchronized(m_SyncBindIndex)
        {
            for (Iterator<Integer> o_Iterator = m_BindIndexStructures.keySet().iterator(); o_Iterator.hasNext();)
            {
                int intBindIndex = o_Iterator.next();
                BindIndexStructure o_BindIndexStructure = getBindIndexStructure(intBindIndex);
                if (o_BindIndexStructure == null)
                    continue;
                
                // All four slots of each structure are visited; an empty slot is skipped.
                for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
                {   LAN_PlugIn o_LAN_PlugIn = o_BindIndexStructure.getLAN_PlugIn_In(intByteIndex);
                    if (o_LAN_PlugIn != null)
                        o_LAN_PlugIn.increaseMissedPolls();
                }
            }
        }
    }
    
    /**
     * Clears the device counter and, when given, the counter of the plug-in that showed activity;
     * other plug-ins keep their counts.
     */
    public void resetMissedPolls(LAN_PlugIn p_LAN_PlugIn)
    {
        m_MissedPolls = 0;
        if (p_LAN_PlugIn != null)
            p_LAN_PlugIn.resetMissedPolls();
    }
    
    /**
     * First tests the whole device, then each structure, removing stale inputs and empty
     * structures.
     */
    public void checkMissedPolls()
    {
        // Once the device counter reaches MISSEDPOLLS_MAX, the whole device is closed and no
        // per-structure check runs.
        if (m_MissedPolls >= MISSEDPOLLS_MAX)
        {
            close();
            return;
        }
        
        // Removal uses the iterator, so the map is changed safely while it is being walked.
        synchronized(m_SyncBindIndex)
        {
            for (Iterator<Integer> o_Iterator = m_BindIndexStructures.keySet().iterator(); o_Iterator.hasNext();)
            {
                int intBindIndex = o_Iterator.next();
                BindIndexStructure o_BindIndexStructure = getBindIndexStructure(intBindIndex);
                if (o_BindIndexStructure == null)
                    continue;
        
                // Counts the plug-ins that keep a structure alive: every output, plus each input
                // that has not reached the threshold.
                int intCountValidLAN_Plugin = 0;
                for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
                {   LAN_PlugIn o_LAN_PlugIn = o_BindIndexStructure.getLAN_PlugIn_Out(intByteIndex);
                    if (o_LAN_PlugIn != null)
                        intCountValidLAN_Plugin++;
                    // An input at the threshold is removed from its slot and from the device.
                    // Example: with MISSEDPOLLS_MAX 2, an input with 2 missed polls is removed and
                    // does not count.
                    o_LAN_PlugIn = o_BindIndexStructure.getLAN_PlugIn_In(intByteIndex);
                    if (o_LAN_PlugIn != null)
                    {   if (o_LAN_PlugIn.getMissedPolls() >= MISSEDPOLLS_MAX)
                            o_BindIndexStructure.removeLAN_PlugIn(o_LAN_PlugIn);
                        else
                            intCountValidLAN_Plugin++;
                    }
                }
                
                // A structure left with no outputs and no live inputs is closed, dropped from the
                // map and reported with a null new value.
                if (intCountValidLAN_Plugin <= 0)
                {   o_BindIndexStructure.close();
                    o_Iterator.remove();
                    m_PropertyChangeSupport.fireIndexedPropertyChange(PROP_DEVICEARTNET_BINDINDEXSTRUCTURE, intBindIndex, o_BindIndexStructure, (BindIndexStructure)null);
                }
            }
        }
    }
    
    public int getMissedPolls()
        {   return m_MissedPolls; }
    
    /**
     * Records the highest bind index accepted in the current cycle; only the duplicate check reads
     * it.
     */
    public void setArtPollReplyReceived(int p_BindIndex)
        {   m_ReceivedArtPollReply = p_BindIndex; }
    
    public int getArtPollReplyReceived()
        {   return m_ReceivedArtPollReply; }
    
    
    /**
     * Lets BindIndexStructure fire events through the device's PropertyChangeSupport, so listeners
     * register only on the device.
     */
    public void notifyPropertyChanged(String p_PropertyName, Object p_OldValue, Object p_NewValue)
        {   m_PropertyChangeSupport.firePropertyChange(p_PropertyName, p_OldValue, p_NewValue); }

    
    public void notifyIndexedPropertyChanged(String p_PropertyName, int p_Index, Object p_OldValue, Object p_NewValue)
        {   m_PropertyChangeSupport.fireIndexedPropertyChange(p_PropertyName, p_Index, p_OldValue, p_NewValue); }



    /**
     * Describes one bind index of a node: net and sub switches plus four port slots, each with a
     * port type, GoodOutput, GoodInput, out and in switches, and an output and an input plug-in.
     * All per-port arrays have exactly four entries and are indexed by the same slot number 0..3.
     */
    public static class BindIndexStructure
    {
        /**
         * Owning device; every event and plug-in registration goes through it, and without it most
         * setters do nothing beyond storing values.
         */
        private LAN_Device_ArtNet  m_LAN_Device_ArtNet;

        /**
         * Key under which the structure is stored in its device; it is also copied into each
         * plug-in it creates.
         */
        private int                 m_BindIndex;
        private String              m_ShortName;
        private String              m_LongName;
        private byte                m_UniverseNetSwitch;
        private byte                m_UniverseSubSwitch;
        // Default structure has 4 possible ports.
        private int                 m_PortCount;
        /**
         * Bit 7 marks an output and bit 6 an input; setPortType_SWInOut accepts only bytes whose
         * low six bits are 0 or 5.
         */
        private byte[]              m_PortTypes;
        private byte[]              m_GoodOutputs;
        private byte[]              m_GoodInputs;
        private byte[]              m_SWOuts;
        private byte[]              m_SWIns;
        /**
         * A slot holds at most one output and one input plug-in; createLAN_Plugin returns the
         * existing one instead of creating a second.
         */
        private LAN_PlugIn[]        m_LAN_PlugIns_Out;
        private LAN_PlugIn[]        m_LAN_PlugIns_In;

        /**
         * True for structures created from DMX without a poll reply; a later reply for the same
         * bind index sets it to false.
         */
        private boolean             m_IsVirtual;
        
        
        
        /**
         * initMembers runs first because it resets the device reference; the device is assigned
         * after it and the structure then registers itself.
         */
        public BindIndexStructure(LAN_Device_ArtNet  p_LAN_Device_ArtNet, int p_BindIndex)
        {
            initMembers();

            m_LAN_Device_ArtNet = p_LAN_Device_ArtNet;
            m_BindIndex         = p_BindIndex;
            // Registration is a side effect of construction, so creating a structure with an index
            // already in use replaces the previous one in the device map.
            if (m_LAN_Device_ArtNet != null)
                m_LAN_Device_ArtNet.putBindIndexStructure(m_BindIndex, this);
        }
        
        
        /**
         * All arrays get four zeroed entries and no plug-ins; names start empty rather than null,
         * because the name setters call equals on them.
         */
        private void initMembers()
        {
            m_LAN_Device_ArtNet     = null;
            m_IsVirtual             = false;
            m_ShortName             = "";
            m_LongName              = "";
            m_UniverseNetSwitch     = 0;
            m_UniverseSubSwitch     = 0;
            m_PortTypes             = new byte[4];
            m_GoodOutputs           = new byte[4];
            m_GoodInputs            = new byte[4];
            m_SWOuts                = new byte[4];
            m_SWIns                 = new byte[4];
            m_LAN_PlugIns_Out       = new LAN_PlugIn[4];
            m_LAN_PlugIns_In        = new LAN_PlugIn[4];

            for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
            {   m_PortTypes[intByteIndex]          = 0;
                m_GoodOutputs[intByteIndex]        = 0;
                m_GoodInputs[intByteIndex]         = 0;
                m_SWOuts[intByteIndex]             = 0;
                m_SWIns[intByteIndex]              = 0;
                m_LAN_PlugIns_Out[intByteIndex]    = null;
                m_LAN_PlugIns_In[intByteIndex]     = null;
            }
        }
        
        
        
        /**
         * Slots are processed from 3 down to 0. Each present plug-in is closed, and the type and
         * switch bytes are zeroed; the Good setters fire events only for values that were
         * non-zero.
         */
        public void close()
        {   LAN_PlugIn o_LAN_PlugIn;
        
            for (int intByteIndex = 4 - 1; intByteIndex >= 0; intByteIndex--)
            {   o_LAN_PlugIn = m_LAN_PlugIns_Out[intByteIndex];
                if (o_LAN_PlugIn != null)
                    o_LAN_PlugIn.close();
                o_LAN_PlugIn = m_LAN_PlugIns_In[intByteIndex];
                if (o_LAN_PlugIn != null)
                    o_LAN_PlugIn.close();
                // These writes bypass the setters, so no port-type or switch events are fired for
                // them.
                m_PortTypes[intByteIndex] = 0;
                m_SWOuts[intByteIndex] = 0;
                m_SWIns[intByteIndex] = 0;
                setPortCount(0);
                setGoodOutput(intByteIndex, (byte)0);
                setGoodInput(intByteIndex, (byte)0);
                setUniverseNetSwitch((byte)0);
                setUniverseSubSwitch((byte)0);
            }
        }
        
        public LAN_Device_ArtNet getLAN_Device_ArtNet()
            {   return m_LAN_Device_ArtNet; }
        

        public int getBindIndex()
            {   return m_BindIndex; }


        // **********************************************************************
        // Board parameter.
        // **********************************************************************
        public String getShortName()
            {   return m_ShortName; }
        /**
         * Null and unchanged names are ignored; the return value tells the caller whether an event
         * was fired.
         */
        public boolean setShortName(String p_NodeName)
        {   String stringOldVale;

            if (p_NodeName == null)
                return false;
            stringOldVale = m_ShortName;
            if (m_ShortName.equals(p_NodeName))
                return false;
            m_ShortName = p_NodeName; 
            fireIndexedPropertyChange(PROP_DEVICEARTNET_NODENAME, m_BindIndex, stringOldVale, m_ShortName);

            return true;
        }


        public String getLongName()
            {   return m_LongName; }
        /**
         * Uses the same property name as the short name, so a listener tells the two apart only by
         * their values.
         */
        public boolean setLongName(String p_NodeName)
        {   String stringOldVale;

            if (p_NodeName == null)
                return false;
            stringOldVale = m_LongName;
            if (m_LongName.equals(p_NodeName))
                return false;
            m_LongName = p_NodeName;
            fireIndexedPropertyChange(PROP_DEVICEARTNET_NODENAME, m_BindIndex, stringOldVale, m_LongName);

            return true;
        }
        

        /**
         * No event is fired; the flag is read by whoever inspects the structure.
         */
        public void setIsVirtual(boolean p_IsVirtual) 
            {   m_IsVirtual = p_IsVirtual; }
        public boolean getIsVirtual()   
            {   return m_IsVirtual; }


        /**
         * Stores the value and fires an event but does not renumber existing plug-ins; callers
         * that need new universe numbers call checkArtNetPortTypes after it.
         */
        public boolean setUniverseNetSwitch(byte p_NetSwitch)
        {   if (m_UniverseNetSwitch == p_NetSwitch)
                return false;
            byte oldValue = m_UniverseNetSwitch;
            m_UniverseNetSwitch = p_NetSwitch;
            firePropertyChange(PROP_DEVICEARTNET_UNIVERSENET, oldValue, m_UniverseNetSwitch);
            return true;
        }
        public byte getUniverseNetSwitch()
            {   return m_UniverseNetSwitch; }



        /**
         * Same contract as the net switch: true on change, no plug-in renumbering.
         */
        public boolean setUniverseSubSwitch(byte p_SubSwitch)
        {   if (m_UniverseSubSwitch == p_SubSwitch)
                return false;
            byte oldValue = m_UniverseSubSwitch;
            m_UniverseSubSwitch = p_SubSwitch;
            firePropertyChange(PROP_DEVICEARTNET_UNIVERSESUB, oldValue, m_UniverseSubSwitch);
            return true;
        }
        public byte getUniverseSubSwitch()
            {   return m_UniverseSubSwitch; }


        
        /**
         * Stored only for callers; no loop in this class uses it, and every loop covers all four
         * slots.
         */
        public void setPortCount(int p_PortCount)
            {   m_PortCount = p_PortCount; }
        public int getPortCount()
            {   return m_PortCount; }
        
        
        
        /**
         * Returns false without changes when any array is null; otherwise each index is passed on,
         * and true means at least one slot changed its plug-ins.
         */
        public boolean setPortTypes_SWInOuts(byte[] p_PortTypes, byte[] p_SWOuts, byte[] p_SWIns)
        {   if (p_PortTypes == null)
                return(false);
            if (p_SWOuts == null)
                return(false);
            if (p_SWIns == null)
                return(false);
            
            boolean boolChanged = false;
            // The port-type array sets the loop length, so the switch arrays must be at least as
            // long; indexes of 4 and above are rejected by the per-slot setter.
            int     intByteLength = p_PortTypes.length;
            for (int intByte = 0; intByte < intByteLength; intByte++)
            {   if (setPortType_SWInOut(intByte, p_PortTypes[intByte], p_SWOuts[intByte], p_SWIns[intByte]))
                    boolChanged = true;
            }
            return(boolChanged);
        }
        
        
        /**
         * Applies one slot of a poll reply. It closes plug-ins when the port is disabled, switches
         * direction when needed, creates or renumbers the matching plug-in and fires events for
         * the type and the switches. The result is true only when a plug-in was created,
         * renumbered or closed.
         */
        public boolean setPortType_SWInOut(int p_ByteIndex, byte p_PortType, byte p_SWOut, byte p_SWIn)
        {   boolean                 boolAcceptPortType;
            boolean                 boolWasDisabled;
            boolean                 boolWasOutput;
            boolean                 boolWasInput;
            boolean                 boolIsOutput;
            boolean                 boolIsDisabled;
            boolean                 boolIsInput;
            byte                    byteOldValue_PortType;
            byte                    byteOldValue_SWOut;
            byte                    byteOldValue_SWIn;
            LAN_PlugIn              o_LAN_PlugIn;
            int                     intNewUniverseNumber_Out;
            int                     intNewUniverseNumber_In;
            boolean                 boolChanged;

            // Index outside 0..3 changes nothing.
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);

            intNewUniverseNumber_Out = -1;
            intNewUniverseNumber_In  = -1;

            
            // Without a device that is attached to an interface, the slot is left untouched and
            // false is returned.
            LAN_Device_ArtNet          o_LAN_Device_ArtNet = null;
            LAN_Interface              o_LAN_Interface = null;
            o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet != null)
                o_LAN_Interface = o_LAN_Device_ArtNet.getLAN_Interface();
            if (o_LAN_Interface == null)
                return(false);
            
            
            // Becomes true only through plug-in creation, renumbering or closing; stored bytes
            // alone do not set it.
            boolChanged = false;

            // **********************************************************************
            // Check only available port types.
            // **********************************************************************
            boolAcceptPortType = false;
            // Only bytes whose low six bits are 0 or 5 are accepted; any other value leaves the
            // slot unchanged. Example: 0x80 and 0x85 are accepted, while 0x81 is rejected.
            if (((p_PortType & 0b00111111) == 0) ||
                ((p_PortType & 0b00111111) == 5))
                boolAcceptPortType = true;

            if (!boolAcceptPortType)
                return(false);
            
            // Old direction comes from the stored byte; bits 7 and 6 may both be set, making a
            // slot both output and input.
            boolWasDisabled = true;
            boolWasOutput   = false;
            boolWasInput    = false;

            // Old values are kept for the three indexed events fired at the end.
            byteOldValue_PortType = m_PortTypes[p_ByteIndex];
            byteOldValue_SWOut    = m_SWOuts[p_ByteIndex];
            byteOldValue_SWIn     = m_SWIns[p_ByteIndex];
            if ((m_PortTypes[p_ByteIndex] & 0b10000000) > 0)
            {   boolWasOutput   = true;
                boolWasDisabled = false;
            }
            if ((m_PortTypes[p_ByteIndex] & 0b01000000) > 0)
            {   boolWasInput    = true;
                boolWasDisabled = false;
            }
            
            
            


            // **********************************************************************
            // Identify which PortType was set / cleared.
            // **********************************************************************
            boolIsOutput = false;
            // New direction is decoded from the incoming byte with the same two bits.
            boolIsDisabled = true;
            boolIsInput = false;
            if ((p_PortType & 0b10000000) > 0)
            {   boolIsOutput = true;
                boolIsDisabled = false;
            }
            if ((p_PortType & 0b01000000) > 0)
            {   boolIsInput = true;
                boolIsDisabled = false;
            }


            // **********************************************************************
            // Port was an INPUT or OUTPUT and is now disabled,
            // remove LAN_Plugin -> IN/OUT.
            // **********************************************************************
            if (boolIsDisabled && !boolWasDisabled)
            {   o_LAN_PlugIn = m_LAN_PlugIns_Out[p_ByteIndex];
                // Runs only on the transition from active to disabled; both slots are closed and
                // cleared so no plug-in of a disabled port stays registered.
                if (o_LAN_PlugIn != null)
                {   o_LAN_PlugIn.close();
                    m_LAN_PlugIns_Out[p_ByteIndex] = null;
                }
                o_LAN_PlugIn = m_LAN_PlugIns_In[p_ByteIndex];
                if (o_LAN_PlugIn != null)
                {   o_LAN_PlugIn.close();
                    m_LAN_PlugIns_In[p_ByteIndex] = null;
                }
                // Counts as a change even when both slots were already empty.
                boolChanged = true;
            }



            // **********************************************************************
            // Bind index set.
            // **********************************************************************
            m_PortTypes[p_ByteIndex] = p_PortType;

            // The type byte is stored first, so it is kept even when neither direction bit is set.
            if (boolIsOutput)
            {   // **********************************************************************
                // Was before an INPUT, now an OUTPUT,
                // but has the universe number changed ?
                // **********************************************************************
                if (boolWasInput)
                {   o_LAN_PlugIn = m_LAN_PlugIns_In[p_ByteIndex];
                    if (o_LAN_PlugIn != null)
                    {   o_LAN_PlugIn.close();
                        m_LAN_PlugIns_In[p_ByteIndex] = null;
                    }
                }
                    
                // The universe uses the structure's current net and sub switches, which
                // interpreteArtPollReply sets before calling this method. Example: net 0, sub 1,
                // switch 2 gives universe 18.
                intNewUniverseNumber_Out      = LAN_Device_ArtNet.calculateUniverseNumber(m_UniverseNetSwitch, m_UniverseSubSwitch, p_SWOut);
                m_SWOuts[p_ByteIndex]         = p_SWOut;

                
                // **********************************************************************
                // Check correspondending LAN plugins,
                // check if universe number has changed.
                // **********************************************************************
                o_LAN_PlugIn = m_LAN_PlugIns_Out[p_ByteIndex];
                // Three cases: no plug-in means it is created and registered; the same universe
                // only refreshes the status; a different universe renumbers the existing plug-in.
                if (o_LAN_PlugIn == null)
                {   o_LAN_PlugIn = createLAN_Plugin_Out(p_ByteIndex);
                    m_LAN_PlugIns_Out[p_ByteIndex] = o_LAN_PlugIn;
                    // Set explicitly, although createLAN_Plugin has already computed the same
                    // number from the stored switch.
                    o_LAN_PlugIn.setLanUniverseNumber(intNewUniverseNumber_Out);
                    o_LAN_PlugIn.setConnectionStatus(5);
                    addLAN_Plugin_Out(p_ByteIndex, o_LAN_PlugIn);
                    boolChanged = true;
                }
                else if (o_LAN_PlugIn.getLAN_UniverseNumber() == intNewUniverseNumber_Out)
                    o_LAN_PlugIn.setConnectionStatus(5);
                else 
                {   o_LAN_PlugIn.setLanUniverseNumber(intNewUniverseNumber_Out);
                    // Renumbering keeps the same plug-in object, so references held elsewhere stay
                    // valid.
                    o_LAN_PlugIn.setConnectionStatus(5);
                    boolChanged = true;
                }
                // An active port in a poll reply counts as a sign of life for the device and this
                // plug-in.
                o_LAN_Device_ArtNet.resetMissedPolls(o_LAN_PlugIn);
            }
            
            
            // Runs independently of the output branch, so a byte with both bits set ends with one
            // plug-in in each slot.
            if (boolIsInput)
            {   // **********************************************************************
                // Was before an OUTPUT, now an INPUT.
                // **********************************************************************
                if (boolWasOutput)
                {   o_LAN_PlugIn = m_LAN_PlugIns_Out[p_ByteIndex];
                    if (o_LAN_PlugIn != null)
                    {   o_LAN_PlugIn.close();
                        m_LAN_PlugIns_Out[p_ByteIndex] = null;
                    }
                }
                    
                // Same formula as for outputs, using the input switch.
                intNewUniverseNumber_In = LAN_Device_ArtNet.calculateUniverseNumber(m_UniverseNetSwitch, m_UniverseSubSwitch, p_SWIn);
                m_SWIns[p_ByteIndex]    = p_SWIn;


                // **********************************************************************
                // Check correspondending LAN plugins,
                // check if universe number has changed.
                // **********************************************************************
                o_LAN_PlugIn = m_LAN_PlugIns_In[p_ByteIndex];
                // Only when no input plug-in exists yet is a virtual one from interpreteArtDMX
                // looked for.
                if (o_LAN_PlugIn == null)
                {   
                    // **********************************************************************
                    // Remove virtual plug belonging to the device.
                    // **********************************************************************
                    if (o_LAN_Interface != null)
                    {   LAN_Universe o_LAN_Universe = o_LAN_Interface.getLAN_Universe(intNewUniverseNumber_In, 1);
                        // A plug-in on the target universe that belongs to this device's IP is
                        // closed only when it is virtual, so the real input described by the poll
                        // reply replaces it.
                        if (o_LAN_Universe != null)
                        {   o_LAN_PlugIn = o_LAN_Universe.getLAN_PlugIn_ArtNet(o_LAN_Device_ArtNet.getRemoteIP());
                            if (o_LAN_PlugIn != null)
                            {   if (o_LAN_PlugIn.getIsVirtual())
                                    o_LAN_PlugIn.close();
                            }
                        }
                    }
                
                    // The new plug-in is explicitly marked as real and then registered with the
                    // device.
                    o_LAN_PlugIn = createLAN_Plugin_In(p_ByteIndex);
                    o_LAN_PlugIn.setIsVirtual(false);
                    o_LAN_PlugIn.setLanUniverseNumber(intNewUniverseNumber_In);
                    o_LAN_PlugIn.setConnectionStatus(5);
                    addLAN_Plugin_In(p_ByteIndex, o_LAN_PlugIn);
                    boolChanged = true;
                }
                else if (o_LAN_PlugIn.getLAN_UniverseNumber() == intNewUniverseNumber_In)
                    o_LAN_PlugIn.setConnectionStatus(5);
                else 
                {   o_LAN_PlugIn.setLanUniverseNumber(intNewUniverseNumber_In);
                    o_LAN_PlugIn.setConnectionStatus(5);
                    boolChanged = true;
                }
                // As for outputs, the reported input port resets the missed-poll counters.
                o_LAN_Device_ArtNet.resetMissedPolls(o_LAN_PlugIn);
            }


            // Fired every time, but PropertyChangeSupport sends nothing when the boxed old and new
            // values are equal, so listeners see only real changes.
            fireIndexedPropertyChange(PROP_DEVICEARTNET_PORTTYPES, p_ByteIndex, byteOldValue_PortType, m_PortTypes[p_ByteIndex]);
            fireIndexedPropertyChange(PROP_DEVICEARTNET_SWOUTS, p_ByteIndex, byteOldValue_SWOut, m_SWOuts[p_ByteIndex]);
            fireIndexedPropertyChange(PROP_DEVICEARTNET_SWINS, p_ByteIndex, byteOldValue_SWIn, m_SWIns[p_ByteIndex]);
            // A change of the low six bits of the type byte alone returns false, because no
            // plug-in was affected.
            return(boolChanged);
        }

        
        /**
         * Out-of-range indexes read as 0, the same value as a disabled port.
         */
        public byte getPortType(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(0);
            return(m_PortTypes[p_ByteIndex]);
        }
        
        
        /**
         * Builds the byte from the two direction bits only and drops the low six bits. Example: a
         * stored 0x85 with (false, true) becomes 0x40. Plug-ins are not touched.
         */
        public boolean setPortType(int p_ByteIndex, boolean p_IsOutput, boolean p_IsInput)
        {   byte    bytePortType_Old;
            byte    bytePortType_New;
        
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);
            
            bytePortType_Old = m_PortTypes[p_ByteIndex];
            bytePortType_New = 0;
            if (p_IsOutput)
                bytePortType_New |= 0b10000000;
            if (p_IsInput)
                bytePortType_New |= 0b01000000;
            
            // Returns false without an event when the rebuilt byte equals the stored one.
            if (bytePortType_New == bytePortType_Old)
                return(false);
            
            m_PortTypes[p_ByteIndex] = bytePortType_New;
            fireIndexedPropertyChange(PROP_DEVICEARTNET_PORTTYPES, p_ByteIndex, bytePortType_Old, bytePortType_New);
            return(true);
        }
        
        
        /**
         * Recomputes every plug-in's universe number from the current net and sub switches and the
         * stored per-slot switches; needed after a net or sub change, which renumbers nothing on
         * its own.
         */
        public void checkArtNetPortTypes()
        {
        LAN_PlugIn                  o_LAN_PlugIn;
        int                         intLANUniverseNumber;
        
            // Both the output and the input slot of each index are refreshed, and each gets status
            // 5.
            for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
            {   o_LAN_PlugIn = m_LAN_PlugIns_Out[intByteIndex];
                if (o_LAN_PlugIn != null)
                {   intLANUniverseNumber = LAN_Device_ArtNet.calculateUniverseNumber(m_UniverseNetSwitch, m_UniverseSubSwitch, getSWOut(intByteIndex));
                    o_LAN_PlugIn.setLanUniverseNumber(intLANUniverseNumber);
                    o_LAN_PlugIn.setConnectionStatus(5);
                }
                
                o_LAN_PlugIn = m_LAN_PlugIns_In[intByteIndex];
                if (o_LAN_PlugIn != null)
                {   intLANUniverseNumber = LAN_Device_ArtNet.calculateUniverseNumber(m_UniverseNetSwitch, m_UniverseSubSwitch, getSWIn(intByteIndex));
                    o_LAN_PlugIn.setLanUniverseNumber(intLANUniverseNumber);
                    o_LAN_PlugIn.setConnectionStatus(5);
                }
            }
        }
        


        // **********************************************************************
        // GoodOutput and GoodInput is a bit field.
        // 0:   Protocol type:          0: ArtNET;      1: sACN
        // 1:   Merge mode:             0: HTP;         1: LTP
        // 3:   Merge on/off.
        // **********************************************************************
        public boolean setGoodOutputs(byte[] p_GoodOutputs)
        {
            // The incoming array is dereferenced for its length, so it must not be null.
            boolean boolChanged = false;
            int intByteLength;
            // Only the overlap of the two lengths is processed. Example: a two-byte array updates
            // slots 0 and 1 and leaves 2 and 3 as they are.
            if (m_GoodOutputs.length > p_GoodOutputs.length)
                intByteLength = p_GoodOutputs.length;
            else
                intByteLength = m_GoodOutputs.length;
            for(int intByteIndex = 0; intByteIndex < intByteLength; intByteIndex++)
            {   if (setGoodOutput(intByteIndex, p_GoodOutputs[intByteIndex]))
                    boolChanged = true;
            }
            return(boolChanged);
        }
        


        
        /**
         * Stores one slot's GoodOutput and pushes the decoded settings to that slot's plug-in;
         * returns true only when the byte changed.
         */
        public boolean setGoodOutput(int p_ByteIndex, byte p_GoodOutput)
        {
        if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return (false);
            // An equal byte returns early, so the plug-in is only updated on a real change.
            if (m_GoodOutputs[p_ByteIndex] == p_GoodOutput)
                return(false);
            
            byte        oldValue;
            LAN_PlugIn o_LAN_PlugIn;
            oldValue = m_GoodOutputs[p_ByteIndex];
            // Stored before the plug-in update, so getGoodOutput already returns the new byte
            // during it.
            m_GoodOutputs[p_ByteIndex] = p_GoodOutput;
            
            // The output plug-in takes precedence; the input plug-in of the same slot is updated
            // only when the slot has no output plug-in.
            o_LAN_PlugIn = getLAN_PlugIn_Out(p_ByteIndex);
            if (o_LAN_PlugIn != null)
            {
                // **********************************************************************
                // LAN_Plugin has to be uptodate allwais.
                // **********************************************************************
                if ((p_GoodOutput & 0b00000001) <= 0)
                    o_LAN_PlugIn.setProtocolType(1);
                else
                    o_LAN_PlugIn.setProtocolType(3);
                
                // Bit 3 clear means single mode; with bit 3 set, bit 1 selects HTP when clear and
                // LTP when set. Example: 0x08 gives HTP, 0x0A gives LTP, and 0x01 gives protocol 3
                // in single mode.
                if ((p_GoodOutput & 0b00001000) <= 0)
                    o_LAN_PlugIn.setMergeMode(LAN_PlugIn.MERGEMODE_SINGLE);
                else if((p_GoodOutput & 0b00000010) <= 0)
                    o_LAN_PlugIn.setMergeMode(LAN_PlugIn.MERGEMODE_HTP);
                else
                    o_LAN_PlugIn.setMergeMode(LAN_PlugIn.MERGEMODE_LTP);
            }
            else
            {   o_LAN_PlugIn = getLAN_PlugIn_In(p_ByteIndex);
                // For an input plug-in only the protocol bit is applied; merge bits are ignored.
                if (o_LAN_PlugIn != null)
                {   
                    if ((p_GoodOutput & 0b00000001) <= 0)
                        o_LAN_PlugIn.setProtocolType(1);
                    else
                        o_LAN_PlugIn.setProtocolType(3);
                }
            }
            
            if (oldValue == m_GoodOutputs[p_ByteIndex])
                return(false);
            
            fireIndexedPropertyChange(PROP_DEVICEARTNET_GOODOUTPUTS, p_ByteIndex, oldValue, m_GoodOutputs[p_ByteIndex]);

            return(true);
        }
        
        
        /**
         * Out-of-range indexes read as 0.
         */
        public byte getGoodOutput(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(0);
            return(m_GoodOutputs[p_ByteIndex]);
        }
        
        
        

        // **********************************************************************
        // GoodInput
        // * 0:   Protocol type:          0: ArtNET;      1: sACN
        // **********************************************************************
        public boolean setGoodInputs(byte[] p_GoodInputs)
        {
            boolean boolChanged = false;
        int intByteLength;
            // Same overlap rule as setGoodOutputs; the incoming array must not be null.
            if (m_GoodInputs.length > p_GoodInputs.length)
                intByteLength = p_GoodInputs.length;
            else
                intByteLength = m_GoodInputs.length;
            for(int intByteIndex = 0; intByteIndex < intByteLength; intByteIndex++)
            {   if (setGoodInput(intByteIndex, p_GoodInputs[intByteIndex]))
                    boolChanged = true;
            }
            return(boolChanged);
        }
        

        
        
        
        /**
         * Private, so other classes change GoodInput only through setGoodInputs or
         * setProtocolType; no plug-in is updated here.
         */
        private boolean setGoodInput(int p_ByteIndex, byte p_GoodInput)
        {
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);
            
            byte        oldValue;

            oldValue = m_GoodInputs[p_ByteIndex];
            // The byte is stored before the comparison, which is harmless because an equal value
            // leaves the array the same.
            m_GoodInputs[p_ByteIndex] = p_GoodInput;
            
            // No event for an unchanged byte.
            if (oldValue == p_GoodInput)
                return(false);
            
            fireIndexedPropertyChange(PROP_DEVICEARTNET_GOODINPUTS, p_ByteIndex, oldValue, m_GoodInputs[p_ByteIndex]);

            return(true);
        }
        
        
        public byte getGoodInput(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(0);
            return(m_GoodInputs[p_ByteIndex]);
        }
        
        
        
        /**
         * Maps bit 0 to a protocol code: set gives 3 and clear gives 1. The bit is read from
         * GoodOutput for plug-in type 0 and also for type 1; any other type, or an index outside
         * 0..3, returns 0.
         */
        public int getProtocolType(int p_ByteIndex, int p_PlugInType)
        {   byte    byteGood;
        
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(0);
            
            // Plug-in type 0 is an output and 1 an input, as the create helpers pass them.
            switch(p_PlugInType)
            {case   0:
                    // **********************************************************************
                    // Get the transmitting protocol out of GoodOutput.
                    // **********************************************************************
                    byteGood = getGoodOutput(p_ByteIndex);
                    if ((byteGood & 0b00000001) > 0)
                        return(3);
                    else
                        return(1);
             case   1:
                    // **********************************************************************
                    // Get the protocol out of GoodOutput.
                    // **********************************************************************
                    byteGood = getGoodOutput(p_ByteIndex);
                    if ((byteGood & 0b00000001) > 0)
                        return(3);
                    else
                        return(1);
            }
        
            return(0);
        }
        
        
        /**
         * Only ArtNet or sACN is accepted.
         */
        public boolean setProtocolType(int p_ByteIndex, int p_PlugInType, int p_ProtocolType)
        {   byte    byteGood;
        
            // Index outside 0..3 is rejected before GoodOutput or GoodInput is read.
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);

            // Only codes 1 and 3 are accepted, so each inner switch below always returns and
            // control never reaches the next case.
            if ((p_ProtocolType != 1) && (p_ProtocolType != 3))
                return(false);
                
            // Type 0 edits bit 0 of GoodOutput and type 1 edits bit 0 of GoodInput; when the bit
            // already has the requested value, false is returned without an event.
            switch(p_PlugInType)
            {case   0:
                    // **********************************************************************
                    // Get the transmitting protocol out of GoodOutput.
                    // **********************************************************************
                    byteGood = getGoodOutput(p_ByteIndex);
                    switch(p_ProtocolType)
                    {case   3:
                            if ((byteGood & 0b00000001) > 0)
                                return(false);
                            byteGood |= 0b00000001;
                            return(setGoodOutput(p_ByteIndex, byteGood));
                     case   1:
                            if ((byteGood & 0b00000001) <= 0)
                                return(false);
                            byteGood &= 0b11111110;
                            return(setGoodOutput(p_ByteIndex, byteGood));
                    }
             case   1:
                    // Setting code 3 sets bit 0 and code 1 clears it; the other bits of GoodInput
                    // are kept. Example: 0x08 with code 3 becomes 0x09.
                    byteGood = getGoodInput(p_ByteIndex);
                    switch(p_ProtocolType)
                    {case   3:
                            if ((byteGood & 0b00000001) > 0)
                                return(false);
                            byteGood |= 0b00000001;
                            return(setGoodInput(p_ByteIndex, byteGood));
                     case   1:
                            if ((byteGood & 0b00000001) <= 0)
                                return(false);
                            byteGood &= 0b11111110;
                            return(setGoodInput(p_ByteIndex, byteGood));
                    }
            }
        
            return(false);
        }
        
        

        // **********************************************************************
        // Switch param.      
        // **********************************************************************
        public byte getSWOut(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(-1);
            // Indexes outside 0..3 return -1, which calculateUniverseNumber would mask to switch
            // 15.
            return(m_SWOuts[p_ByteIndex]);
        }



        /**
         * Stores the byte for any valid index and returns true even when the value is unchanged;
         * the event is then suppressed by PropertyChangeSupport because old and new values are
         * equal.
         */
        public boolean setSWIn(int p_ByteIndex, byte p_PortAdress)
        {   byte    oldValue;

            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return (false);
            oldValue = m_SWIns[p_ByteIndex];
            m_SWIns[p_ByteIndex] = p_PortAdress;
            // Does not renumber an existing input plug-in; createLAN_Plugin reads the stored value
            // when it builds the next one.
            fireIndexedPropertyChange(PROP_DEVICEARTNET_SWINS, p_ByteIndex, oldValue, m_SWIns[p_ByteIndex]);
            return(true);
        }
        
        
        public byte getSWIn(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(-1);
            return(m_SWIns[p_ByteIndex]);
        }
        
        
        
        
        /**
         * Plug-in type 0 selects the output slot and its switch.
         */
        public LAN_PlugIn createLAN_Plugin_Out(int p_ByteIndex)
        {
            return(createLAN_Plugin(p_ByteIndex, 0));
        }


        /**
         * Plug-in type 1 selects the input slot and its switch.
         */
        public LAN_PlugIn createLAN_Plugin_In(int p_ByteIndex)
        {
            return(createLAN_Plugin(p_ByteIndex, 1));
        }


        /**
         * Returns null for a bad index, a missing device or an unknown type, and returns the
         * existing plug-in when the slot is occupied. The new plug-in is stored in the slot but
         * not registered with the device, so callers must follow with addLAN_Plugin_Out or
         * addLAN_Plugin_In.
         */
        public LAN_PlugIn createLAN_Plugin(int p_ByteIndex, int p_PlugInType)
        {   LAN_PlugIn o_LAN_PlugIn;
            byte bytePortAddress;

            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(null);
            
            LAN_Device_ArtNet          o_LAN_Device_ArtNet;
        
            bytePortAddress = 0;
            
            o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet == null)
                return(null);

            // The port address comes from the stored switch of the slot, so setSWIn or a poll
            // reply must have filled it first.
            switch(p_PlugInType)
            {case 0:
                    if (m_LAN_PlugIns_Out[p_ByteIndex] != null)
                        return(m_LAN_PlugIns_Out[p_ByteIndex]);
                    bytePortAddress = m_SWOuts[p_ByteIndex];
                    break;
             case 1:
                    if (m_LAN_PlugIns_In[p_ByteIndex] != null)
                        return(m_LAN_PlugIns_In[p_ByteIndex]);
                    bytePortAddress = m_SWIns[p_ByteIndex];
                    break;
             default:
                    return(null);
            }

            // The plug-in gets this structure's bind index, which is how getPortIndex and the
            // device's removeLAN_PlugIn find the structure again.
            o_LAN_PlugIn = new LAN_PlugIn(m_LAN_Device_ArtNet);
            o_LAN_PlugIn.setBindIndex(m_BindIndex);
            o_LAN_PlugIn.setPlugInType(p_PlugInType);
            o_LAN_PlugIn.setLanUniverseNumber(LAN_Device_ArtNet.calculateUniverseNumber(m_UniverseNetSwitch, m_UniverseSubSwitch, bytePortAddress));
            // The protocol code comes from getProtocolType, which reads bit 0 of GoodOutput for
            // both plug-in types.
            o_LAN_PlugIn.setProtocolType(getProtocolType(p_ByteIndex, p_PlugInType));
            
            // The slot is filled here so a second create for the same slot returns this object.
            switch(p_PlugInType)
            {case 0:
                    m_LAN_PlugIns_Out[p_ByteIndex] = o_LAN_PlugIn;
                    break;
             case 1:
                    m_LAN_PlugIns_In[p_ByteIndex] = o_LAN_PlugIn;
                    break;
             default:
                    return(null);
            }
            return(o_LAN_PlugIn);
        }
        
        
        /**
         * Stores the plug-in in the output slot and registers it with the device; false for a bad
         * index, a null plug-in or a missing device.
         */
        public boolean addLAN_Plugin_Out(int p_ByteIndex, LAN_PlugIn p_LAN_PlugIn)
        {   LAN_Device_ArtNet   o_LAN_Device_ArtNet;
        
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);

            if (p_LAN_PlugIn == null)
                return(false);

            o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet == null)
                return(false);

            // Overwrites the slot without closing a plug-in that was there before.
            m_LAN_PlugIns_Out[p_ByteIndex] = p_LAN_PlugIn;
            // Registration with the device is what lets the device and its interface see the
            // plug-in.
            o_LAN_Device_ArtNet.addLAN_PlugIn(p_LAN_PlugIn);
            
            return(true);
        }
        
        
        /**
         * Input counterpart of addLAN_Plugin_Out with the same checks and overwrite behaviour.
         */
        public boolean addLAN_Plugin_In(int p_ByteIndex, LAN_PlugIn p_LAN_PlugIn)
        {   LAN_Device_ArtNet   o_LAN_Device_ArtNet;
        
            if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return(false);

            if (p_LAN_PlugIn == null)
                return(false);

            o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet == null)
                return(false);

            m_LAN_PlugIns_In[p_ByteIndex] = p_LAN_PlugIn;
            o_LAN_Device_ArtNet.addLAN_PlugIn(p_LAN_PlugIn);
            
            return(true);
        }
        
        
        
        /**
         * Matches by identity and clears only the first slot that holds the plug-in; within an
         * index the output slot is checked before the input slot.
         */
        public boolean removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
        {   LAN_Device_ArtNet o_LAN_Device_ArtNet;
        
            o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            
            // Returns false when the plug-in is not held, and then nothing is unregistered.
            for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
            {   if (m_LAN_PlugIns_Out[intByteIndex] == p_LAN_PlugIn)
                {   m_LAN_PlugIns_Out[intByteIndex] = null;
                    // The slot is cleared before the device is called, so the device's call back
                    // into this method finds nothing and returns.
                    if (o_LAN_Device_ArtNet != null)
                        o_LAN_Device_ArtNet.removeLAN_PlugIn(p_LAN_PlugIn);
                    return(true);
                }
                
                if (m_LAN_PlugIns_In[intByteIndex] == p_LAN_PlugIn)
                {   m_LAN_PlugIns_In[intByteIndex] = null; 
                    if (o_LAN_Device_ArtNet != null)
                        o_LAN_Device_ArtNet.removeLAN_PlugIn(p_LAN_PlugIn);
                    return(true);
                }
            }
            
            return(false);
        }
        
        
        
        /**
         * Out-of-range indexes return null, which callers treat as an empty slot.
         */
        public LAN_PlugIn getLAN_PlugIn_Out(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return (null);
            return(m_LAN_PlugIns_Out[p_ByteIndex]);
        }
        
        public LAN_PlugIn getLAN_PlugIn_In(int p_ByteIndex)
        {   if ((p_ByteIndex < 0) || (p_ByteIndex >= 4))
                return (null);
            return(m_LAN_PlugIns_In[p_ByteIndex]);
         }


        /**
         * Only port addresses 0..15 can match, because a switch holds four significant bits.
         */
        public LAN_PlugIn getLAN_PlugIn_In_BySWIn(int p_PortAddress)
        {   
        
            if ((p_PortAddress < 0) || (p_PortAddress >= 16))
                return (null);

            // Returns the first occupied input slot whose stored switch equals the address; empty
            // slots are skipped even if their switch matches.
            for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
            {   LAN_PlugIn o_LAN_PlugIn = m_LAN_PlugIns_In[intByteIndex];
                if (o_LAN_PlugIn != null)
                {   if (m_SWIns[intByteIndex] == p_PortAddress)
                        return(o_LAN_PlugIn);
                }
            }
            return (null);
        }


        /**
         * Identity search over both slots of each index; returns the slot number, or -1 when the
         * plug-in is not held here.
         */
        public int getPortIndex(LAN_PlugIn p_LAN_PlugIn)
        {   if (p_LAN_PlugIn == null)
                return(-1);
            for (int intByteIndex = 0; intByteIndex < 4; intByteIndex++)
            {   if (m_LAN_PlugIns_Out[intByteIndex] == p_LAN_PlugIn)
                    return(intByteIndex);
                if (m_LAN_PlugIns_In[intByteIndex] == p_LAN_PlugIn)
                    return(intByteIndex);
            }
            return(-1);
        }



        /**
         * Forwards to the owning device; events are dropped while no device is set, for example
         * during construction.
         */
        private void firePropertyChange(String p_PropertyName, Object oldValue, Object newValue)
        {   if (p_PropertyName == null)
                return;
            LAN_Device_ArtNet o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet != null)
                o_LAN_Device_ArtNet.notifyPropertyChanged(p_PropertyName,oldValue, newValue);
        }



        /**
         * Indexed variant; the index is the slot number for port events and the bind index for
         * name events.
         */
        private void fireIndexedPropertyChange(String p_PropertyName, int p_Index, Object oldValue, Object newValue)
        {   if (p_PropertyName == null)
                return;
            LAN_Device_ArtNet o_LAN_Device_ArtNet = m_LAN_Device_ArtNet;
            if (o_LAN_Device_ArtNet != null)
                o_LAN_Device_ArtNet.notifyIndexedPropertyChanged(p_PropertyName, p_Index, oldValue, newValue);
        }
        
    }
}

package Stubs;

/*
 * ArtNetNode: a stand-in for an Art-Net node (a device), for the test LAN only; not part of the plug-in.
 * It writes and reads the Art-Net 4 byte layouts itself (protocol.md §7) and shares no code with the project.
 *
 * Run it in a node namespace, e.g.
 *   ip netns exec dmxnode1 java -cp /tmp/stubs_build Stubs.ArtNetNode --short Node1 --long "Test node 1" \
 *       --net 0 --sub 0 --port out:1 --port in:2
 * Arguments:
 *   --short NAME        ShortName (up to 17 characters), default "ArtNetNode"
 *   --long NAME         LongName (up to 63 characters), default "ArtNetNode stand-in"
 *   --net N             Net, Port-Address bits 14-8 (0-127), default 0
 *   --sub N             Sub-Net, Port-Address bits 7-4 (0-15), default 0
 *   --port out:SW[:sacn] | in:SW   one per port, up to 4, in this order; SW = SwOut / SwIn (0-15);
 *                       ":sacn" starts an output port in sACN mode. Default: one port out:0
 *   --ip A.B.C.D        own IPv4 address; default: the first IPv4 address of a non-loopback interface
 *   --to A.B.C.D        where ArtDMX from input ports goes; default: the directed broadcast of its subnet
 *   --firmware N        VersInfo (0-65535), default 0x0102
 *   --poll-reply off    a device that never answers ArtPoll (it only sends and receives ArtDMX)
 * Binds UDP 6454 on the wildcard address (broadcast and unicast). Answers ArtPoll (0x2000) with a 239-byte
 * ArtPollReply unicast to the poller's address, port 6454; applies ArtAddress (0x6000) and answers it with an
 * ArtPollReply; records ArtIpProg (0xF800) and answers ArtIpProgReply (0xF900). Packets from its own addresses
 * (its own broadcasts) are ignored.
 * Standard output (each line flushed):
 *   "node ip=.. mac=.. to=..", then "ready" once the socket is bound
 *   "ArtPoll from=IP"                                  one per ArtPoll answered
 *   "ArtDMX universe=U seq=S length=L 1=255 2=128"     one per ArtDMX received (15-bit universe; channels 1-based, non-zero only)
 *   "ArtAddress short=.. long=.. net=N sub=N swin=[..] swout=[..] command=0xNN"  state after applying
 *   "ArtIpProg command=0xNN ip=.. mask=.. dhcp=true|false"                       recorded state (also for an enquiry)
 *   "sent ArtDMX universe=U seq=S to=IP"               after each "in" line
 * Standard input: "in P ch=val ..." sets channels (1-512) of input port P (0-3; the port keeps its 512 values) and
 *   sends one ArtDMX (universe Net<<8 | Sub<<4 | SwIn[P], own rising sequence 1-255, Physical P, 512 slots).
 *   "quit" ends the node; end of input does not (a device keeps running until it is killed).
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ArtNetNode {

    static final int PORT = 6454;
    static final byte[] ID = "Art-Net\0".getBytes(StandardCharsets.US_ASCII);

    static class Port {
        boolean m_Output, m_Sacn, m_Ltp, m_Sent;
        int m_Sw, m_Seq;
        long m_LastData;
        final int[] m_Values = new int[512];
        final HashMap<InetAddress, Long> m_Sources = new HashMap<>(); // sources of ArtDMX for an output, for "merging"
    }

    String m_Short = "ArtNetNode", m_Long = "ArtNetNode stand-in";
    int m_Net, m_Sub, m_Firmware = 0x0102, m_Status1 = 0xD0, m_AcnPriority = 100, m_PollCount;
    final ArrayList<Port> m_Ports = new ArrayList<>();
    final HashSet<InetAddress> m_Own = new HashSet<>();
    InetAddress m_Ip, m_To;
    byte[] m_Mac = new byte[6], m_ProgIp, m_ProgMask, m_MaskDefault;
    boolean m_Dhcp, m_Silent;
    DatagramSocket m_Socket;

    public static void main(String[] p_Args) throws Exception {
        ArtNetNode o_Node = new ArtNetNode();
        for (int intArg = 0; intArg + 1 < p_Args.length; intArg += 2) {
            String stringValue = p_Args[intArg + 1];
            switch (p_Args[intArg]) {
                case "--short": o_Node.m_Short = stringValue; break;
                case "--long": o_Node.m_Long = stringValue; break;
                case "--net": o_Node.m_Net = Integer.decode(stringValue) & 0x7F; break;
                case "--sub": o_Node.m_Sub = Integer.decode(stringValue) & 0x0F; break;
                case "--ip": o_Node.m_Ip = InetAddress.getByName(stringValue); break;
                case "--to": o_Node.m_To = InetAddress.getByName(stringValue); break;
                case "--firmware": o_Node.m_Firmware = Integer.decode(stringValue) & 0xFFFF; break;
                case "--poll-reply": o_Node.m_Silent = stringValue.equals("off"); break;
                case "--port": {
                    String[] stringParts = stringValue.split(":");
                    Port o_Port = new Port();
                    o_Port.m_Output = stringParts[0].equals("out");
                    o_Port.m_Sw = Integer.decode(stringParts[1]) & 0x0F;
                    o_Port.m_Sacn = stringParts.length > 2 && stringParts[2].equals("sacn");
                    if (o_Node.m_Ports.size() < 4) o_Node.m_Ports.add(o_Port);
                    break;
                }
                default: throw new IllegalArgumentException("unknown argument " + p_Args[intArg]);
            }
        }
        if (o_Node.m_Ports.isEmpty()) { Port o_Port = new Port(); o_Port.m_Output = true; o_Node.m_Ports.add(o_Port); }
        o_Node.findInterface();
        o_Node.m_Socket = new DatagramSocket(null);
        o_Node.m_Socket.setReuseAddress(true);
        o_Node.m_Socket.setBroadcast(true);
        o_Node.m_Socket.bind(new InetSocketAddress(PORT));
        out("node ip=" + o_Node.m_Ip.getHostAddress() + " mac=" + mac(o_Node.m_Mac) + " to=" + o_Node.m_To.getHostAddress());
        out("ready");
        Thread o_Receiver = new Thread(o_Node::receive, "receive");
        o_Receiver.start();
        BufferedReader o_Reader = new BufferedReader(new InputStreamReader(System.in));
        for (String stringLine; (stringLine = o_Reader.readLine()) != null; ) {
            if (stringLine.trim().equals("quit")) System.exit(0);
            try {
                o_Node.command(stringLine.trim().split("\\s+"));
            } catch (Exception o_Exception) {
                out("error " + o_Exception);
            }
        }
        o_Receiver.join();
    }

    /** Own IPv4, MAC and subnet broadcast, from the first non-loopback interface (or the one with --ip). */
    void findInterface() throws SocketException {
        InterfaceAddress o_Found = null;
        for (NetworkInterface o_If : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress o_Address : o_If.getInterfaceAddresses()) {
                m_Own.add(o_Address.getAddress());
                if (!(o_Address.getAddress() instanceof Inet4Address) || o_If.isLoopback() || !o_If.isUp()) continue;
                if (o_Found != null && (m_Ip == null || !m_Ip.equals(o_Address.getAddress()))) continue;
                o_Found = o_Address;
                byte[] o_Mac = o_If.getHardwareAddress();
                if (o_Mac != null && o_Mac.length == 6) m_Mac = o_Mac;
            }
        }
        if (o_Found == null) throw new IllegalStateException("no non-loopback IPv4 interface");
        if (m_Ip == null) m_Ip = o_Found.getAddress();
        if (m_To == null) m_To = o_Found.getBroadcast();
        int intMask = o_Found.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - o_Found.getNetworkPrefixLength());
        m_ProgIp = m_Ip.getAddress();
        m_ProgMask = new byte[] {(byte) (intMask >> 24), (byte) (intMask >> 16), (byte) (intMask >> 8), (byte) intMask};
        m_MaskDefault = m_ProgMask.clone();
    }

    void receive() {
        byte[] o_Buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket o_Packet = new DatagramPacket(o_Buffer, o_Buffer.length);
                m_Socket.receive(o_Packet);
                InetAddress o_From = o_Packet.getAddress();
                byte[] o_Data = Arrays.copyOf(o_Packet.getData(), o_Packet.getLength());
                if (m_Own.contains(o_From) || o_Data.length < 10 || !Arrays.equals(Arrays.copyOf(o_Data, 8), ID)) continue;
                int intOpCode = (o_Data[8] & 0xFF) | (o_Data[9] & 0xFF) << 8;
                if (intOpCode == 0x2000 && !m_Silent) { out("ArtPoll from=" + o_From.getHostAddress()); sendPollReply(o_From); }
                else if (intOpCode == 0x5000 && o_Data.length >= 18) artDmx(o_Data, o_From);
                else if (intOpCode == 0x6000 && o_Data.length >= 107) artAddress(o_Data, o_From);
                else if (intOpCode == 0xF800 && o_Data.length >= 24) artIpProg(o_Data, o_From);
            } catch (Exception o_Exception) {
                System.err.println("ArtNetNode: " + o_Exception);
            }
        }
    }

    synchronized void artDmx(byte[] p_Data, InetAddress p_From) {
        int intUniverse = (p_Data[15] & 0x7F) << 8 | (p_Data[14] & 0xFF);
        int intLength = (p_Data[16] & 0xFF) << 8 | (p_Data[17] & 0xFF);
        long longNow = System.currentTimeMillis();
        for (Port o_Port : m_Ports) {
            if (o_Port.m_Output && address(o_Port) == intUniverse) { o_Port.m_Sources.put(p_From, longNow); o_Port.m_LastData = longNow; }
        }
        out("ArtDMX universe=" + intUniverse + " seq=" + (p_Data[12] & 0xFF) + " length=" + intLength
                + channels(p_Data, 18, Math.min(intLength, p_Data.length - 18)));
    }

    synchronized void artAddress(byte[] p_Data, InetAddress p_From) throws Exception {
        if ((p_Data[12] & 0x80) != 0) m_Net = p_Data[12] & 0x7F;
        if ((p_Data[104] & 0x80) != 0) m_Sub = p_Data[104] & 0x0F;
        if (p_Data[14] != 0) m_Short = text(p_Data, 14, 18);
        if (p_Data[32] != 0) m_Long = text(p_Data, 32, 64);
        for (int intPort = 0; intPort < m_Ports.size(); intPort++) {
            Port o_Port = m_Ports.get(intPort);
            int intSw = p_Data[(o_Port.m_Output ? 100 : 96) + intPort] & 0xFF;
            if ((intSw & 0x80) != 0) o_Port.m_Sw = intSw & 0x0F;
        }
        if ((p_Data[105] & 0xFF) <= 200) m_AcnPriority = p_Data[105] & 0xFF;
        int intCommand = p_Data[106] & 0xFF, intPort = intCommand & 0x0F;
        Port o_Port = intPort < m_Ports.size() ? m_Ports.get(intPort) : null;
        if (intCommand == 0x01) { for (Port o_Each : m_Ports) o_Each.m_Sources.clear(); }   // AcCancelMerge
        else if (o_Port != null && (intCommand & 0xF0) == 0x10) o_Port.m_Ltp = true;          // AcMergeLtp
        else if (o_Port != null && (intCommand & 0xF0) == 0x50) o_Port.m_Ltp = false;         // AcMergeHtp
        else if (o_Port != null && (intCommand & 0xF0) == 0x60) o_Port.m_Sacn = false;        // AcArtNetSel
        else if (o_Port != null && (intCommand & 0xF0) == 0x70) o_Port.m_Sacn = true;         // AcAcnSel
        m_Status1 = (m_Status1 & 0xCF) | 0x20;  // Port-Address set by network
        StringJoiner o_SwIn = new StringJoiner(","), o_SwOut = new StringJoiner(",");
        for (Port o_Each : m_Ports) (o_Each.m_Output ? o_SwOut : o_SwIn).add(String.valueOf(o_Each.m_Sw));
        out("ArtAddress short=" + m_Short + " long=" + m_Long + " net=" + m_Net + " sub=" + m_Sub + " swin=[" + o_SwIn
                + "] swout=[" + o_SwOut + "] command=0x" + String.format("%02X", intCommand));
        sendPollReply(p_From);
    }

    synchronized void artIpProg(byte[] p_Data, InetAddress p_From) throws Exception {
        int intCommand = p_Data[14] & 0xFF;
        if ((intCommand & 0x80) != 0) {
            if ((intCommand & 0x40) != 0) m_Dhcp = true;
            else {
                if ((intCommand & 0x08) != 0) { m_ProgIp = m_Ip.getAddress(); m_ProgMask = m_MaskDefault.clone(); m_Dhcp = false; }  // defaults
                if ((intCommand & 0x04) != 0) { m_ProgIp = Arrays.copyOfRange(p_Data, 16, 20); m_Dhcp = false; }
                if ((intCommand & 0x02) != 0) { m_ProgMask = Arrays.copyOfRange(p_Data, 20, 24); m_Dhcp = false; }
            }
        }
        out("ArtIpProg command=0x" + String.format("%02X", intCommand) + " ip=" + InetAddress.getByAddress(m_ProgIp).getHostAddress()
                + " mask=" + InetAddress.getByAddress(m_ProgMask).getHostAddress() + " dhcp=" + m_Dhcp);
        byte[] o_Reply = header(0xF900, 34);
        System.arraycopy(m_ProgIp, 0, o_Reply, 16, 4);
        System.arraycopy(m_ProgMask, 0, o_Reply, 20, 4);
        o_Reply[24] = (byte) (PORT >> 8); o_Reply[25] = (byte) PORT;   // ProgPort (hi, lo)
        o_Reply[26] = (byte) (m_Dhcp ? 0x40 : 0);                      // Status bit6 = DHCP enabled
        m_Socket.send(new DatagramPacket(o_Reply, o_Reply.length, p_From, PORT));
    }

    synchronized void sendPollReply(InetAddress p_To) throws Exception {
        byte[] o_Reply = header(0x2100, 239);
        System.arraycopy(m_Ip.getAddress(), 0, o_Reply, 10, 4);
        o_Reply[14] = (byte) PORT; o_Reply[15] = (byte) (PORT >> 8);      // Port, little-endian
        o_Reply[16] = (byte) (m_Firmware >> 8); o_Reply[17] = (byte) m_Firmware;
        o_Reply[18] = (byte) m_Net; o_Reply[19] = (byte) m_Sub;
        o_Reply[20] = 0x00; o_Reply[21] = (byte) 0xFF;                    // Oem: unknown
        o_Reply[23] = (byte) m_Status1;
        put(o_Reply, 26, 18, m_Short);
        put(o_Reply, 44, 64, m_Long);
        put(o_Reply, 108, 64, String.format("#0001 [%04d] ArtNetNode stand-in ok", ++m_PollCount % 10000));
        o_Reply[173] = (byte) m_Ports.size();
        long longNow = System.currentTimeMillis();
        for (int intPort = 0; intPort < m_Ports.size(); intPort++) {
            Port o_Port = m_Ports.get(intPort);
            o_Port.m_Sources.values().removeIf(longTime -> longNow - longTime > 10000);
            o_Reply[174 + intPort] = (byte) (o_Port.m_Output ? 0x80 : 0x40);   // PortTypes: DMX512, output or input
            if (o_Port.m_Output) {
                o_Reply[182 + intPort] = (byte) ((longNow - o_Port.m_LastData < 4000 ? 0x80 : 0) | (o_Port.m_Sources.size() > 1 ? 0x08 : 0)
                        | (o_Port.m_Ltp ? 0x02 : 0) | (o_Port.m_Sacn ? 0x01 : 0));
                o_Reply[190 + intPort] = (byte) o_Port.m_Sw;
            } else {
                o_Reply[178 + intPort] = (byte) (o_Port.m_Sent ? 0x80 : 0);
                o_Reply[186 + intPort] = (byte) o_Port.m_Sw;
            }
        }
        o_Reply[194] = (byte) m_AcnPriority;
        System.arraycopy(m_Mac, 0, o_Reply, 201, 6);
        System.arraycopy(m_Ip.getAddress(), 0, o_Reply, 207, 4);          // BindIp
        o_Reply[211] = 1;                                                 // BindIndex
        o_Reply[212] = (byte) (0x04 | 0x08 | 0x10 | (m_Dhcp ? 0x02 : 0)); // Status2: DHCP capable, 15-bit, Art-Net/sACN switch, DHCP in use
        m_Socket.send(new DatagramPacket(o_Reply, o_Reply.length, p_To, PORT));
    }

    /** "in P ch=val ...": one ArtDMX from input port P. */
    synchronized void command(String[] p_Tokens) throws Exception {
        if (p_Tokens[0].isEmpty()) return;
        int intPort = p_Tokens.length > 1 && p_Tokens[0].equals("in") ? Integer.parseInt(p_Tokens[1]) : -1;
        if (intPort < 0 || intPort >= m_Ports.size() || m_Ports.get(intPort).m_Output) {
            out("error expected: in P ch=val ... with P an input port");
            return;
        }
        Port o_Port = m_Ports.get(intPort);
        for (int intToken = 2; intToken < p_Tokens.length; intToken++) {
            String[] stringPair = p_Tokens[intToken].split("=");
            o_Port.m_Values[Integer.parseInt(stringPair[0]) - 1] = Integer.parseInt(stringPair[1]) & 0xFF;
        }
        o_Port.m_Seq = o_Port.m_Seq % 255 + 1;
        o_Port.m_Sent = true;
        byte[] o_Dmx = header(0x5000, 18 + 512);
        o_Dmx[12] = (byte) o_Port.m_Seq;
        o_Dmx[13] = (byte) intPort;
        o_Dmx[14] = (byte) (m_Sub << 4 | o_Port.m_Sw);
        o_Dmx[15] = (byte) m_Net;
        o_Dmx[16] = 512 >> 8; o_Dmx[17] = 0;
        for (int intSlot = 0; intSlot < 512; intSlot++) o_Dmx[18 + intSlot] = (byte) o_Port.m_Values[intSlot];
        m_Socket.send(new DatagramPacket(o_Dmx, o_Dmx.length, m_To, PORT));
        out("sent ArtDMX universe=" + address(o_Port) + " seq=" + o_Port.m_Seq + " to=" + m_To.getHostAddress());
    }

    int address(Port p_Port) { return m_Net << 8 | m_Sub << 4 | p_Port.m_Sw; }

    /** ID, OpCode (little-endian) and ProtVer 14. */
    static byte[] header(int p_OpCode, int p_Length) {
        byte[] o_Data = new byte[p_Length];
        System.arraycopy(ID, 0, o_Data, 0, 8);
        o_Data[8] = (byte) p_OpCode; o_Data[9] = (byte) (p_OpCode >> 8);
        o_Data[11] = 14;
        return o_Data;
    }

    static void put(byte[] p_Data, int p_Offset, int p_Size, String p_Text) {
        byte[] o_Bytes = p_Text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(o_Bytes, 0, p_Data, p_Offset, Math.min(o_Bytes.length, p_Size - 1));  // stays null-terminated
    }

    static String text(byte[] p_Data, int p_Offset, int p_Size) {
        int intEnd = p_Offset;
        while (intEnd < p_Offset + p_Size && p_Data[intEnd] != 0) intEnd++;
        return new String(p_Data, p_Offset, intEnd - p_Offset, StandardCharsets.US_ASCII);
    }

    static String channels(byte[] p_Data, int p_Offset, int p_Count) {
        StringBuilder o_Text = new StringBuilder();
        for (int intSlot = 0; intSlot < p_Count; intSlot++) {
            if (p_Data[p_Offset + intSlot] != 0) o_Text.append(' ').append(intSlot + 1).append('=').append(p_Data[p_Offset + intSlot] & 0xFF);
        }
        return o_Text.toString();
    }

    static String mac(byte[] p_Mac) {
        StringBuilder o_Text = new StringBuilder();
        for (byte byteValue : p_Mac) o_Text.append(o_Text.length() > 0 ? ":" : "").append(String.format("%02x", byteValue));
        return o_Text.toString();
    }

    static synchronized void out(String p_Line) {
        System.out.println(p_Line);
        System.out.flush();
    }
}

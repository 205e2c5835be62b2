package Stubs;

/*
 * SacnPeer: a stand-in for sACN (ANSI E1.31) gear, for the test LAN only; not part of the plug-in.
 * It writes and reads the E1.31 data packet layout itself (protocol.md §7) and shares no code with the project.
 *
 * Run it in a node namespace, e.g.
 *   ip netns exec dmxnode2 java -cp /tmp/stubs_build Stubs.SacnPeer --if eth0 --join 1 --join 2
 * Arguments:
 *   --if NAME|A.B.C.D   the interface (by name or by one of its addresses); a bare first argument works too;
 *                       default: the first non-loopback interface with an IPv4 address
 *   --join U            a universe (1-63999) whose group 239.255.(U>>8).(U&0xFF) it joins; repeatable
 *   --name NAME         source name in sent packets, default "SacnPeer"
 *   --priority N        priority in sent packets, default 100
 * Binds UDP 5568 (wildcard, SO_REUSEADDR), joins the groups on its interface and sends on it (TTL 1).
 * Standard output (each line flushed):
 *   "peer if=NAME ip=A.B.C.D cid=HEX", then "ready" once all groups are joined
 *   "E131 universe=U seq=S source=NAME 1=255 2=128"   one per valid E1.31 data packet received (channels 1-based,
 *       non-zero only). Valid: preamble 0x0010, ACN packet identifier, root vector 4, framing vector 2, DMP vector 2,
 *       address type 0xA1, START code 0. Packets with its own CID are skipped; other packets are reported on stderr.
 *   "sent E131 universe=U seq=S start=N to=239.255.x.y"  after each "send" line
 *   "joined U" / "left U"
 * Standard input:
 *   "send U ch=val ... [start=N]"  sets channels (1-512) of universe U (kept per universe) and sends one 638-byte
 *                                  E1.31 data packet (512 slots, own random CID, own sequence per universe) to the
 *                                  universe's group; start=N puts START code N into this one packet
 *   "join U" / "leave U"           joins / leaves a universe's group
 *   "quit"                         ends; end of input does not (gear keeps running until it is killed)
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class SacnPeer {

    static final int PORT = 5568;
    static final byte[] ACN_ID = "ASC-E1.17\0\0\0".getBytes(StandardCharsets.US_ASCII);

    NetworkInterface m_If;
    MulticastSocket m_Socket;
    final byte[] m_Cid = new byte[16];
    String m_Name = "SacnPeer";
    int m_Priority = 100;
    final HashMap<Integer, int[]> m_Values = new HashMap<>();
    final HashMap<Integer, Integer> m_Sequences = new HashMap<>();

    public static void main(String[] p_Args) throws Exception {
        SacnPeer o_Peer = new SacnPeer();
        String stringIf = null;
        ArrayList<Integer> o_Join = new ArrayList<>();
        for (int intArg = 0; intArg < p_Args.length; intArg++) {
            switch (p_Args[intArg]) {
                case "--if": stringIf = p_Args[++intArg]; break;
                case "--join": o_Join.add(Integer.parseInt(p_Args[++intArg])); break;
                case "--name": o_Peer.m_Name = p_Args[++intArg]; break;
                case "--priority": o_Peer.m_Priority = Integer.parseInt(p_Args[++intArg]); break;
                default:
                    if (intArg == 0 && !p_Args[0].startsWith("--")) stringIf = p_Args[0];
                    else throw new IllegalArgumentException("unknown argument " + p_Args[intArg]);
            }
        }
        o_Peer.m_If = findInterface(stringIf);
        UUID o_Uuid = UUID.randomUUID();
        for (int intByte = 0; intByte < 8; intByte++) {
            o_Peer.m_Cid[intByte] = (byte) (o_Uuid.getMostSignificantBits() >>> (56 - 8 * intByte));
            o_Peer.m_Cid[8 + intByte] = (byte) (o_Uuid.getLeastSignificantBits() >>> (56 - 8 * intByte));
        }
        o_Peer.m_Socket = new MulticastSocket(null);
        o_Peer.m_Socket.setReuseAddress(true);
        o_Peer.m_Socket.bind(new InetSocketAddress(PORT));
        o_Peer.m_Socket.setNetworkInterface(o_Peer.m_If);
        o_Peer.m_Socket.setTimeToLive(1);
        Inet4Address o_Ip = null;
        for (InetAddress o_Address : Collections.list(o_Peer.m_If.getInetAddresses())) {
            if (o_Address instanceof Inet4Address) o_Ip = (Inet4Address) o_Address;
        }
        out("peer if=" + o_Peer.m_If.getName() + " ip=" + (o_Ip == null ? "-" : o_Ip.getHostAddress()) + " cid=" + hex(o_Peer.m_Cid));
        for (int intUniverse : o_Join) o_Peer.command(new String[] {"join", String.valueOf(intUniverse)});
        out("ready");
        Thread o_Receiver = new Thread(o_Peer::receive, "receive");
        o_Receiver.start();
        BufferedReader o_Reader = new BufferedReader(new InputStreamReader(System.in));
        for (String stringLine; (stringLine = o_Reader.readLine()) != null; ) {
            if (stringLine.trim().equals("quit")) System.exit(0);
            try {
                o_Peer.command(stringLine.trim().split("\\s+"));
            } catch (Exception o_Exception) {
                out("error " + o_Exception);
            }
        }
        o_Receiver.join();
    }

    static NetworkInterface findInterface(String p_If) throws Exception {
        if (p_If != null) {
            NetworkInterface o_If = NetworkInterface.getByName(p_If);
            if (o_If == null) o_If = NetworkInterface.getByInetAddress(InetAddress.getByName(p_If));
            if (o_If == null) throw new IllegalArgumentException("no interface " + p_If);
            return o_If;
        }
        for (NetworkInterface o_If : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (o_If.isUp() && !o_If.isLoopback()
                    && Collections.list(o_If.getInetAddresses()).stream().anyMatch(o_A -> o_A instanceof Inet4Address)) return o_If;
        }
        throw new IllegalStateException("no non-loopback IPv4 interface");
    }

    static InetAddress group(int p_Universe) throws UnknownHostException {
        return InetAddress.getByAddress(new byte[] {(byte) 239, (byte) 255, (byte) (p_Universe >> 8), (byte) p_Universe});
    }

    void receive() {
        byte[] o_Buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket o_Packet = new DatagramPacket(o_Buffer, o_Buffer.length);
                m_Socket.receive(o_Packet);
                byte[] o_Data = Arrays.copyOf(o_Packet.getData(), o_Packet.getLength());
                String stringFault = o_Data.length < 126 ? "too short"
                        : u16(o_Data, 0) != 0x0010 || u16(o_Data, 2) != 0 ? "preamble/postamble"
                        : !Arrays.equals(Arrays.copyOfRange(o_Data, 4, 16), ACN_ID) ? "ACN packet identifier"
                        : u16(o_Data, 18) != 0 || u16(o_Data, 20) != 4 ? "root vector"
                        : u16(o_Data, 40) != 0 || u16(o_Data, 42) != 2 ? "framing vector"
                        : o_Data[117] != 2 ? "DMP vector"
                        : (o_Data[118] & 0xFF) != 0xA1 ? "address/data type"
                        : o_Data[125] != 0 ? "START code " + (o_Data[125] & 0xFF) : null;
                if (o_Data.length >= 38 && Arrays.equals(Arrays.copyOfRange(o_Data, 22, 38), m_Cid)) continue;   // own packet
                if (stringFault != null) {
                    System.err.println("SacnPeer: ignored packet from " + o_Packet.getAddress().getHostAddress() + ": " + stringFault);
                    continue;
                }
                int intEnd = 44;
                while (intEnd < 108 && o_Data[intEnd] != 0) intEnd++;
                int intSlots = Math.min(u16(o_Data, 123) - 1, Math.min(512, o_Data.length - 126));
                StringBuilder o_Line = new StringBuilder("E131 universe=" + u16(o_Data, 113) + " seq=" + (o_Data[111] & 0xFF)
                        + " source=" + new String(o_Data, 44, intEnd - 44, StandardCharsets.UTF_8));
                for (int intSlot = 0; intSlot < intSlots; intSlot++) {
                    if (o_Data[126 + intSlot] != 0) o_Line.append(' ').append(intSlot + 1).append('=').append(o_Data[126 + intSlot] & 0xFF);
                }
                out(o_Line.toString());
            } catch (Exception o_Exception) {
                System.err.println("SacnPeer: " + o_Exception);
            }
        }
    }

    synchronized void command(String[] p_Tokens) throws Exception {
        if (p_Tokens[0].isEmpty()) return;
        int intUniverse = p_Tokens.length > 1 ? Integer.parseInt(p_Tokens[1]) : 0;
        if (intUniverse < 1 || intUniverse > 63999) { out("error expected: send|join|leave U (1-63999) ..."); return; }
        switch (p_Tokens[0]) {
            case "join": m_Socket.joinGroup(new InetSocketAddress(group(intUniverse), 0), m_If); out("joined " + intUniverse); return;
            case "leave": m_Socket.leaveGroup(new InetSocketAddress(group(intUniverse), 0), m_If); out("left " + intUniverse); return;
            case "send": break;
            default: out("error unknown command " + p_Tokens[0]); return;
        }
        int[] o_Values = m_Values.computeIfAbsent(intUniverse, intKey -> new int[512]);
        int intStart = 0;
        for (int intToken = 2; intToken < p_Tokens.length; intToken++) {
            String[] stringPair = p_Tokens[intToken].split("=");
            if (stringPair[0].equals("start")) intStart = Integer.parseInt(stringPair[1]) & 0xFF;
            else o_Values[Integer.parseInt(stringPair[0]) - 1] = Integer.parseInt(stringPair[1]) & 0xFF;
        }
        int intSequence = (m_Sequences.getOrDefault(intUniverse, -1) + 1) & 0xFF;
        m_Sequences.put(intUniverse, intSequence);
        byte[] o_Data = new byte[638];
        put16(o_Data, 0, 0x0010);                                   // preamble; postamble 0
        System.arraycopy(ACN_ID, 0, o_Data, 4, 12);
        put16(o_Data, 16, 0x7000 | (638 - 16));                     // root layer
        put16(o_Data, 20, 0x0004);                                  // VECTOR_ROOT_E131_DATA
        System.arraycopy(m_Cid, 0, o_Data, 22, 16);
        put16(o_Data, 38, 0x7000 | (638 - 38));                     // framing layer
        put16(o_Data, 42, 0x0002);                                  // VECTOR_E131_DATA_PACKET
        byte[] o_Name = m_Name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(o_Name, 0, o_Data, 44, Math.min(63, o_Name.length));
        o_Data[108] = (byte) m_Priority;                            // sync address 109-110 = 0
        o_Data[111] = (byte) intSequence;                           // options 112 = 0
        put16(o_Data, 113, intUniverse);
        put16(o_Data, 115, 0x7000 | (638 - 115));                   // DMP layer
        o_Data[117] = 0x02;                                         // VECTOR_DMP_SET_PROPERTY
        o_Data[118] = (byte) 0xA1;                                  // address type & data type
        put16(o_Data, 121, 1);                                      // first property address 0, increment 1
        put16(o_Data, 123, 513);                                    // property value count: START code + 512 slots
        o_Data[125] = (byte) intStart;
        for (int intSlot = 0; intSlot < 512; intSlot++) o_Data[126 + intSlot] = (byte) o_Values[intSlot];
        m_Socket.send(new DatagramPacket(o_Data, o_Data.length, group(intUniverse), PORT));
        out("sent E131 universe=" + intUniverse + " seq=" + intSequence + " start=" + intStart + " to=" + group(intUniverse).getHostAddress());
    }

    static int u16(byte[] p_Data, int p_Offset) { return (p_Data[p_Offset] & 0xFF) << 8 | (p_Data[p_Offset + 1] & 0xFF); }

    static void put16(byte[] p_Data, int p_Offset, int p_Value) { p_Data[p_Offset] = (byte) (p_Value >> 8); p_Data[p_Offset + 1] = (byte) p_Value; }

    static String hex(byte[] p_Bytes) {
        StringBuilder o_Text = new StringBuilder();
        for (byte byteValue : p_Bytes) o_Text.append(String.format("%02x", byteValue));
        return o_Text.toString();
    }

    static synchronized void out(String p_Line) {
        System.out.println(p_Line);
        System.out.flush();
    }
}

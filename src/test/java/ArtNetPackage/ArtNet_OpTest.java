/*
 * Builds raw Art-Net datagrams by hand and checks how ArtNet_Op.decode reads them: a short
 * ArtPollReply, input that must give null, and the split of an ArtDMX port address. packet()
 * writes the common header. Each test then fills the offsets its fields use, passes the buffer
 * with a received length to decode, and casts the result to the subclass for that opcode.
 */
package ArtNetPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The decoding rules the Art-Net jobs rest on.
 */
public class ArtNet_OpTest {

    /**
     * Returns a zeroed buffer of p_Length bytes holding the ID Art-Net followed by a zero byte,
     * then the opcode with its low byte first: 0x2100 gives byte 8 = 0x00 and byte 9 = 0x21.
     */
    private static byte[] packet(int p_OpCode, int p_Length)
      {
        byte[] o_Bytes = new byte[p_Length];
        System.arraycopy("Art-Net\0".getBytes(StandardCharsets.US_ASCII), 0, o_Bytes, 0, 8);
        o_Bytes[8] = (byte) p_OpCode;
        o_Bytes[9] = (byte) (p_OpCode >> 8);
        // Protocol version 14 as the low byte at offset 11, where ArtDMX and ArtPoll carry it.
        o_Bytes[11] = 14;
        return o_Bytes;
      }

    @Test
    public void shortArtPollReplyOfAnOlderNodeStillDecodes()
      {
        // 207 bytes end before the BindIndex and Status2 fields, which must then read as 0.
        byte[] o_Bytes = packet(0x2100, 207);
        byte[] o_IP = { 10, (byte) 200, 0, 11 };
        System.arraycopy(o_IP, 0, o_Bytes, 10, 4);
        // Port 6454 is 0x1936, stored low byte first.
        o_Bytes[14] = 0x36;
        o_Bytes[15] = 0x19;
        System.arraycopy("Old node".getBytes(StandardCharsets.US_ASCII), 0, o_Bytes, 26, 8);
        // These are the low byte of the port count, the first port type and the first output's
        // universe switch. The long name at 44 stays zeroed and decodes as empty.
        o_Bytes[173] = 1;
        o_Bytes[174] = (byte) 0x80;
        o_Bytes[190] = 3;
        // MAC bytes run from 201 to 206; only the first and last are set, which gives
        // AA-00-00-00-00-01.
        o_Bytes[201] = (byte) 0xAA;
        o_Bytes[206] = 0x01;

        ArtNet_Op_ArtPollReply o_Reply = (ArtNet_Op_ArtPollReply) ArtNet_Op.decode(o_Bytes, o_Bytes.length);
        assertEquals("10.200.0.11", o_Reply.getRemoteInetAddress().getHostAddress());
        assertEquals(6454, o_Reply.getRemotePort());
        assertEquals("Old node", o_Reply.getShortName());
        assertEquals("", o_Reply.getLongName());
        assertEquals(1, o_Reply.getPlugInCount());
        assertEquals((byte) 0x80, o_Reply.getPortTypes()[0]);
        assertEquals(3, o_Reply.getSwOuts()[0]);
        assertEquals("AA-00-00-00-00-01", o_Reply.getMacAddress());
        assertEquals("missing BindIndex", 0, o_Reply.getBindIndex());
        assertEquals("missing Status2", 0, o_Reply.getStatus2());
      }

    @Test
    public void datagramsThatAreNotArtNetAreIgnored()
      {
        byte[] o_Bytes = packet(0x5000, 530);
        o_Bytes[0] = 'X';
        assertNull("wrong ID", ArtNet_Op.decode(o_Bytes, o_Bytes.length));
        // decode goes by the length given, here 9, which is shorter than the header, not by the 12
        // bytes of the array.
        assertNull("too short", ArtNet_Op.decode(packet(0x2100, 12), 9));
        byte[] o_E131 = new byte[638];
        // An sACN datagram carries its identifier at offset 4 and must not be taken for Art-Net.
        System.arraycopy("ASC-E1.17".getBytes(StandardCharsets.US_ASCII), 0, o_E131, 4, 9);
        assertNull("sACN", ArtNet_Op.decode(o_E131, o_E131.length));
      }

    @Test
    public void portAddressOfArtDMXSplitsIntoNetSubNetAndPort()
      {
        int[] o_Values = new int[512];
        o_Values[0] = 255;
        o_Values[511] = 7;
        // The header is 18 bytes; byte 12 carries the sequence passed as 9.
        byte[] o_Bytes = ArtNet_Op_ArtDMX.encode(0x1234, 9, o_Values);
        assertEquals(18 + 512, o_Bytes.length);
        assertEquals(9, o_Bytes[12]);

        ArtNet_Op_ArtDMX o_ArtDMX = (ArtNet_Op_ArtDMX) ArtNet_Op.decode(o_Bytes, o_Bytes.length);
        // Port address 0x1234 splits into Net from bits 8 to 14 (0x12), SubNet from bits 4 to 7
        // (0x3) and Port from bits 0 to 3 (0x4).
        assertEquals(0x1234, o_ArtDMX.getUniverseNumber());
        assertEquals(0x12, o_ArtDMX.getNetSwitch());
        assertEquals(0x3, o_ArtDMX.getSubSwitch());
        assertEquals(0x4, o_ArtDMX.getPortAddress());
        assertEquals(512, o_ArtDMX.getLength());
        int[] o_Read = new int[512];
        o_ArtDMX.getDMXData(o_Read, o_ArtDMX.getLength());
        assertEquals(255, o_Read[0]);
        assertEquals(7, o_Read[511]);

        // Only 10 of the 512 data bytes are kept, so the decoded length must not run past the
        // buffer.
        byte[] o_Truncated = java.util.Arrays.copyOf(o_Bytes, 18 + 10);
        ArtNet_Op_ArtDMX o_Short = (ArtNet_Op_ArtDMX) ArtNet_Op.decode(o_Truncated, o_Truncated.length);
        assertTrue("length limited to the bytes received", o_Short.getLength() <= 10);
      }
  }

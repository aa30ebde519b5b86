package sg.bigo.svcapi.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Packets written by the service API's codec and read back.
 */
public class ProtoMarshallerTest {

    @Test
    public void failureReportSurvivesFramingAndParsing() throws Exception {
        SvcRequest req = new SvcRequest(8, SvcRequest.ACTION_TIMEOUT, 519709, 13);
        req.putParam("seqId", "42");

        ByteBuffer packet = ProtoMarshaller.marshall(7880, req);

        // getLength counts the whole packet, header included, so it equals the framed buffer's
        // limit.
        assertEquals(packet.limit(), ProtoMarshaller.getLength(packet));
        assertEquals(7880, ProtoMarshaller.peekUri(packet));
        // skipHeader returns the result code and leaves the position at the start of the body.
        assertEquals(ProtoMarshaller.RES_SUCCESS, ProtoMarshaller.skipHeader(packet));
        SvcRequest back = new SvcRequest();
        back.unmarshall(packet);
        assertEquals(8, back.module);
        assertEquals(519709, back.uri);
        assertEquals(13, back.code);
        assertEquals("42", back.extras.get("seqId"));
        // Nothing remains, so unmarshall consumed exactly what marshall wrote.
        assertEquals(0, packet.remaining());
    }

    @Test
    public void ipInfoListRoundTrips() throws Exception {
        IpInfo info = new IpInfo();
        // Written little-endian, 0x0100007F gives the bytes 7F 00 00 01, which toString shows as
        // 127.0.0.1.
        info.ip = 0x0100007F;
        info.tcpPorts.add((short) 443);
        info.udpPorts.add((short) 8000);
        ArrayList<IpInfo> list = new ArrayList<IpInfo>();
        list.add(info);

        ByteBuffer bb = ByteBuffer.allocate(ProtoMarshaller.calcMarshallSize(list));
        ProtoMarshaller.marshall(bb, list, IpInfo.class);
        // No bytes remain, so calcMarshallSize matched what marshall wrote.
        assertEquals(0, bb.remaining());
        bb.flip();
        ArrayList<IpInfo> back = new ArrayList<IpInfo>();
        ProtoMarshaller.unMarshallList(bb, back, IpInfo.class);

        assertEquals(1, back.size());
        assertTrue(back.get(0).toString().startsWith("127.0.0.1|"));
        assertEquals(Short.valueOf((short) 8000), back.get(0).udpPorts.get(0));
    }

    @Test(expected = InvalidProtocolData.class)
    public void truncatedStringIsRejected() throws Exception {
        ByteBuffer bb = ByteBuffer.allocate(4);
        // A length of 10 followed by only two bytes of text, so the string runs past the end.
        bb.putShort((short) 10).putShort((short) 0x4142);
        bb.flip();
        ProtoMarshaller.unMarshallShortString(bb);
    }
}

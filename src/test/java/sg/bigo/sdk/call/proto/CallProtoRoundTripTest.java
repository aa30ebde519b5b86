package sg.bigo.sdk.call.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Call signalling messages written and read back in the wire order the peers use.
 */
public class CallProtoRoundTripTest {

    /**
     * Allocates exactly size() bytes, little-endian as the peers read it. If size() is too small,
     * marshall overflows the buffer; if it is too large, the position check below fails.
     */
    private static ByteBuffer write(Marshallable m) {
        ByteBuffer out = ByteBuffer.allocate(m.size()).order(ByteOrder.LITTLE_ENDIAN);
        m.marshall(out);
        assertEquals("size() must match what marshall writes", m.size(), out.position());
        // flip sets the limit to the bytes written and rewinds the buffer, so unmarshall starts at
        // the first byte.
        out.flip();
        return out;
    }

    @Test
    public void startCallCarriesMediaServerAndPeerInfo() throws InvalidProtocolData {
        CallInfoPacket sent = new CallInfoPacket();
        sent.srcUid = 1001;
        sent.tarUid = 2002;
        sent.version = 1;
        sent.sid = 7777;
        sent.msInfo = new PYYMediaServerInfo();
        sent.msInfo.mSrcId = 2002;
        sent.msInfo.mCookie = new byte[] {9, 8, 7};
        sent.tailShort = 19;
        sent.extInfo = new CallPeerInfo();
        sent.extInfo.callSeqId = 5555;
        sent.extInfo.platform = 2;
        sent.extInfo.extraData = 3;
        // The payload is keyed by type; the bytes must come back unchanged under the same key.
        sent.extInfo.payloads.put(CallPeerInfo.TYPE_ONE, "{\"number\":\"+86\"}".getBytes());

        CallInfoPacket got = new CallInfoPacket();
        got.unmarshall(write(sent));

        assertEquals(1001, got.srcUid);
        assertEquals(2002, got.tarUid);
        assertEquals(7777, got.sid);
        assertEquals(19, got.tailShort);
        assertEquals(2002, got.msInfo.mSrcId);
        assertArrayEquals(new byte[] {9, 8, 7}, got.msInfo.mCookie);
        assertEquals(5555, got.extInfo.callSeqId);
        assertEquals(2, got.extInfo.platform);
        assertEquals(3, got.extInfo.extraData);
        assertArrayEquals("{\"number\":\"+86\"}".getBytes(), got.extInfo.payloads.get(CallPeerInfo.TYPE_ONE));
    }

    @Test
    public void startCallWithoutMediaServerKeepsItsLayout() throws InvalidProtocolData {
        // msInfo is left unset here. The fields after it, tailShort and extInfo, must still read
        // back at their places.
        CallInfoPacket sent = new CallInfoPacket();
        sent.sid = 1;
        sent.version = 0;
        sent.tailShort = 17;
        sent.extInfo = new CallPeerInfo();
        sent.extInfo.callSeqId = 42;

        CallInfoPacket got = new CallInfoPacket();
        got.unmarshall(write(sent));

        assertEquals(17, got.tailShort);
        assertEquals(42, got.extInfo.callSeqId);
    }

    @Test
    public void answerCarriesAcceptAndReason() throws InvalidProtocolData {
        CallPeerRecord sent = new CallPeerRecord();
        sent.callId = 2002;
        sent.seqId = 7777;
        sent.enabled = true;
        sent.peerInfo = new CallPeerInfo();
        sent.peerInfo.callSeqId = 5555;
        sent.peerInfo.callReason = 8704;

        CallPeerRecord got = new CallPeerRecord();
        got.unmarshall(write(sent));

        assertTrue(got.enabled);
        assertEquals(2002, got.callId);
        assertEquals(7777, got.seqId);
        assertEquals(5555, got.peerInfo.callSeqId);
        assertEquals(8704, got.peerInfo.callReason);
    }

    @Test
    public void refusalAndStopRoundTrip() throws InvalidProtocolData {
        StartCallRefusedInfo refused = new StartCallRefusedInfo();
        refused.srcUid = 1;
        refused.tarUid = 2;
        refused.sid = 3;
        refused.cause = 4;
        StartCallRefusedInfo gotRefused = new StartCallRefusedInfo();
        gotRefused.unmarshall(write(refused));
        assertEquals(2, gotRefused.tarUid);
        assertEquals(3, gotRefused.sid);
        assertEquals(4, gotRefused.cause);

        ChannelConfig stop = new ChannelConfig();
        stop.appId = 1001;
        stop.uid = 7777;
        stop.width = 5632;
        stop.height = 512;
        stop.bitrate = 6666;
        ChannelConfig gotStop = new ChannelConfig();
        gotStop.unmarshall(write(stop));
        assertEquals(1001, gotStop.appId);
        assertEquals(7777, gotStop.uid);
        assertEquals(5632, gotStop.width);
        assertEquals(512, gotStop.height);
        assertEquals(6666, gotStop.bitrate);
    }

    @Test(expected = InvalidProtocolData.class)
    public void truncatedRefusalIsRejected() throws InvalidProtocolData {
        // Six zero bytes are too short for the refusal's fields, so unmarshall must throw instead
        // of returning partial values.
        ByteBuffer shortBuf = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        new StartCallRefusedInfo().unmarshall(shortBuf);
    }
}

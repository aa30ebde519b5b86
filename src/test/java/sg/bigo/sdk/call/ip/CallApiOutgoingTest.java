package sg.bigo.sdk.call.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.sdk.call.CallServiceImpl;
import sg.bigo.sdk.call.impl.CallApiImpl;
import sg.bigo.sdk.call.impl.CallEventListener;
import sg.bigo.sdk.call.proto.ChannelConfig;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * A free IP call started through the app's call API runs through the call service to the wire:
 * channel request, start call to the callee, and the stop when the caller hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallApiOutgoingTest {

    private static final int MY_UID = 1001;
    private static final int PEER_UID = 2002;
    private static final int SID = 7777;

    @Test
    public void outgoingCallGoesOutAndHangsUp() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        IpCallManagerTest.FakeConnection conn = new IpCallManagerTest.FakeConnection();
        CallServiceImpl service = new CallServiceImpl(context, new IpCallManagerTest.FakeAppInfo(), conn, new PacketCallback() {
            @Override public void onResponse(Marshallable response, int triggerType, int resCode) { }
            @Override public void onResponse(Marshallable response, int triggerType, int resCode, int extra) { }
        });
        CallApiImpl api = apiOn(context, service);

        int callId = api.startCallout(1, false, MY_UID, "+8613900000000", PEER_UID, "+8613800000000", null);
        assertNotEquals(0, callId);
        assertTrue(api.isCalling());

        // The service asked the server for a channel; the answer starts the call to the peer.
        ByteBuffer request = conn.sent.get(conn.sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // The read goes through a duplicate, so the buffer stored in conn.sent keeps its position
        // for later scans. The newest packet sent must be the channel request.
        assertEquals(4552, ProtoMarshaller.peekUri(request));
        ProtoMarshaller.skipHeader(request);
        // The request id follows the header, and the reply carries it back as its first int.
        final int reqId = request.getInt();
        // The reply comes in on uri 4808 through the listener the service registered there. The
        // lookup is null if the service has not registered.
        conn.listeners.get(4808).onData(4808, ProtoMarshaller.pack(4808, channelReply(reqId)), true);
        assertTrue(conn.sentCodes().contains(6088));

        api.hangupCall(callId, null);

        assertFalse(api.isCalling());
        // The newest 6344 packet is read as a ChannelConfig: width holds 5632 and uid the SID from
        // the channel reply.
        ChannelConfig stop = conn.lastInner(6344, new ChannelConfig());
        assertEquals(5632, stop.width);
        assertEquals(SID, stop.uid);
    }

    @Test
    public void mediaTimeoutOfAnEndedCallLeavesTheNextCallRunning() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IpCallManagerTest.FakeConnection conn = new IpCallManagerTest.FakeConnection();
        CallServiceImpl service = new CallServiceImpl(context, new IpCallManagerTest.FakeAppInfo(), conn, null);
        CallApiImpl api = apiOn(context, service);
        // callController is private; reflection reaches it to feed a media status change to the
        // first call.
        Field field = CallApiImpl.class.getDeclaredField("callController");
        field.setAccessible(true);

        // The first call's media link drops (status 1 arms the 8 s media timeout); the user hangs up.
        int first = callAndAnswer(api, conn);
        ((CallController) field.get(api)).onPeerSizeChanged(false, 1, 0);
        api.hangupCall(first, null);
        // Call ids count the wall clock's seconds: the next call is made a second later.
        Thread.sleep(1000);

        int second = callAndAnswer(api, conn);
        assertNotEquals(first, second);
        // Idling the request handler for 9 s runs past the 8 s timeout armed while the first call
        // was live.
        shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(Duration.ofSeconds(9));
        // The only stop on the wire is the first call's hang-up; the second call is not stopped.
        assertEquals(5632, conn.lastInner(6344, new ChannelConfig()).width);
    }

    /** The app's call API for this account on the given call service, with a listener that ignores every event. */
    private CallApiImpl apiOn(Context context, CallServiceImpl service) throws RemoteException {
        // getState returns our uid, and getTimestamp the caller's number as digits, matching
        // "+8613900000000". getType's 18 matches FakeAppInfo's app id.
        CallMetrics account = new CallMetrics() {
            @Override public int getState() { return MY_UID; }
            @Override public long getTimestamp() { return 8613900000000L; }
            @Override public int getType() { return 18; }
        };
        CallApiImpl api = new CallApiImpl(context, service, account, true);
        // The proxy answers null to every method. That holds only while listener methods return
        // void or objects, because a null for a primitive return throws NullPointerException.
        api.addCallListener((CallEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CallEventListener.class}, (proxy, method, args) -> null));
        return api;
    }

    private static int callAndAnswer(CallApiImpl api, IpCallManagerTest.FakeConnection conn) {
        int callId = api.startCallout(1, false, MY_UID, "+8613900000000", PEER_UID, "+8613800000000", null);
        // Assumes the last packet startCallout sends is the channel request; the id read after the
        // header is echoed in the reply.
        ByteBuffer request = conn.sent.get(conn.sent.size() - 1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoMarshaller.skipHeader(request);
        conn.listeners.get(4808).onData(4808, ProtoMarshaller.pack(4808, channelReply(request.getInt())), true);
        return callId;
    }

    /** The server's channel answer: ids, then the media servers of both parties. */
    private static Marshallable channelReply(final int reqId) {
        final PYYMediaServerInfo mine = server(MY_UID);
        final PYYMediaServerInfo peer = server(PEER_UID);
        return new Marshallable() {
            // Must count exactly the five ints and two server infos that marshall writes.
            @Override public int size() { return 4 * 5 + mine.size() + peer.size(); }
            @Override public ByteBuffer marshall(ByteBuffer out) {
                out.putInt(reqId);
                out.putInt(MY_UID);
                out.putInt(SID);
                out.putInt(0);
                out.putInt(2);
                mine.marshall(out);
                return peer.marshall(out);
            }
            @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
                // The reply is only written out here; nothing reads one back.
                throw new UnsupportedOperationException();
            }
        };
    }

    private static PYYMediaServerInfo server(int uid) {
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.mSrcId = uid;
        ms.mCookie = new byte[] {1, 2, 3};
        return ms;
    }
}

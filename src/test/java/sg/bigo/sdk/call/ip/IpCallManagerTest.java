package sg.bigo.sdk.call.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.call.CallProcessor;
import sg.bigo.sdk.call.PacketFilter;
import sg.bigo.sdk.call.CallProcessorListener;
import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.channel.ChannelRequester;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.CallPeerRecord;
import sg.bigo.sdk.call.proto.CallStatsRecord;
import sg.bigo.sdk.call.proto.ChannelConfig;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.pstn.PSTNCallManager;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.network.INetworkData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.PacketHeader;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * The service side of a free IP call: an outgoing call signalled through a fake connection up to
 * the peer's answer and the hang-up, and the calls that end early.
 */
@RunWith(RobolectricTestRunner.class)
public class IpCallManagerTest {

    private static final int MY_UID = 1001;
    private static final int PEER_UID = 2002;
    private static final int SSRC = 5555;
    private static final int PEER_SSRC = 6666;
    private static final int SID = 7777;

    private FakeConnection conn;
    private FakeRequester requester;
    private RecordingListener ui;
    private IpCallManager manager;
    /**
     * Goes into each delivered packet's header.reserved and rises by one per delivery. Lowering it
     * replays an older copy.
     */
    private int inboundSeq = 100;

    @Before
    public void setUp() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        conn = new FakeConnection();
        requester = new FakeRequester();
        ui = new RecordingListener();
        manager = new IpCallManager(context, new FakeAppInfo(), conn, requester, new FakeProcessor(), null);
        manager.setListener(ui);
    }

    /** Starts an outgoing call to PEER_UID and answers the channel request with media servers. */
    private void startCallWithChannel() throws RemoteException {
        CallParams params = new CallParams();
        params.mCurCallMode = 1;
        params.mCalleeAccount = "+8613800000000";
        CallUidUser callee = new CallUidUser();
        callee.uid = PEER_UID;
        params.mCallUidUser.add(callee);
        // startCall hands back the ssrc it was given. State 3 holds until the channel answer
        // arrives through the callback the requester captured.
        assertEquals(SSRC, manager.startCall(SSRC, "+8613900000000", "+8613800000000", 0, 0, "{}".getBytes(), null, params));
        assertEquals(3, manager.getStateValue());
        assertNotNull(requester.requestCallback);

        ChannelCallback.ChannelResult res = new ChannelCallback.ChannelResult();
        res.sid = SID;
        res.msInfos.add(server(MY_UID));
        res.msInfos.add(server(PEER_UID));
        // Two media servers, ours first, then the peer's, with the channel SID. This answer moves
        // the call to ringing.
        requester.requestCallback.onResult(res);
    }

    @Test
    public void outgoingCallIsAnsweredAndHungUp() throws RemoteException {
        startCallWithChannel();
        // Ringing: the start call went to the peer and the UI learns the media server.
        assertEquals(4, manager.getStateValue());
        assertTrue(conn.sentCodes().contains(6088));
        manager.isAlive(SSRC);
        assertEquals(1, ui.startAv.size());
        assertEquals(SID, ui.startAv.get(0).mSid);

        // The peer rings back (alerting), the call waits for the answer.
        CallStatsRecord alerting = new CallStatsRecord();
        // The record is filled by wire position: peer uid, SID, our SSRC, then the peer's SSRC.
        // That last value comes back in the stop's bitrate.
        alerting.sessionId = PEER_UID;
        alerting.startTime = SID;
        alerting.duration = SSRC;
        alerting.endTime = PEER_SSRC;
        deliver(7112, alerting);
        assertEquals(5, manager.getStateValue());
        // Once the alerting is taken in, a packet with code 8648 goes out.
        assertTrue(conn.sentCodes().contains(8648));

        // The peer answers.
        CallPeerRecord answer = new CallPeerRecord();
        answer.callId = PEER_UID;
        answer.seqId = SID;
        // enabled true is the peer's acceptance; the same record with false is a refusal.
        answer.enabled = true;
        answer.peerInfo = new CallPeerInfo();
        answer.peerInfo.callSeqId = SSRC;
        deliver(6600, answer);
        assertEquals(6, manager.getStateValue());
        assertTrue(conn.sentCodes().contains(7368));

        // The UI gets the queued events in order as it acks them.
        ackAll();
        assertEquals(1, ui.alerting.size());
        assertEquals(PEER_UID, ui.alerting.get(0).mFromUid);
        assertEquals(1, ui.accepted.size());
        assertEquals(SSRC, ui.accepted.get(0).mSSrcId);

        // Hang-up: the stop goes to the peer with the reason, the channel is left.
        manager.setMuted(5632, SSRC, true);
        assertEquals(1, manager.getStateValue());
        // The ended call's session is kept after the state resets.
        assertNotNull(manager.getLastSession());
        ChannelConfig stop = conn.lastInner(6344, new ChannelConfig());
        assertEquals(5632, stop.width);
        assertEquals(SID, stop.uid);
        // The peer's SSRC is known only from the alerting record's endTime.
        assertEquals(PEER_SSRC, stop.bitrate);
        assertEquals(SID, requester.leftSid);
    }

    @Test
    public void peerRefusalEndsTheCall() throws RemoteException {
        startCallWithChannel();
        manager.isAlive(SSRC);

        CallPeerRecord refuse = new CallPeerRecord();
        refuse.callId = PEER_UID;
        refuse.seqId = SID;
        refuse.enabled = false;
        refuse.peerInfo = new CallPeerInfo();
        refuse.peerInfo.callSeqId = SSRC;
        // This reason reaches the UI unchanged as the reject's mReason.
        refuse.peerInfo.callReason = 8704;
        deliver(6600, refuse);

        assertEquals(10, manager.getStateValue());
        ackAll();
        assertEquals(1, ui.rejected.size());
        assertEquals(8704, ui.rejected.get(0).mReason);
    }

    @Test
    public void callWhoseUiNeverStartsIsStoppedOnTimeout() throws RemoteException {
        startCallWithChannel();
        assertEquals(4, manager.getStateValue());

        // The UI never acknowledges the start here, since isAlive is not called. Running the
        // daemon handler for 16 s fires the timeout that stops the call with 9984.
        shadowOf(ThreadHandlers.getDaemonHandler().getLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(1, manager.getStateValue());
        ChannelConfig stop = conn.lastInner(6344, new ChannelConfig());
        assertEquals(9984, stop.width);
        assertEquals(SID, requester.leftSid);
    }

    @Test
    public void lateCopyOfTheRingingCallsStartIsNotRefused() {
        // The incoming start is handled with READ_PHONE_STATE granted, and a host that reports
        // status 0 and not ready.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        manager.setHost(new IpCallManager.IpCallHost() {
            @Override public int getStatus() { return 0; }
            @Override public void sendWithCallback(int key, IpCallManager.ResultCallback callback) { }
            @Override public void resetState() { }
            @Override public void sendMissCall(int uid, int targetUid, int ssrcId, int callType) { }
            @Override public boolean isReady() { return false; }
        });
        CallInfoPacket start = new CallInfoPacket();
        start.srcUid = PEER_UID;
        start.sid = SID;
        start.extInfo = new CallPeerInfo();
        start.extInfo.callSeqId = PEER_SSRC;
        deliver(6088, start);
        assertEquals(7, manager.getStateValue());

        // An earlier copy of the same start call arrives late, out of order: the call rings on.
        inboundSeq -= 5;
        deliver(6088, start);
        // 6600 is the code a refusal uses, so its absence means the late copy was not refused.
        assertFalse(conn.sentCodes().contains(6600));
        assertEquals(7, manager.getStateValue());
    }

    @Test
    public void twoPeersPacketsWithTheSameNegativeSeqAreBothFresh() {
        PacketFilter filter = new PacketFilter();
        // The duplicate check is keyed on the sender uid as well as the seq, so an equal seq from
        // another peer stays fresh.
        filter.ensureWindow(2340);
        assertFalse(filter.checkDuplicate(2340, -5, PEER_UID));
        assertFalse(filter.checkDuplicate(2340, -5, MY_UID));
    }

    // ---------------------------------------------------------------- helpers

    private void ackAll() throws RemoteException {
        // Each ack can release the next queued event. lastMessage is cleared before the ack so
        // that a new value means a new event, and the loop ends when none arrives or after 20
        // rounds.
        for (int i = 0; i < 20 && ui.lastMessage != 0; i++) {
            int id = ui.lastMessage;
            ui.lastMessage = 0;
            manager.isEnabled(id);
        }
    }

    private static PYYMediaServerInfo server(int uid) {
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.mSrcId = uid;
        ms.mCookie = new byte[] {1, 2, 3};
        IpInfo ip = new IpInfo();
        ip.ip = 0x0100007F;
        ip.tcpPorts.add((short) 4000);
        ms.mMediaProxyInfo.add(ip);
        return ms;
    }

    /** Delivers a peer message as the server forwards it (uri 2340 wrapping the inner code). */
    private void deliver(int code, Marshallable inner) {
        // The body is sized by inner.size(); marshall must fill it exactly, because the whole
        // backing array becomes the packet data.
        ByteBuffer body = ByteBuffer.allocate(inner.size()).order(ByteOrder.LITTLE_ENDIAN);
        inner.marshall(body);
        BytesPacket packet = new BytesPacket();
        packet.header = new PacketHeader();
        // The sender uid goes in header.sequence and the per-sender seq in header.reserved; the
        // duplicate filter reads both.
        packet.header.sequence = PEER_UID;
        packet.header.reserved = inboundSeq++;
        packet.code = code;
        packet.data = body.array();
        // Wrapped as uri 2340 and handed to the listener the manager registered there. The lookup
        // is null if none is registered.
        conn.listeners.get(2340).onData(2340, ProtoMarshaller.pack(2340, packet), true);
    }

    /**
     * Keeps one listener per uri, where a later registration replaces the earlier one, and records
     * every sent buffer in order.
     */
    static class FakeConnection implements Connection {
        final Map<Integer, PacketListener> listeners = new HashMap<>();
        final List<ByteBuffer> sent = new ArrayList<>();
        int seq = 1;

        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        /**
         * A duplicate is stored, so the sender moving its own position later leaves the record
         * readable; the bytes stay shared. Sends can come from handler threads, hence the lock.
         */
        @Override public synchronized boolean send(ByteBuffer data) { sent.add(data.duplicate()); return true; }
        @Override public void send(ByteBuffer data, int resUri) { send(data); }
        @Override public void registerHandler(int uri, PacketListener listener) { listeners.put(uri, listener); }
        /**
         * Removes whatever listener the uri holds, whichever listener is passed.
         */
        @Override public void unregisterHandler(int uri, PacketListener listener) { listeners.remove(uri); }
        @Override public synchronized int nextSeq() { return seq++; }

        /**
         * Decodes only the uri 2340 packets, in send order. The rewind reads each from its start,
         * and a body that fails to decode fails the check.
         */
        synchronized List<BytesPacket> forwarded() {
            List<BytesPacket> out = new ArrayList<>();
            for (ByteBuffer b : sent) {
                ByteBuffer copy = b.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                copy.rewind();
                if (ProtoMarshaller.peekUri(copy) != 2340) {
                    continue;
                }
                ProtoMarshaller.skipHeader(copy);
                BytesPacket p = new BytesPacket();
                try {
                    p.unmarshall(copy);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                out.add(p);
            }
            return out;
        }

        List<Integer> sentCodes() {
            List<Integer> codes = new ArrayList<>();
            for (BytesPacket p : forwarded()) {
                codes.add(p.code);
            }
            return codes;
        }

        <T extends Marshallable> T lastInner(int code, T out) {
            BytesPacket last = null;
            for (BytesPacket p : forwarded()) {
                if (p.code == code) {
                    last = p;
                }
            }
            assertNotNull("no packet " + code + " sent", last);
            try {
                out.unmarshall(ByteBuffer.wrap(last.data).order(ByteOrder.LITTLE_ENDIAN));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return out;
        }
    }

    /**
     * Keeps only the latest channel callback and the last left sid. Join, reget and config
     * requests go unanswered.
     */
    static class FakeRequester implements ChannelRequester {
        ChannelCallback requestCallback;
        int leftSid;

        @Override public void requestChannel(int seqId, int callMode, CallType type, CallParams params, ChannelCallback cb) { requestCallback = cb; }
        @Override public void joinChannel(int reqId, int sid, CallType type, ChannelCallback cb) { }
        @Override public void leaveChannel(int reqId, int sid, ChannelCallback cb) { leftSid = sid; }
        @Override public void regetChannel(int reqId, int sid, CallType type, ChannelCallback cb) { }
        @Override public void requestChannelConfig(int seqId, MssdkCallConfigsInfo requestInfo, ChannelCallback cb) { }
    }

    static class FakeProcessor extends CallProcessor.Stub {
        @Override public int getCallState() { return SSRC; }
        @Override public void startCall(CallParams params, CallProcessorListener listener) { }
        @Override public ICallManager getIpCall() { return null; }
        @Override public PSTNCallManager getStats() { return null; }
        @Override public void setEnabled(boolean enabled) { }
    }

    /**
     * Each event sets lastMessage to its own number, which ackAll passes back to isEnabled as the
     * ack. The UI-start, code, text and flag events leave it unchanged.
     */
    static class RecordingListener extends CallListener.Stub {
        final List<CallStartAVInfo> startAv = new ArrayList<>();
        final List<CallAlertingInfo> alerting = new ArrayList<>();
        final List<CallAcceptInfo> accepted = new ArrayList<>();
        final List<CallRejectInfo> rejected = new ArrayList<>();
        int lastMessage;

        @Override public void onStartAv(CallStartAVInfo info, PYYMediaServerInfo ms) { startAv.add(info); lastMessage = 5; }
        @Override public void onAlerting(CallAlertingInfo info) { alerting.add(info); lastMessage = 2; }
        @Override public void onAccept(CallAcceptInfo info) { accepted.add(info); lastMessage = 3; }
        @Override public void onReject(CallRejectInfo info) { rejected.add(info); lastMessage = 4; }
        @Override public void onEnd(CallEndInfo info) { lastMessage = 6; }
        @Override public void onToggle(int ssrc, boolean flag) { lastMessage = 7; }
        @Override public void onExchange(CallExChangeInfo info) { lastMessage = 8; }
        @Override public void onMediaServer(int sid, PYYMediaServerInfo ms) { lastMessage = 9; }
        @Override public void onTimedCode(int ssrc, int code, long time) { lastMessage = 10; }
        @Override public void onConfigs(MssdkCallConfigsInfo info) { lastMessage = 13; }
        @Override public void onStartUiInfo(CallStartUIInfo info) { }
        @Override public void onStartUi(CallStartUIInfo info) { }
        @Override public void onCode(int ssrc) { }
        @Override public void onTextual(int ssrc, String data, int code, long time) { }
        @Override public void onFlagged(int ssrc, int code, boolean flagged) { }
    }

    /**
     * App id 18 and our uid; the empty cookie and zero timestamps are all the manager gets.
     */
    static class FakeAppInfo implements AppInfo {
        @Override public int getAppId() { return 18; }
        @Override public int getUid() { return MY_UID; }
        @Override public String name() { return "me"; }
        @Override public byte[] getCookie() { return new byte[0]; }
        @Override public String getDeviceId() { return "device"; }
        @Override public int getClientType() { return 4; }
        @Override public int getClientVersion() { return 1; }
        @Override public int getClientIp() { return 0; }
        @Override public long getClientTs() { return 0; }
        @Override public long getServerTs() { return 0; }
        @Override public String getCountryCode() { return "86"; }
        @Override public INetworkData getLbsStore() { return null; }
        @Override public ProxyManager getProxyManager() { return null; }
        @Override public StatConfig getStatConfig() { return null; }
    }
}

// Stands in for the call signalling of the app's servers: a channel for each call, forwarding to the peer, dial-backs.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * The IP call job's linkd answers. A channel request (CallRecordPacket 4552: the caller's call-mode
 * query and the channel request alike) is answered by CallConnectResponse on 4808: a new call sid,
 * a media-server entry (cookie, no proxies) for the caller and, when the callee is an account, one
 * for the callee with the free IP call offered, otherwise with the dial-back offered. A dial-back
 * request (CallRequestInfo 1024285) is accepted by CallBillInfo on 1024541; no phone rings. A
 * forward-to-peer packet (2340, a BytesPacket whose header names the target uid) is relayed
 * unchanged to the target when it is connected; it has no answer. No media server stands behind
 * the entries.
 */
final class CallAnswers {
    static final int URI_REQUEST_CHANNEL = 4552;
    static final int URI_REQUEST_CHANNEL_RES = 4808;
    static final int URI_FORWARD_TO_PEER = 2340;
    static final int URI_DIAL_BACK = 1024285;
    static final int URI_DIAL_BACK_RES = 1024541;
    /** Offset of the target uid in a forwarded packet: after the header's flags and sequence. */
    static final int FORWARD_TARGET_OFFSET = 8;

    /** The call modes a channel answer offers: bit 8, the free IP call to a user of the app. */
    static final int OPEN_VOIP = 8;
    /** Bit 4: the dial-back (call mode 4), to a number that is not an account. */
    static final int OPEN_DIAL_BACK = 4;

    private final StandInServer server;
    private int nextSid = 1;

    private CallAnswers(StandInServer server) {
        this.server = server;
    }

    static void register(final StandInServer server) {
        final CallAnswers answers = new CallAnswers(server);
        server.on(URI_REQUEST_CHANNEL, answers::requestChannel);
        server.on(URI_DIAL_BACK, answers::requestDialBack);
        server.on(URI_FORWARD_TO_PEER, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) {
                Peer target = server.peer(body.getInt(body.position() + FORWARD_TARGET_OFFSET));
                if (target != null) {
                    target.send(URI_FORWARD_TO_PEER, body);
                }
            }
        });
    }

    /**
     * Reads the request's ids, appId and callee (CallRecordPacket only writes) and answers with a
     * channel; to a callee that is an account it offers the free IP call (openVoip bit 8, the callee
     * as a user of this app), to any other the dial-back to the number dialled (bit 4, call mode 4):
     * the one way the caller's call-mode query then takes.
     */
    private void requestChannel(Peer from, ByteBuffer body) {
        int reqId = body.getInt();
        int srcId = body.getInt();
        body.getShort(); // flag
        int endpoints = body.getInt();
        body.position(body.position() + endpoints * 9); // each: srcId, ip, clientType
        body.getInt(); // media flag
        int appId = body.getInt();
        byte[] dialled = new byte[body.getShort() & 0xFFFF];
        body.get(dialled);
        for (int i = 0; i < 2; i++) { // caller phone, bill id
            int length = body.getShort() & 0xFFFF;
            body.position(body.position() + length);
        }
        body.getInt(); // interval time
        int calleeUid = body.getInt();
        Accounts.Account callee = calleeUid == srcId ? null : server.accounts().byUid(calleeUid);

        int sid;
        synchronized (this) {
            sid = nextSid++;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        List<PYYMediaServerInfo> servers = new ArrayList<>();
        servers.add(mediaServer(srcId, now));
        if (callee != null) {
            servers.add(mediaServer(calleeUid, now));
        }
        String calleePhone = callee == null ? new String(dialled, StandardCharsets.UTF_8)
                : callee.phone == null ? "" : callee.phone;
        byte[] phone = calleePhone.getBytes(StandardCharsets.UTF_8);
        int size = 16 + 4 + 2 + (2 + phone.length) + 8 + (2 + phone.length) + 4 + (callee == null ? 0 : 16);
        for (PYYMediaServerInfo ms : servers) {
            size += ms.size();
        }
        ByteBuffer res = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(reqId).putInt(srcId).putInt(sid).putInt(now);
        res.putInt(servers.size());
        for (PYYMediaServerInfo ms : servers) {
            ms.marshall(res);
        }
        res.putShort((short) 0); // resCode: the channel is there
        res.putShort((short) phone.length).put(phone);
        // attach info: max rtt, call modes, reason, the callee's phone and identities
        res.putShort((short) 0).putShort((short) (callee == null ? OPEN_DIAL_BACK : OPEN_VOIP)).putInt(0);
        res.putShort((short) phone.length).put(phone);
        res.putInt(callee == null ? 0 : 1);
        if (callee != null) {
            res.putInt(calleeUid).putInt(appId).putLong(telNo(calleePhone));
        }
        res.flip();
        from.send(URI_REQUEST_CHANNEL_RES, res);
    }

    /** CallRequestInfo (only written: its seqId leads) → CallBillInfo: accepted with a new bill id, no time left. */
    private void requestDialBack(Peer from, ByteBuffer body) {
        int seqId = body.getInt();
        byte[] billId;
        synchronized (this) {
            billId = ("dialback-" + nextSid++).getBytes(StandardCharsets.UTF_8);
        }
        ByteBuffer res = ByteBuffer.allocate(14 + billId.length).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(seqId).putShort((short) billId.length).put(billId).putInt(0).putInt(0);
        res.flip();
        from.send(URI_DIAL_BACK_RES, res);
    }

    private static long telNo(String phone) {
        try {
            return Long.parseLong(phone);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static PYYMediaServerInfo mediaServer(int uid, int timestamp) {
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.mSrcId = uid;
        ms.mTimestamp = timestamp;
        ms.mCookie = Accounts.random(8);
        return ms;
    }
}

/*
 * Sends the random-room gift and ownership requests over the shared Connection, and matches each
 * response back to its caller by sequence id. Each request method fills in a request object,
 * records a RequestEntry through sendRequest, and then marshals and sends it. onData decodes the
 * four registered response uris and hands each one to a handler, which removes the pending entry
 * and calls the listener kept in the entry's extra. A RequestTimeoutRunnable posted by sendRequest
 * removes the entry instead when no response has come, and fails it through the adapter kept in
 * the entry's callback. Whichever removes the entry first is the only path that reports to the
 * caller.
 */
package com.yy.sdk.module.chatroom.gift;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.random.AttornRandomRoomOwnerReq;
import com.yy.sdk.protocol.chatroom.random.AttornRandomRoomOwnerRes;
import com.yy.sdk.protocol.chatroom.random.dice.PlayDiceReq;
import com.yy.sdk.protocol.chatroom.random.y.GetGiftsByUidRes;
import com.yy.sdk.protocol.chatroom.random.y.GiftStatReq;
import com.yy.sdk.protocol.chatroom.random.y.GiveGiftReq;
import com.yy.sdk.protocol.chatroom.random.y.GiveGiftRes;
import com.yy.sdk.protocol.chatroom.random.y.ReportRoomGiftInfoReq;
import com.yy.sdk.protocol.chatroom.random.y.RoomGiftInfoRes;
import com.yy.sdk.seq.SequenceGenerator;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class RandomRoomManager extends GameAndGiftManager.Stub implements PacketListener {
    static final String TAG = RandomRoomManager.class.getSimpleName();
    private final Context context;
    private final AppConfig config;
    private final Connection connection;
    private SequenceGenerator seqGenerator = new SequenceGenerator();
    /**
     * Requests awaiting a response or timeout, keyed by seqId; every read and write, including
     * RequestTimeoutRunnable's, synchronizes on this map.
     */
    final HashMap<Integer, RequestEntry> pendingRequests = new HashMap<>();
    /**
     * Runs the request timeouts; ThreadUtil decides which thread that is.
     */
    private Handler handler = ThreadUtil.getHandler();

    /**
     * Base for the per-request adapters stored as RequestEntry.callback. RequestTimeoutRunnable
     * calls their onFailed, so asBinder returns null and onSuccess does nothing; each subclass
     * turns onFailed into the matching listener's error call.
     */
    abstract class AbstractServiceCallback implements ServiceCallback3 {
        AbstractServiceCallback() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSuccess() throws RemoteException {
        }
    }

    /**
     * One pending request. request is the sent object, checked by type when the response arrives;
     * extra is the caller's listener, used on a response; callback is the adapter, used on
     * timeout.
     */
    static class RequestEntry {
        Object extra;
        ServiceCallback3 callback;
        Object request;
        int seqId;

        RequestEntry() {
        }
    }

    /**
     * Registers for the four response uris that onData decodes.
     */
    public RandomRoomManager(Context ctx, AppConfig config, Connection sess) {
        this.context = ctx;
        this.config = config;
        this.connection = sess;
        sess.registerListener(717193, this);
        sess.registerListener(717705, this);
        sess.registerListener(718473, this);
        sess.registerListener(708233, this);
        // The service's client interface has no getter for this manager, so the app's outlet
        // is told about it directly (service and app share the process).
        GameAndGiftHelper.setManager(this);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean newPacket) {
        BaseLogger.debug(TAG, "onData uri=" + uri + " hasHead=" + newPacket);
        // Protocol fields are little-endian, so the byte order is set before the header is skipped
        // and the body unmarshalled.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (newPacket) {
            // Only packets flagged newPacket still carry the header; otherwise data already starts
            // at the body.
            ProtoCodec.skipHeader(data);
        }
        // A decode failure is only printed, and the pending entry then waits until its timeout
        // fails it with code 13; any uri not listed here is ignored.
        if (uri == 717193) {
            GetGiftsByUidRes ack = new GetGiftsByUidRes();
            try {
                ack.unmarshall(data);
                handleGetGiftsByUidRes(ack);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 717705) {
            GiveGiftRes ack2 = new GiveGiftRes();
            try {
                ack2.unmarshall(data);
                handleGiveGiftAck(ack2);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 718473) {
            RoomGiftInfoRes ack3 = new RoomGiftInfoRes();
            try {
                ack3.unmarshall(data);
                handleReportRoomGiftInfoAck(ack3);
            } catch (InvalidProtocolData e22) {
                e22.printStackTrace();
            }
        } else if (uri == 708233) {
            AttornRandomRoomOwnerRes ack4 = new AttornRandomRoomOwnerRes();
            try {
                ack4.unmarshall(data);
                handleAttornRandomRoomOwnerRes(ack4);
            } catch (InvalidProtocolData e222) {
                e222.printStackTrace();
            }
        }
    }

    /**
     * Fire-and-forget: no pending entry or timeout is recorded for this PlayDiceReq, and no
     * response to it is handled here.
     */
    @Override
    public void notifyGiftState(long roomId, byte giftState) throws RemoteException {
        PlayDiceReq playDice = new PlayDiceReq();
        playDice.roomId = roomId;
        playDice.seqId = this.seqGenerator.next();
        playDice.option = giftState;
        BaseLogger.info(TAG, " playDice PCS_PlayDiceReq req:" + playDice.seqId + " gid:" + roomId + " option:" + giftState);
        this.connection.send(ProtoCodec.marshall(704393, playDice));
    }

    /**
     * The entry is recorded before sending, so even a fast response finds it. The listener is
     * stored twice: wrapped in the adapter for the timeout and raw as extra for the response.
     */
    @Override
    public void getGiftByUid(int uid, long gid, GetGiftByUidListener listener) throws RemoteException {
        BaseLogger.info(TAG, "getGiftByUid " + uid);
        GiftStatReq req = new GiftStatReq();
        req.appId = this.config.appId();
        req.seqId = this.seqGenerator.next();
        req.uid = uid;
        req.roomId = gid;
        ServiceCallback3 adapter = new GetGiftCallbackAdapter(this, listener);
        sendRequest(req.seqId, req, adapter, listener, "getGiftByUid");
        // The second argument, 717193, is the uri that onData decodes as GetGiftsByUidRes.
        this.connection.send(ProtoCodec.marshall(716937, req), 717193);
    }

    private void handleGetGiftsByUidRes(GetGiftsByUidRes ack) {
        BaseLogger.info(TAG, "handleGetGiftsByUidRes " + ack.toString());
        RequestEntry entry;
        synchronized (this.pendingRequests) {
            // Removing the entry under the lock is what claims it: once it is gone, the pending
            // timeout finds nothing and stays silent.
            entry = this.pendingRequests.remove(Integer.valueOf(ack.seqId));
        }
        // The entry is removed before the type check, so a response whose seqId matches a
        // different kind of request still consumes it, and neither path then reports to that
        // caller.
        if (entry == null || !(entry.request instanceof GiftStatReq)) {
            BaseLogger.info(TAG, " handleGetGiftsByUidRes return for seqId(" + ack.seqId + ") not find.");
            return;
        }
        // A missing or wrongly typed listener means the response is consumed silently.
        if (!(entry.extra == null || !(entry.extra instanceof GetGiftByUidListener))) {
            GetGiftByUidListener listener = (GetGiftByUidListener) entry.extra;
            // Code 200 delivers the full statistics; any other code reaches only onGetGiftStatus.
            if (ack.resCode == 200) {
                try {
                    listener.onGetGiftResult(ack.uid, ack.resCode, ack.info, ack.flowerSendCount, ack.flowerRecvCount, ack.roomFlowerCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onGetGiftStatus(ack.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void giveGift(int giverUid, int accepterUid, int vGiftTypeId, int vGiftCount, long roomId, GiveGiftListener listener) throws RemoteException {
        GiveGiftReq req = new GiveGiftReq();
        req.giverUid = giverUid;
        req.accepterUid = accepterUid;
        req.giftTypeId = vGiftTypeId;
        req.giftCount = vGiftCount;
        req.roomId = roomId;
        req.appId = this.config.appId();
        req.seqId = this.seqGenerator.next();
        BaseLogger.info(TAG, "giveGift " + req.toString());
        ServiceCallback3 adapter = new GiveGiftCallbackAdapter(this, listener);
        sendRequest(req.seqId, req, adapter, listener, "giveGift");
        // Sent without the extra response-uri argument that getGiftByUid and requestGiftInfo pass.
        this.connection.send(ProtoCodec.marshall(717449, req));
    }

    private void handleGiveGiftAck(GiveGiftRes ack) {
        BaseLogger.info(TAG, "handleGiveGiftAck " + ack.toString());
        RequestEntry entry;
        synchronized (this.pendingRequests) {
            entry = this.pendingRequests.remove(Integer.valueOf(ack.seqId));
        }
        if (entry == null || !(entry.request instanceof GiveGiftReq)) {
            BaseLogger.info(TAG, " handleGiveGiftAck return for seqId(" + ack.seqId + ") not find.");
            return;
        }
        if (!(entry.extra == null || !(entry.extra instanceof GiveGiftListener))) {
            Object obj;
            GiveGiftListener listener = (GiveGiftListener) entry.extra;
            // obj only flags ack.code == 200. Success reports the gift type, count, fullSend and
            // room flower count, and any other code reports just code and info through onGiveGift.
            if (ack.code == 200) {
                obj = 1;
            } else {
                obj = null;
            }
            if (obj != null) {
                try {
                    listener.onGiveGiftResult(ack.code, ack.info, ack.vgiftTypeId, ack.vgiftCount, ack.fullSend, ack.roomFlowerCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onGiveGift(ack.code, ack.info);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reportRoomGiftInfo(long roomId, int ownerUid, int stage, ReportRoomGiftInfoListener listener) throws RemoteException {
        ReportRoomGiftInfoReq req = new ReportRoomGiftInfoReq();
        req.appId = this.config.appId();
        req.seqId = this.seqGenerator.next();
        req.uid = this.config.uid();
        req.roomId = roomId;
        req.ownerUid = ownerUid;
        req.stage = stage;
        BaseLogger.info(TAG, "reportRoomGiftInfoReq " + req.toString());
        ServiceCallback3 adapter = new ReportGiftCallbackAdapter(this, listener);
        sendRequest(req.seqId, req, adapter, listener, "reportRoomGiftInfoReq");
        // Only stage 1 sends with 718473, the uri onData decodes as RoomGiftInfoRes; other stages
        // send without it, although their entries still wait for a response or a timeout.
        if (stage == 1) {
            this.connection.send(ProtoCodec.marshall(718217, req), 718473);
        } else {
            this.connection.send(ProtoCodec.marshall(718217, req));
        }
    }

    private void handleReportRoomGiftInfoAck(RoomGiftInfoRes ack) {
        BaseLogger.info(TAG, "handleReportRoomGiftInfoAck " + ack.toString());
        RequestEntry entry;
        synchronized (this.pendingRequests) {
            entry = this.pendingRequests.remove(Integer.valueOf(ack.seqId));
        }
        if (entry == null || !(entry.request instanceof ReportRoomGiftInfoReq)) {
            BaseLogger.info(TAG, "handleGiveGiftAck return for seqId(" + ack.seqId + ") not find.");
            return;
        }
        if (!(entry.extra == null || !(entry.extra instanceof ReportRoomGiftInfoListener))) {
            Object obj;
            ReportRoomGiftInfoListener listener = (ReportRoomGiftInfoListener) entry.extra;
            // Here 500 is the error case and goes to onReportGiftInfo; every other resCode, 200
            // included, is treated as a result and passed to onReportRoomGiftInfo with the room id
            // and flower count.
            if (ack.resCode == 500) {
                obj = 1;
            } else {
                obj = null;
            }
            if (obj != null) {
                try {
                    listener.onReportGiftInfo(ack.resCode, ack.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onReportRoomGiftInfo(ack.roomId, ack.resCode, ack.information, ack.roomFlowerCount, ack.period);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an AttornRandomRoomOwnerReq for the configured uid. The caller's ServiceCallback3
     * serves both as extra, getting onSuccess on 200 and onFailed otherwise, and, wrapped in the
     * adapter, as the timeout target.
     */
    @Override
    public void requestGiftInfo(int reqStage, long roomId, ServiceCallback3 callback) throws RemoteException {
        AttornRandomRoomOwnerReq req = new AttornRandomRoomOwnerReq();
        req.uid = this.config.uid();
        req.reqStage = reqStage;
        req.seqId = this.seqGenerator.next();
        req.roomId = roomId;
        BaseLogger.info(TAG, "attornRandomRoomOwner " + req.toString());
        ServiceCallback3 adapter = new AttornCallbackAdapter(this, callback);
        sendRequest(req.seqId, req, adapter, callback, "attornRandomRoomOwner");
        this.connection.send(ProtoCodec.marshall(707977, req), 708233);
    }

    private void handleAttornRandomRoomOwnerRes(AttornRandomRoomOwnerRes ack) {
        BaseLogger.info(TAG, "handleAttornRandomRoomOwnerRes " + ack.seqId + " " + ack.resCode);
        RequestEntry entry;
        synchronized (this.pendingRequests) {
            entry = this.pendingRequests.remove(Integer.valueOf(ack.seqId));
        }
        if (entry == null || !(entry.request instanceof AttornRandomRoomOwnerReq)) {
            BaseLogger.info(TAG, " handleAttornRandomRoomOwnerRes return for seqId(" + ack.seqId + ") not find.");
            return;
        }
        if (!(entry.extra == null || !(entry.extra instanceof ServiceCallback3))) {
            ServiceCallback3 callback = (ServiceCallback3) entry.extra;
            if (ack.resCode == 200) {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    callback.onFailed(ack.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers a pending entry and schedules its timeout after NetworkTimeouts.REQUEST_TIMEOUT.
     * seqIds must differ among pending requests, because put replaces any entry with the same key.
     */
    private void sendRequest(int requestId, Object request, ServiceCallback3 callback, Object extra, String requestName) {
        RequestEntry entry = new RequestEntry();
        entry.seqId = requestId;
        entry.callback = callback;
        entry.request = request;
        entry.extra = extra;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(entry.seqId), entry);
        }
        // The timeout is never cancelled; if a response has already removed the entry, the
        // runnable finds nothing and returns.
        this.handler.postDelayed(new RequestTimeoutRunnable(this, requestId, requestName), NetworkTimeouts.REQUEST_TIMEOUT);
    }
}

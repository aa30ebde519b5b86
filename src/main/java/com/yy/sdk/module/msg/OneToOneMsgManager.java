/*
 * Handles one-to-one chat traffic on a connection. It listens for three push uris, decodes each
 * packet on the calling thread, and posts the heavier parsing and caching work as Runnable tasks
 * to a shared message handler. Each outgoing request is recorded in pendingSeqs before it is sent,
 * and a delayed timeout task is scheduled for it. A response handler or the timeout removes the
 * entry, and only a timeout that still finds its entry reports a failure. The ReplayGuard filters
 * repeated sequence numbers, and the OneToOneMessageCache holds the decoded messages per chat.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.appmsg.AppChatMessageData;
import com.yy.sdk.protocol.imchat.ChatHeaderPacket;
import com.yy.sdk.protocol.imchat.ChatMessageEnvelope;
import com.yy.sdk.protocol.imchat.ChatMessageSend;
import com.yy.sdk.protocol.imchat.ChatSyncReq;
import com.yy.sdk.protocol.imchat.GetMissedChatMessageRes;
import com.yy.sdk.protocol.imchat.GetPassedChatMessageRes;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

public class OneToOneMsgManager implements PacketListener {

    /**
     * Replay filter with two buckets, 3360 and 180. Both are initialised to size 100 in the
     * constructor and rebuilt the same way by reset.
     */
    ReplayGuard dupFilter;
    protected Context context;
    private Connection connection;
    private Handler handler;
    // requests still waiting for a response, keyed by seq id
    final HashMap<Integer, PendingSeq> pendingSeqs;
    private AppConfig config;
    /**
     * Per-chat message cache created by the constructor; every posted task reaches the cache
     * through this field.
     */
    OneToOneMessageCache msgDispatcher;
    protected MessageManager userInfo;
    PushRouter statReporter;

    public OneToOneMsgManager(Context context, Connection conn,
                              OfflineMsgDispatcher msgDispatcher, AppConfig config,
                              AppUserInfoMgr userInfo, MessageManager msgManager,
                              PushRouter statReporter) {
        this.context = context;
        connection = conn;
        this.config = config;
        this.userInfo = msgManager;
        this.statReporter = statReporter;

        this.msgDispatcher = new OneToOneMessageCache(context, this, msgManager, userInfo);
        pendingSeqs = new HashMap<Integer, PendingSeq>();
        handler = ThreadUtil.getMsgHandler();

        // Registers this object for the three push uris that onData dispatches; the cache is also
        // registered for uri 3360.
        connection.regPushHandler(3360, this);
        connection.regPushHandler(6432, this);
        connection.regPushHandler(9760, this);
        msgDispatcher.registerHandler(3360, this);

        dupFilter = new ReplayGuard();
        dupFilter.init(3360, 100);
        dupFilter.init(180, 100);
    }

    @Deprecated
    public void setStatCollector(ImStatManager statCollector) {
        msgDispatcher.setStatReporter(statCollector);
    }

    /**
     * Clears both replay buckets and re-initialises them with the constructor's sizes, so
     * filtering still works after a reset. It then empties the message cache.
     */
    public void reset() {
        dupFilter.clear(3360);
        dupFilter.clear(180);
        dupFilter.init(3360, 100);
        dupFilter.init(180, 100);
        msgDispatcher.clear();
    }

    public void attachPublicAccount(PublicAccountMsgManager pm) {
        msgDispatcher.setSeqTracker(pm);
    }

    private void handleMultiRouteChatMsg(final ChatHeaderPacket msg) {
        // Pushes that carry the user's own uid as sender are ignored and not acknowledged.
        if (msg.header.sid == config.getUid()) {
            return;
        }

        // A message from an official account is dropped without an acknowledgement while that
        // account's switch is off.
        if (PersonalInfoRate.isOfficialUid(msg.header.sid)
                && !OfficialMsgManager.isOfficialSwitchOn(context,
                msg.header.sid)) {
            return;
        }

        // The acknowledgement echoes the sender sid and seq. It is sent before the payload check,
        // so a push with no payload is still acknowledged. A nonzero result code sets the ack's
        // type to 1.
        ChatMessageEnvelope ack = new ChatMessageEnvelope();
        ack.header.sid = msg.header.sid;
        ack.header.seq = msg.header.seq;
        ack.extra = config.getAppId();
        if (msg.resultCode != 0)
            ack.setType((byte) 1);

        connection.send(ProtoCodec.encode(3616,
                ack));

        if (msg.header.payload == null) {
            BaseLogger.error("yymeet-chat",
                    "handleMultiRouteChatMsg return for msg.text is null.");
            return;
        }

        handler.post(new MultiRouteChatMsgTask(this, msg));
    }

    private void handleSendMsgRes(final GetMissedChatMessageRes msg) {
        // Locked because the timeout tasks remove entries from the same map on the handler thread.
        synchronized (pendingSeqs) {
            pendingSeqs.remove(msg.fromUid);
        }
        handler.post(new SendMsgResTask(this, msg));
    }

    private void handleGetPassedMsgRes(final GetPassedChatMessageRes msg) {
        synchronized (pendingSeqs) {
            pendingSeqs.remove(msg.hasMore);
        }

        // The replay check runs after the pending entry is removed, so a repeated response still
        // clears that entry before it is dropped.
        if (dupFilter.isDuplicate(
                180, msg.hasMore)) {
            BaseLogger.verbose("yymeet-group",
                    "handleGetPassedMessageRes return for seq is duplicate. seq:"
                            + msg.hasMore);
            return;
        }

        handler.post(new GetPassedMsgResTask(this, msg));
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isRequest) {
        // Little-endian order is set before the header is skipped, so every unmarshall below reads
        // with that order.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isRequest) {
            ProtoCodec.skipHeader(data);
        }
        if (uri == 3360) {
            ChatHeaderPacket msg = new ChatHeaderPacket();

            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleMultiRouteChatMsg(msg);
        }
        else if (uri == 6432) {
            GetMissedChatMessageRes msg = new GetMissedChatMessageRes();
            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleSendMsgRes(msg);
        }
        else if (uri == 9760) {
            GetPassedChatMessageRes msg = new GetPassedChatMessageRes();
            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleGetPassedMsgRes(msg);
        }
    }

    public void sendChatMsg(int toUid, int seqId, int sendUid, short seq) {
        ChatSyncReq req = new ChatSyncReq();
        req.appId = config.getAppId();
        req.toUid = toUid;
        req.seqId = seqId;
        req.fromUid = config.getUid();
        req.extra = sendUid;
        req.subType = seq;

        PendingSeq ackwaitSeq = new PendingSeq();
        // The pending entry and its timeout are keyed by toUid. A second request to the same uid
        // before the first one ends replaces the entry, and both timeout tasks then look up the
        // same key.
        ackwaitSeq.seqId = toUid;

        synchronized (pendingSeqs) {
            pendingSeqs.put(toUid, ackwaitSeq);
        }

        connection.send(
                ProtoCodec.encode(6176, req));
        handler.postDelayed(new SeqTimeoutTask(this,
                toUid), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    public void sendOneToOneMsg(long chatId, int toUid, int toUid1, int toUid2,
                                short seq) {
        ChatMessageSend umsg = new ChatMessageSend();
        umsg.appId = config.getAppId();
        umsg.toUid = toUid;
        umsg.seqId = toUid1;
        umsg.msgType = config.getUid();
        umsg.fromUid = toUid2;
        umsg.subType = seq;
        // The send time in whole seconds since the epoch, truncated to int.
        umsg.extra = (int) (System.currentTimeMillis() / 1000L);
        PendingSeq ps = new PendingSeq();
        ps.seqId = toUid;

        synchronized (pendingSeqs) {
            pendingSeqs.put(toUid, ps);
        }

        // Marks the chat as processing before sending; SendMsgTimeoutTask flushes this chat's
        // messages when the timeout runs.
        msgDispatcher.setProcessing(chatId, true);

        connection.send(ProtoCodec.encode(9504, umsg));
        handler.postDelayed(new SendMsgTimeoutTask(this,
                toUid, chatId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    public void handleOfflineMsgs(List<AppChatMessageData> msgs) {
        handler.post(new OfflineImTextTask(this, msgs));
    }

    static class PendingSeq {
        int seqId;
    }
}

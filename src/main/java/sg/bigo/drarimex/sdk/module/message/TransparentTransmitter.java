/*
 * Sends short text messages to another user over the linkd connection, keeps each one pending
 * until an ack arrives or it times out, and delivers messages received from others.
 * sendTransparentMsg wraps a SrcUidInfo in a type 2340 packet with status 10696 and queues a
 * PendingMsg, which TransparentCheckTask resends and expires. Incoming packets reach
 * handleForwardToPeer through TransparentPushHandler. An ack (status 10952) clears the matching
 * pending message and notifies listeners. A message is acked, filtered for duplicates per sender,
 * and passed to the dial-phone check and to listeners.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.call.IntValue;
import sg.bigo.drarimex.sdk.proto.call.SrcUidInfo;
import sg.bigo.drarimex.sdk.proto.messages.BytesPayload;
import sg.bigo.drarimex.sdk.proto.messages.ControlFlags;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class TransparentTransmitter {
    static String TAG = "lorlator-linkd-xhalo";
    /**
     * The single TransparentCheckTask instance. It is posted and removed by reference, so starting
     * and stopping must use this same object.
     */
    Runnable checkTask;
    /**
     * Set by startSendCheckTask and cleared by stopSendCheckTask, both synchronized on this, so
     * that checkTask is never posted twice.
     */
    private boolean checkTaskRunning;
    AppConfig config;
    /**
     * Registered listeners. Each broadcast is wrapped in beginBroadcast and finishBroadcast, as
     * RemoteCallbackList requires.
     */
    RemoteCallbackList<TransparentTransmitListener> mBroadCastList;
    /**
     * Messages that are sent but not yet acked or expired. Every access locks on the list itself,
     * because the check task walks it on the daemon handler.
     */
    LinkedList<PendingMsg> mPendingMsgs = new LinkedList<PendingMsg>();
    /**
     * Per-sender record of recent message ids, held to at most 101 senders by
     * checkDuplicateAndRecord.
     */
    private Map<Integer, UserState> mUserStates = new HashMap<Integer, UserState>();
    PacketListener pushCb = new TransparentPushHandler(this);
    /**
     * Next message id to hand out; zero means it has not been seeded yet.
     */
    int seqCounter = 0;
    Connection svcApi;

    /**
     * The push handler is registered for type 2340 here, so incoming packets reach
     * handleForwardToPeer from construction on.
     */
    public TransparentTransmitter(AppConfig config, Connection svcApi) {
        this.checkTask = new TransparentCheckTask(this);
        this.config = config;
        this.svcApi = svcApi;
        this.mBroadCastList = new RemoteCallbackList();
        this.svcApi.registerListener(2340, this.pushCb);
    }

    void handleForwardToPeer(BytesPayload payload, int auth) {
        AppLog.debug(TAG, "TransparentTrasmitter handleForwardToPeer");
        ByteBuffer buff = ByteBuffer.wrap(payload.payload);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        // sendToLinkd fills the header's sessionId with the sender's uid, so sid names the peer,
        // both for the ack and for listeners.
        int sid = payload.header.sessionId;
        if (payload.status == 10952) {
            AppLog.debug(TAG, "TransparentTrasmitter PTransparentMsgAck");
            IntValue val = new IntValue();
            try {
                val.unmarshall(buff);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            // Acks match by message id only; passing -1 as seq turns off the seqId match. If no
            // pending message matches, for example because it already timed out, listeners hear
            // nothing.
            int msgid = takePendingMsg(-1, val.value);
            if (msgid != -1) {
                int n = this.mBroadCastList.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    TransparentTransmitListener listener = this.mBroadCastList.getBroadcastItem(i);
                    try {
                        // Code 200 marks an acked message, while TransparentCheckTask reports 13
                        // for an expired one.
                        listener.onTransmitInt(msgid, 200);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                this.mBroadCastList.finishBroadcast();
            }
        } else {
            AppLog.debug(TAG, "TransparentTrasmitter PTransparentMsg");
            SrcUidInfo info = new SrcUidInfo();
            try {
                info.unmarshall(buff);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            // Every copy is acked, so a sender whose first ack was lost stops resending. A resent
            // copy of one already handled is not delivered again.
            sendTransparentMsgAck(sid, info.sessionId);
            String txt = checkDuplicateAndRecord(info);
            if (txt != null) {
                // The dial-phone check runs before listeners are told, and only for messages not
                // seen before.
                sendDialPhoneBroadcast(txt, sid);
                int n = this.mBroadCastList.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    TransparentTransmitListener listener = this.mBroadCastList.getBroadcastItem(i);
                    try {
                        listener.onTransmitString(sid, txt);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                this.mBroadCastList.finishBroadcast();
            }
        }
    }

    /**
     * Parses the message as JSON. Text that is not JSON, or that lacks a non-empty from phone,
     * notifies nothing. Missing peer phone and call id fields fall back to an empty string and 0,
     * through the opt methods.
     */
    private void sendDialPhoneBroadcast(String msg, int from) {
        String callto = null;
        long callId = 0;
        String callfrom = null;
        try {
            JSONObject jo = new JSONObject(msg);
            callfrom = jo.optString("dial_phone_from_phone");
            callto = jo.optString("dial_phone_peer_phone");
            callId = jo.optLong("dial_phone_dial_callid");
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(callfrom)) {
            AppLog.info(TAG, "send dial phone broad success:" + from + "," + callfrom + "," + callto + "," + callId);
            this.config.notifyDialPhone(from, callfrom, callto, callId);
        }
    }

    public void register(TransparentTransmitListener l) {
        this.mBroadCastList.register(l);
    }

    public void unregister(TransparentTransmitListener l) {
        this.mBroadCastList.unregister(l);
    }

    /** Returns the message text, or null if this message id was already seen from the sender. */
    private String checkDuplicateAndRecord(SrcUidInfo info) {
        // Tells whether this sender already had a state; only a new sender can trigger eviction.
        boolean exists = true;
        // Wall-clock milliseconds cut to an int, so the value wraps. Deltas are taken in int
        // arithmetic, and a negative or over-one-day delta counts as stale.
        int now = (int) System.currentTimeMillis();
        UserState state = this.mUserStates.get(Integer.valueOf(info.srcUid));
        if (state == null) {
            state = new UserState();
            exists = false;
        }
        if (state.recentMsgIds == null) {
            state.recentMsgIds = new LinkedList();
        }
        // A repeated id returns before lastActive is updated, so a duplicate does not refresh the
        // sender.
        if (state.recentMsgIds.contains(Integer.valueOf(info.sessionId))) {
            return null;
        }
        // Keeps at most 201 ids: at 201 entries the oldest is dropped and then the new one is
        // added.
        if (state.recentMsgIds.size() > 200) {
            state.recentMsgIds.removeFirst();
        }
        state.recentMsgIds.add(Integer.valueOf(info.sessionId));
        synchronized (this.mUserStates) {
            LinkedList<Integer> obsoletes = new LinkedList();
            // Eviction runs only for a new sender when more than 100 are tracked. Every state with
            // a negative delta or one over a day is removed; if there are none, the single least
            // recently active sender goes. Example: with 101 senders all seen within the hour, the
            // one idle longest is removed before the new one is stored.
            if (!(exists || this.mUserStates.size() <= 100)) {
                Integer maxDelta = Integer.valueOf(0);
                Integer oldest = Integer.valueOf(0);
                for (Integer key : this.mUserStates.keySet()) {
                    int delta = now - this.mUserStates.get(key).lastActive;
                    if (delta < 0 || delta > 86400000) {
                        obsoletes.add(key);
                    } else if (delta > maxDelta.intValue()) {
                        maxDelta = delta;
                        oldest = key;
                    }
                }
                if (obsoletes.size() == 0) {
                    obsoletes.add(oldest);
                }
                while (obsoletes.size() > 0) {
                    this.mUserStates.remove(obsoletes.removeFirst());
                }
            }
            // The state is stored after eviction, so the new sender is never evicted in the same
            // call.
            state.lastActive = now;
            this.mUserStates.put(Integer.valueOf(info.srcUid), state);
        }
        // name carries the message text, as sendTransparentMsg fills it.
        return info.name;
    }

    /**
     * Echoes the peer's message id back in an IntValue with status 10952, always over double
     * channel. The ack is not queued as pending, so it is sent once.
     */
    private void sendTransparentMsgAck(int uid, int msgId) {
        AppLog.debug(TAG, "transparentMsgAck to user:" + (((long) uid) & 4294967295L));
        int seq = this.svcApi.nextSeq();
        IntValue req = new IntValue();
        req.value = msgId;
        sendToLinkd(10952, req, seq, uid, true);
    }

    /**
     * Returns the new message id, which listeners later receive in onTransmitInt with 200 on ack
     * or 13 on timeout.
     */
    public int sendTransparentMsg(int uid, String msg, boolean forceDoubleChannel) {
        AppLog.debug(TAG, "transparentMsg userId=" + Integer.toHexString(uid) + ", msg=" + msg + ", toDoubleChannel=" + forceDoubleChannel);
        // This connection sequence number is stored as seqId; the message id comes separately from
        // nextSeqId.
        int seq = this.svcApi.nextSeq();
        SrcUidInfo opt = new SrcUidInfo();
        opt.srcUid = this.config.getUid();
        opt.sessionId = nextSeqId();
        opt.name = msg;
        // The sent buffer is kept so the check task can resend the exact same packet.
        ByteBuffer data = sendToLinkd(10696, opt, seq, uid, forceDoubleChannel);
        PendingMsg pending = new PendingMsg();
        pending.data = data;
        pending.seqId = seq;
        pending.msgId = opt.sessionId;
        pending.sendTime = System.currentTimeMillis();
        pending.timeoutMs = Timeouts.MSG_TIMEOUT;
        pending.retryInterval = 3;
        // The first resend falls due one retryInterval share of the timeout after sending: a 9000
        // ms timeout divided by 3 gives 3000 ms.
        pending.nextResendAt = pending.sendTime + ((long) (pending.timeoutMs / pending.retryInterval));
        pending.isDoubleChannel = forceDoubleChannel;
        // The lock is needed because TransparentCheckTask iterates the same list on the daemon
        // handler.
        synchronized (this.mPendingMsgs) {
            this.mPendingMsgs.add(pending);
        }
        // Calling this for every message still posts the check task at most once while it is
        // running.
        startSendCheckTask();
        return opt.sessionId;
    }

    /**
     * Marshals req little-endian into a buffer of exactly req.size() bytes and wraps it in a
     * BytesPayload with status op. The ControlFlags header carries this user's uid as sessionId,
     * destUid as clientIp and seqId as ext. It sends the result as type 2340 on channel 3 or 0 and
     * returns the sent buffer.
     */
    private ByteBuffer sendToLinkd(int op, Marshallable req, int seqId, int destUid, boolean forceDoubleChannel) {
        int size = req.size();
        BytesPayload data = new BytesPayload();
        ByteBuffer buff = ByteBuffer.allocate(size);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer marshalled = req.marshall(buff);
        ((Buffer) marshalled).rewind();
        data.payload = marshalled.array();
        ControlFlags cf = new ControlFlags();
        cf.setLowNibble(1);
        cf.setHighNibble(1);
        cf.reserved = 36;
        cf.sessionId = this.config.getUid();
        cf.clientIp = destUid;
        cf.ext = seqId;
        AppLog.debug(TAG, "sendToLinkd userId:" + (4294967295L & ((long) destUid)) + ", seqId:" + cf.ext);
        data.status = op;
        data.header = cf;
        ByteBuffer buf = ProtoUtil.protoToByteBuffer(2340, data);
        if (forceDoubleChannel) {
            this.svcApi.send(buf, 3);
        } else {
            this.svcApi.send(buf, 0);
        }
        return buf;
    }

    /**
     * On first use it seeds from the absolute value of the current time cut to an int, then counts
     * up by one. Example: a seed of 1000 yields 1000, 1001, 1002.
     */
    private int nextSeqId() {
        if (this.seqCounter == 0) {
            this.seqCounter = (int) System.currentTimeMillis();
            this.seqCounter = Math.abs(this.seqCounter);
        }
        int i = this.seqCounter;
        this.seqCounter = i + 1;
        return i;
    }

    /**
     * For each entry the seq match is checked before the msgId match. The first entry that matches
     * is removed and its msgId returned. Passing -1 for either argument turns that match off, and
     * -1 is returned when nothing matches.
     */
    private int takePendingMsg(int seq, int msgId) {
        synchronized (this.mPendingMsgs) {
            Iterator<PendingMsg> it = this.mPendingMsgs.iterator();
            while (it.hasNext()) {
                PendingMsg pending = it.next();
                if (seq != -1 && pending.seqId == seq) {
                    it.remove();
                    return pending.msgId;
                }
                if (msgId != -1 && pending.msgId == msgId) {
                    it.remove();
                    return pending.msgId;
                }
            }
            return -1;
        }
    }

    /**
     * The first check runs one second after the first pending message is queued. The method is
     * synchronized with stopSendCheckTask, so the flag and the posted task change together.
     */
    private synchronized void startSendCheckTask() {
        AppLog.debug(TAG, "startSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        if (!this.checkTaskRunning) {
            ThreadHandlers.getDaemonHandler().postDelayed(this.checkTask, 1000);
            this.checkTaskRunning = true;
        }
    }

    /**
     * Called by the check task once the list is empty. removeCallbacks also drops a post already
     * queued, so the next start posts afresh.
     */
    final synchronized void stopSendCheckTask() {
        AppLog.debug(TAG, "stopSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        ThreadHandlers.getDaemonHandler().removeCallbacks(this.checkTask);
        this.checkTaskRunning = false;
    }

    /**
     * One sent message awaiting its ack. Times are milliseconds since the epoch, and nextResendAt
     * advances by timeoutMs / retryInterval on each resend.
     */
    static class PendingMsg {
        public long nextResendAt;
        public boolean isDoubleChannel;
        public int retryInterval;
        public int timeoutMs;
        public long sendTime;
        public int msgId;
        public int seqId;
        public ByteBuffer data;
    }

    /**
     * lastActive is the int-cut time of the last new message from this sender; recentMsgIds holds
     * up to 201 of its ids in arrival order.
     */
    static class UserState {
        public int lastActive;
        public LinkedList<Integer> recentMsgIds;
    }
}

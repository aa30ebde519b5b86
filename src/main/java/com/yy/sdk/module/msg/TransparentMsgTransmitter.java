/*
 * Sends and receives transparent messages: strings relayed to another user inside uri 2340
 * packets, with acks, resends and per-sender duplicate filtering. sendTransparentMsg wraps content
 * under extra 10696 and keeps a PendingSend, which SendCheckTask resends or times out. An incoming
 * ack (extra 10952) removes the matching send by message id and reports 200 to listeners. Incoming
 * messages are acked at once, filtered for duplicates, checked for dial-phone JSON, and broadcast
 * as strings. pendingSends is shared with SendCheckTask and always accessed under its own lock.
 */
package com.yy.sdk.module.msg;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.call.SingleIntValue;
import com.yy.sdk.proto.call.SrcUidInfo;
import com.yy.sdk.proto.common.PayloadHeader;
import com.yy.sdk.proto.common.PayloadMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransparentMsgTransmitter {
    static String LOG_TAG = "lorlator-linkd";
    AppConfig config;
    /**
     * Each broadcast over these listeners is bracketed by beginBroadcast and finishBroadcast, and
     * a RemoteException from one listener does not stop the rest.
     */
    RemoteCallbackList<TransparentTransmitListener> callbacks;
    Runnable checkTask;
    /**
     * Keeps checkTask from being posted twice; read and written only in the synchronized start and
     * stop methods.
     */
    private boolean checkTaskRunning;
    Connection sender;
    LinkedList<PendingSend> pendingSends;
    PacketListener linkdListener;
    /**
     * 0 means not yet seeded; nextSeqId seeds it from the clock.
     */
    int seqCounter;
    /**
     * Dedup state keyed by sender uid.
     */
    private Map<Integer, DedupRecord> recentRecords;

    /**
     * lastTime is the clock truncated to int milliseconds; seqIds holds the sender's recent
     * message ids, at most 201.
     */
    static class DedupRecord {
        public int lastTime;
        public LinkedList<Integer> seqIds;
    }

    /**
     * buffer is the complete 2340 packet, kept for resends. timeout is in milliseconds from
     * sendTime. retryTimes splits the timeout into equal resend steps.
     */
    static class PendingSend {
        public ByteBuffer buffer;
        public long nextResendTime;
        public long sendTime;
        public int seqId;
        public int msgId;
        public int retryTimes;
        public int timeout;
        public boolean toDoubleChannel;
    }

    public TransparentMsgTransmitter(AppConfig config, Connection sender) {
        this.recentRecords = new HashMap();
        this.pendingSends = new LinkedList();
        this.linkdListener = new TransparentMsgListener(this);
        this.seqCounter = 0;
        this.checkTask = new SendCheckTask(this);
        this.config = config;
        this.sender = sender;
        this.callbacks = new RemoteCallbackList();
        sender.registerHandler(2340, this.linkdListener);
    }

    /**
     * The sender uid comes from header.sessionId, which outgoing packets fill with the local uid.
     */
    void handleForward(PayloadMessage pkg, int seq) {
        BaseLogger.verbose(LOG_TAG, "TransparentTrasmitter handleForwardToPeer");
        ByteBuffer bb = ByteBuffer.wrap(pkg.payload);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        int srcUid = pkg.header.sessionId;
        int count;
        TransparentTransmitListener cb;
        int n;
        if (pkg.extra == 10952) {
            BaseLogger.verbose(LOG_TAG, "TransparentTrasmitter PTransparentMsgAck");
            SingleIntValue packet = new SingleIntValue();
            try {
                packet.unmarshall(bb);
                // Passing -1 as the sequence id matches by message id only. A -1 result means no
                // pending send was left, for example after a timeout or a repeated ack, so
                // listeners are not told.
                int msgId = takePendingMsgId(-1, packet.value);
                if (msgId != -1) {
                    count = this.callbacks.beginBroadcast();
                    for (n = 0; n < count; n++) {
                        cb = this.callbacks.getBroadcastItem(n);
                        try {
                            cb.onTransmitInt(msgId, 200);
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                    this.callbacks.finishBroadcast();
                }
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else {
            BaseLogger.verbose(LOG_TAG, "TransparentTrasmitter PTransparentMsg");
            SrcUidInfo packet2 = new SrcUidInfo();
            try {
                packet2.unmarshall(bb);
                // Every copy is acked, so a sender whose first ack was lost stops resending, and a
                // duplicate is not broadcast again.
                sendTransparentMsgAck(srcUid, packet2.sid);
                // null means this sender's message id was already seen.
                String content = filterDuplicateMsg(packet2);
                if (content != null) {
                    sendDialPhoneBroadcast(content, srcUid);
                    count = this.callbacks.beginBroadcast();
                    for (n = 0; n < count; n++) {
                        cb = this.callbacks.getBroadcastItem(n);
                        try {
                            cb.onTransmitString(srcUid, content);
                        } catch (RemoteException re2) {
                            re2.printStackTrace();
                        }
                    }
                    this.callbacks.finishBroadcast();
                }
            } catch (InvalidProtocolData ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Content that is not JSON leaves fromPhone null. optString gives an empty string for a
     * missing key. Either way isEmpty holds and nothing is notified, so only messages carrying a
     * sender phone reach config.notifyDialPhone.
     */
    private void sendDialPhoneBroadcast(String content, int srcUid) {
        String fromPhone = null;
        String toPhone = null;
        long callid = 0;
        try {
            JSONObject jo = new JSONObject(content);
            fromPhone = jo.optString("dial_phone_from_phone");
            toPhone = jo.optString("dial_phone_peer_phone");
            callid = jo.optLong("dial_phone_dial_callid");
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(fromPhone)) {
            BaseLogger.info(LOG_TAG, "send dial phone broad success:" + srcUid + "," + fromPhone + "," + toPhone + "," + callid);
            this.config.notifyDialPhone(srcUid, fromPhone, toPhone, callid);
        }
    }

    public void registerCallback(TransparentTransmitListener cb) {
        this.callbacks.register(cb);
    }

    public void unregisterCallback(TransparentTransmitListener cb) {
        this.callbacks.unregister(cb);
    }

    /**
     * Returns the content (srcName) for a new message id and null for one already seen from the
     * same srcUid. The key comes from the payload, not the packet header. A duplicate returns
     * before anything changes, so it does not refresh lastTime. A new id is appended; when the
     * list already holds more than 200, the oldest is dropped first.
     */
    private String filterDuplicateMsg(SrcUidInfo msg) {
        int now = (int) System.currentTimeMillis();
        boolean found = true;
        DedupRecord record = this.recentRecords.get(Integer.valueOf(msg.srcUid));
        if (record == null) {
            record = new DedupRecord();
            found = false;
        }
        if (record.seqIds == null) {
            record.seqIds = new LinkedList();
        }
        if (record.seqIds.contains(Integer.valueOf(msg.sid))) {
            return null;
        }
        if (record.seqIds.size() > 200) {
            record.seqIds.removeFirst();
        }
        record.seqIds.add(Integer.valueOf(msg.sid));
        synchronized (this.recentRecords) {
            LinkedList<Integer> dels = new LinkedList();
            // Senders are pruned only when a new one arrives and more than 100 are stored. Records
            // with a negative age, which the int-truncated clock can produce, or older than
            // 86400000 ms are removed. If none qualifies, the single oldest goes. Example: now
            // 5000 with lastTimes 4000 and 1000 gives ages 1000 and 4000, so the 1000 record is
            // removed.
            if (!found && this.recentRecords.size() > 100) {
                int oldest = 0;
                int oldestKey = 0;
                for (Integer key : this.recentRecords.keySet()) {
                    DedupRecord r = this.recentRecords.get(key);
                    int dif = now - r.lastTime;
                    if (dif < 0 || dif > 86400000) {
                        dels.add(key);
                    } else if (dif > oldest) {
                        oldest = dif;
                        oldestKey = key.intValue();
                    }
                }
                if (dels.size() == 0) {
                    dels.add(Integer.valueOf(oldestKey));
                }
                while (dels.size() > 0) {
                    this.recentRecords.remove(dels.removeFirst());
                }
            }
            // Each accepted message refreshes lastTime, so active senders are the last to be
            // pruned.
            record.lastTime = now;
            this.recentRecords.put(Integer.valueOf(msg.srcUid), record);
        }
        return msg.srcName;
    }

    /**
     * ackId is the received message's sid. The ack goes on channel 3 and is not tracked for
     * resends.
     */
    private void sendTransparentMsgAck(int dstUid, int ackId) {
        BaseLogger.verbose(LOG_TAG, "transparentMsgAck to user:" + (0xFFFFFFFFL & dstUid));
        int seqId = this.sender.getSeqId();
        SingleIntValue ack = new SingleIntValue();
        ack.value = ackId;
        sendTransparentPacket(10952, ack, seqId, dstUid, true);
    }

    /**
     * Returns the message id (pkg.sid), which listeners later get in onTransmitInt: 200 on ack, 13
     * on timeout. The connection's sequence id goes into the header's crc field.
     */
    public int sendTransparentMsg(int dstUid, String content, boolean fast) {
        BaseLogger.verbose(LOG_TAG, "transparentMsg userId=" + Integer.toHexString(dstUid) + ", msg=" + content + ", toDoubleChannel=" + fast);
        int seqId = this.sender.getSeqId();
        SrcUidInfo pkg = new SrcUidInfo();
        pkg.srcUid = this.config.getUid();
        pkg.sid = nextSeqId();
        pkg.srcName = content;
        ByteBuffer buf = sendTransparentPacket(10696, pkg, seqId, dstUid, fast);
        PendingSend record = new PendingSend();
        record.buffer = buf;
        record.seqId = seqId;
        record.msgId = pkg.sid;
        record.sendTime = System.currentTimeMillis();
        record.timeout = NetworkTimeouts.REQUEST_TIMEOUT;
        record.retryTimes = 3;
        // Integer division: a timeout of 9000 with 3 retries puts the first resend at sendTime +
        // 3000.
        record.nextResendTime = record.sendTime + record.timeout / record.retryTimes;
        record.toDoubleChannel = fast;
        synchronized (this.pendingSends) {
            this.pendingSends.add(record);
        }
        // Called after the record is added, so the first check finds it.
        startSendCheckTask();
        return pkg.sid;
    }

    /**
     * Marshals the payload into a buffer of exactly payload.size() bytes and uses its array as the
     * inner payload. The header carries the local uid in sessionId, the destination uid in
     * tickCount and the sequence id in crc. The wrapped 2340 packet is sent on channel 3 when fast
     * and 0 otherwise, and returned so it can be resent.
     */
    private ByteBuffer sendTransparentPacket(int extra, Marshallable payload, int seqId, int dstUid, boolean fast) {
        int len = payload.size();
        PayloadMessage pkg = new PayloadMessage();
        ByteBuffer bb = ByteBuffer.allocate(len);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb = payload.marshall(bb);
        ((Buffer) bb).rewind();
        pkg.payload = bb.array();
        PayloadHeader header = new PayloadHeader();
        header.setLowNibble(1);
        header.setHighNibble(1);
        header.length = 36;
        header.sessionId = this.config.getUid();
        header.tickCount = dstUid;
        header.crc = seqId;
        BaseLogger.verbose(LOG_TAG, "sendToLinkd userId:" + (0xFFFFFFFFL & dstUid) + ", seqId:" + header.crc);
        pkg.extra = extra;
        pkg.header = header;
        ByteBuffer linkd = ProtoCodec.protoToBuffer(2340, pkg);
        if (fast) {
            this.sender.sendOnChannel(linkd, 3);
        } else {
            this.sender.sendOnChannel(linkd, 0);
        }
        return linkd;
    }

    /**
     * The first call seeds from the current time truncated to int and made non-negative; each call
     * returns the counter and then increments it.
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
     * Removes the first pending send whose seqId or msgId matches a non -1 argument, and returns
     * its msgId, or -1 when nothing matches.
     */
    private int takePendingMsgId(int seqId, int msgId) {
        synchronized (this.pendingSends) {
            Iterator<PendingSend> iterator = this.pendingSends.iterator();
            while (iterator.hasNext()) {
                PendingSend p = iterator.next();
                if (seqId != -1 && p.seqId == seqId) {
                    iterator.remove();
                    return p.msgId;
                } else if (msgId != -1 && p.msgId == msgId) {
                    iterator.remove();
                    return p.msgId;
                }
            }
            return -1;
        }
    }

    /**
     * Synchronizes on this, not on pendingSends. Only the first call while stopped posts the check
     * one second later.
     */
    private synchronized void startSendCheckTask() {
        BaseLogger.verbose(LOG_TAG, "startSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        if (!this.checkTaskRunning) {
            ThreadUtil.getWorkerHandler().postDelayed(this.checkTask, 1000L);
            this.checkTaskRunning = true;
        }
    }

    /**
     * Removes any queued check and clears the flag, so the next send restarts it. SendCheckTask
     * calls it while holding the pendingSends lock.
     */
    final synchronized void stopSendCheckTask() {
        BaseLogger.verbose(LOG_TAG, "stopSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        ThreadUtil.getWorkerHandler().removeCallbacks(this.checkTask);
        this.checkTaskRunning = false;
    }
}

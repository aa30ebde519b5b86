/*
 * Queues outgoing chat messages, sends them as MessageFromUser packets and settles each one from
 * the server's MessageAck. sendMessage and sendExistingMessage stamp a seq, persist the message,
 * add a SendInfo to pendingSends under sendLock and call dispatchSend. Packets go out only while
 * running is false, paced by pickNextSend's retry schedule and the resend timer. While running is
 * true, the one-second waitFetchTask instead fails everything queued longer than 300000 ms. Acks
 * and timeouts end in updateStatus, which removes the entry, stores the final status and feeds the
 * server time back through setServerTime, which restamps messages still queued.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.imchat.packet.MessageAck;
import com.yy.sdk.protocol.imchat.packet.MessageFromUser;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.MessageNotifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class MsgSender implements PacketListener {
    /**
     * Minimum wait in ms before the next resend, indexed by (retryCount - 1) mod 5 in
     * pickNextSend; retryCount mod 5 also picks the channel argument in doPerformSend.
     */
    private static final int[] resendDelays = {0, 1000, 3000, 5000, 10000};
    private static final int delayCount = resendDelays.length;
    private Context context;
    private Connection connection;
    private final HashMap<Long, Object> chatMap;
    private AppConfig config;
    /**
     * Last seq handed out. A value of 0 means it has not been loaded yet, so nextSeq reloads it
     * from seqStore; clearAll sets it back to 0.
     */
    private long lastSeq = 0;
    private MessageSaver msgStore;
    /**
     * elapsedRealtime at the last resume, or 0 after pause; pause uses it to measure the span
     * spent running.
     */
    private long pausedAt;
    /**
     * While true, pickNextSend returns nothing and dispatchSend only schedules waitFetchTask;
     * resume sets it and pause clears it.
     */
    boolean running = false;
    private LastMsgManager seqStore;
    private ImStatManager statReporter;
    private MessageManager sessionInfo;
    /**
     * Guards serverTime separately from sendLock; setServerTime holds it while updateSendTimes
     * takes sendLock.
     */
    private byte[] serverTimeLock = new byte[0];
    private ServerTime serverTime;
    final Object sendLock = new Object();
    /**
     * Queue of messages awaiting an ack, guarded by sendLock. pickNextSend only examines index 0,
     * so only the head entry is ever sent.
     */
    List<SendInfo> pendingSends = new ArrayList();
    Handler handler;
    /**
     * Runs every second while running is true. Once the head entry's sendStartTime is 300000 ms or
     * more in the past, every queued entry gets retryCount 0 and is failed with status 5, which
     * removes it through updateStatus. It stops rescheduling when the queue is empty or running is
     * false.
     */
    Runnable waitFetchTask = new Runnable() {
        @Override
        public void run() {
            synchronized (MsgSender.this.sendLock) {
                BaseLogger.verbose("", "MsgSender.mWaitFetchOfflineRunner");
                List<SendInfo> waiting = new ArrayList();
                if (MsgSender.this.pendingSends.isEmpty() || !MsgSender.this.running) {
                    MsgSender.this.stopWait();
                } else {
                    SendInfo sendInfo = MsgSender.this.pendingSends.get(0);
                    if (SystemClock.elapsedRealtime() - sendInfo.sendStartTime >= 300000) {
                        for (int i = 0; i < MsgSender.this.pendingSends.size(); i++) {
                            SendInfo timeoutSend = MsgSender.this.pendingSends.get(i);
                            timeoutSend.retryCount = (byte) 0;
                            waiting.add(timeoutSend);
                        }
                    }
                    for (SendInfo timeoutSend : waiting) {
                        BaseLogger.warn("", "send fail for mWaitFetchOfflineRunner timeout, seq:" + timeoutSend.seq);
                        MsgSender.this.updateStatus(timeoutSend.seq, 5, 0);
                    }
                    if (!MsgSender.this.pendingSends.isEmpty() && MsgSender.this.running) {
                        MsgSender.this.handler.removeCallbacks(MsgSender.this.waitFetchTask);
                        MsgSender.this.handler.postDelayed(MsgSender.this.waitFetchTask, 1000);
                    }
                }
            }
        }
    };
    /**
     * OfficialSyncPoller bound to this sender; startResendTimer posts it 100 ms later.
     */
    Runnable resendRunnable;

    /**
     * One queued send. seq identifies it in acks, sendStartTime and lastSendTime are
     * elapsedRealtime values, and retryCount counts sends made so far, so 0 means not yet sent.
     */
    static class SendInfo {
        public long sendStartTime;
        public long lastSendTime;
        public byte retryCount;
        public boolean fromExisting;
        public YYMessage message;
        public long seq;
    }

    /**
     * Anchor for estimating server time: serverTime in ms as of elapsedAtSet, with fromServer
     * telling whether it came from an ack or was seeded from the local clock.
     */
    private class ServerTime {
        public long elapsedAtSet;
        public boolean fromServer;
        public long serverTime;

        private ServerTime() {
            this.serverTime = 0;
            this.fromServer = false;
            this.elapsedAtSet = 0;
        }

        @Override
        public String toString() {
            return "time=" + this.serverTime + ", server=" + this.fromServer + ", elapsedRealtime=" + this.elapsedAtSet;
        }

        /**
         * Adds the monotonic time passed since the anchor, so serverTime 5000 set 200 ms ago gives
         * 5200, and changes to the device clock do not affect it.
         */
        public long estimateServerTime() {
            long estimate = this.serverTime + (SystemClock.elapsedRealtime() - this.elapsedAtSet);
            BaseLogger.verbose("", "" + estimate);
            return estimate;
        }
    }

    public MsgSender(Context appCtx, Connection conn, AppConfig cfg, MessageManager sessionInfo, LastMsgManager seqStore) {
        this.resendRunnable = new OfficialSyncPoller(this);
        this.context = appCtx;
        this.connection = conn;
        this.config = cfg;
        this.sessionInfo = sessionInfo;
        this.seqStore = seqStore;
        this.msgStore = MessageSaver.getOrCreate(this.context, this.sessionInfo);
        this.chatMap = new HashMap();
        // Subscribes to uri 672, the only uri onData handles.
        this.connection.registerListener(672, this);
        this.handler = ThreadUtil.getHandler();
    }

    public void setStatReporter(ImStatManager statReporter) {
        this.statReporter = statReporter;
    }

    /**
     * Resets stored sending state and fails every queued message with status 5, notifying msgStore
     * for each. It then sets lastSeq to 0 so the next nextSeq reloads from seqStore.
     */
    public void clearAll() {
        ChatUtils.resetSendingStatus(this.context);
        MessageUtils.markUnsentAsFailed(this.context);
        synchronized (this.chatMap) {
            this.chatMap.clear();
        }
        synchronized (this.sendLock) {
            while (!this.pendingSends.isEmpty()) {
                SendInfo info = this.pendingSends.remove(0);
                info.message.status = 5;
                this.msgStore.notifyStateChange(info.message);
            }
        }
        this.lastSeq = 0;
    }

    /**
     * Records when running began so pause can measure it, stops resending and switches to
     * waitFetchTask polling.
     */
    public void resume() {
        this.running = true;
        this.pausedAt = SystemClock.elapsedRealtime();
        stopResendTimer();
        scheduleWaitFetch();
    }

    public void pause() {
        this.running = false;
        this.handler.removeCallbacks(this.waitFetchTask);
        // The span spent running is added to both timestamps of entries already sent at least
        // once, so it counts neither toward the 300000 ms limit nor toward the wait since the last
        // send. For example, an entry started at 10000 and last sent at 12000, with a 60000 ms
        // span, becomes 70000 and 72000.
        if (this.pausedAt > 0) {
            long idleSpan = SystemClock.elapsedRealtime() - this.pausedAt;
            synchronized (this.sendLock) {
                for (int i = 0; i < this.pendingSends.size(); i++) {
                    SendInfo info = this.pendingSends.get(i);
                    if (info.retryCount > (byte) 0) {
                        info.sendStartTime += idleSpan;
                        info.lastSendTime += idleSpan;
                    }
                }
            }
        }
        this.pausedAt = 0;
        // With running now false, this restarts the resend timer and tries a send immediately.
        dispatchSend();
        stopWait();
    }

    private void scheduleWaitFetch() {
        this.handler.removeCallbacks(this.waitFetchTask);
        this.handler.postDelayed(this.waitFetchTask, 1000);
    }

    final void stopWait() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.waitFetchTask);
            BaseLogger.info("", "MsgSender.stopWait");
        }
    }

    /**
     * Accepts time when nothing is set yet, when the current value was only seeded locally, or
     * when time does not go backwards; a smaller server value is logged and dropped. On acceptance
     * the queued messages are restamped after it.
     */
    public void setServerTime(long time) {
        synchronized (this.serverTimeLock) {
            if (this.serverTime == null || !this.serverTime.fromServer || this.serverTime.serverTime <= time) {
                ServerTime oldTime = this.serverTime;
                this.serverTime = new ServerTime();
                this.serverTime.fromServer = true;
                this.serverTime.serverTime = time;
                this.serverTime.elapsedAtSet = SystemClock.elapsedRealtime();
                BaseLogger.verbose("", "setMsgSendTime, mServerTime[" + this.serverTime.toString() + "], serverTime=" + time);
                updateSendTimes(this.serverTime.serverTime);
            } else {
                BaseLogger.error("", "saveServerTime error. localtime(" + this.serverTime.serverTime + ") > serverTime(" + time + ")");
            }
        }
    }

    /**
     * Returns a send timestamp in ms. The first call seeds the estimate from config.getTimeSec()
     * times 1000, raised to one past the newest stored message time if that is later, and returns
     * the seed plus 1. Later calls return estimateServerTime().
     */
    public long getMsgSendTime() {
        long msgSendTime;
        synchronized (this.serverTimeLock) {
            if (this.serverTime == null) {
                this.serverTime = new ServerTime();
                this.serverTime.fromServer = false;
                this.serverTime.serverTime = 1000L * this.config.getTimeSec();
                // The last-message record from seqStore is preferred; the message table is
                // consulted only when seqStore has none.
                LastMsgManager.LastMsgInfo lastMsg = this.seqStore.getLastMsgSimpleInfo((byte) 1);
                if (lastMsg != null) {
                    if (this.serverTime.serverTime < lastMsg.timestamp) {
                        this.serverTime.serverTime = lastMsg.timestamp + 1;
                    }
                } else {
                    YYMessage msg = MessageUtils.getLatestMessage(this.context);
                    if (msg != null && this.serverTime.serverTime < msg.time) {
                        this.serverTime.serverTime = msg.time + 1;
                    }
                }
                this.serverTime.elapsedAtSet = SystemClock.elapsedRealtime();
                msgSendTime = this.serverTime.serverTime + 1;
            } else {
                msgSendTime = this.serverTime.estimateServerTime();
            }
        }
        return msgSendTime;
    }

    /**
     * Gives queued messages consecutive times after newEstimate in queue order, so newEstimate
     * 1000 with three entries yields 1001, 1002 and 1003. It then saves them, updates each chat's
     * last message with that chat's latest restamped message and dispatches them to msgStore.
     */
    public void updateSendTimes(long newEstimate) {
        List<YYMessage> updateMsgs = new ArrayList();
        Map<Long, YYMessage> lastMsgs = new HashMap();
        synchronized (this.sendLock) {
            for (int i = 0; i < this.pendingSends.size(); i++) {
                newEstimate++;
                SendInfo msgInfo = this.pendingSends.get(i);
                msgInfo.message.time = newEstimate;
                updateMsgs.add(msgInfo.message);
                YYMessage existingMsg = lastMsgs.get(Long.valueOf(msgInfo.message.chatId));
                if (existingMsg == null || msgInfo.message.time > existingMsg.time) {
                    lastMsgs.put(Long.valueOf(msgInfo.message.chatId), msgInfo.message);
                }
            }
        }
        // Storage and dispatch run after sendLock is released, on the collected list.
        MessageUtils.saveMessages(this.context, updateMsgs);
        for (YYMessage m : lastMsgs.values()) {
            ChatUtils.updateChatLastMsg(this.context, m);
        }
        this.msgStore.dispatchMessages(updateMsgs);
    }

    /**
     * Appends sendInfo at the tail. An entry with the same seq is removed first, so the same seq
     * never appears twice and a re-queued seq moves to the back. A null argument is logged and
     * ignored.
     */
    private void putSendInfo(SendInfo sendInfo) {
        if (sendInfo == null) {
            BaseLogger.error("", "putSenInfo error. sendInfo is null");
            return;
        }
        synchronized (this.sendLock) {
            for (SendInfo item : this.pendingSends) {
                if (item.seq == sendInfo.seq) {
                    this.pendingSends.remove(item);
                    break;
                }
            }
            this.pendingSends.add(sendInfo);
        }
    }

    /**
     * Removes and returns the first entry with this seq, or null when none matches.
     */
    private SendInfo removeSendInfo(long seq) {
        synchronized (this.sendLock) {
            for (int i = 0; i < this.pendingSends.size(); i++) {
                SendInfo info = this.pendingSends.get(i);
                BaseLogger.verbose("", "info.seq=" + info.seq + ", seq=" + seq);
                if (info.seq == seq) {
                    SendInfo infoRemove = this.pendingSends.remove(i);
                    return infoRemove;
                }
            }
            return null;
        }
    }

    /**
     * Matching entries are collected first and removed afterwards, because removing inside the
     * for-each loop would throw ConcurrentModificationException.
     */
    private List<SendInfo> removeSendInfosByChat(long chatId) {
        List<SendInfo> infos = new ArrayList();
        synchronized (this.sendLock) {
            for (SendInfo item : this.pendingSends) {
                if (item.message.chatId == chatId) {
                    infos.add(item);
                }
            }
            this.pendingSends.removeAll(infos);
        }
        return infos;
    }

    private void clearSendInfos() {
        synchronized (this.sendLock) {
            this.pendingSends.clear();
        }
    }

    /**
     * Decides whether the head entry is due. It returns null when the queue is empty or running is
     * true, and both cases also stop the resend timer. It also returns null when the head is not
     * due yet. A fresh entry with retryCount 0 has all three spans at 0, so it is always due.
     * Otherwise the timeout is resendDelays[(retryCount - 1) % 5]. With retryCount 2 the timeout
     * is 1000, so a head last sent 1200 ms ago and within 300000 ms of its first send is due. A
     * due head gets retryCount incremented and lastSendTime set to now.
     */
    private SendInfo pickNextSend() {
        List<SendInfo> waiting = new ArrayList();
        SendInfo info;
        synchronized (this.sendLock) {
            if (this.pendingSends.isEmpty()) {
                stopResendTimer();
                return null;
            } else if (this.running) {
                stopResendTimer();
                return null;
            }
            info = this.pendingSends.get(0);
            if (info == null) {
                this.pendingSends.remove(0);
                return null;
            }
            long now = SystemClock.elapsedRealtime();
            long allSpendTime = 0;
            long lastSpendTime = 0;
            long timeout = 0;
            if (info.retryCount > (byte) 0) {
                allSpendTime = info.lastSendTime - info.sendStartTime;
                lastSpendTime = now - info.lastSendTime;
                timeout = (long) resendDelays[(info.retryCount - 1) % resendDelays.length];
            } else {
                info.sendStartTime = SystemClock.elapsedRealtime();
            }
            BaseLogger.verbose("", "allSpendTime=" + allSpendTime + ", lastSpendTime=" + lastSpendTime + ", timeout=" + timeout);
            // When a head that has been sending for 300000 ms or more comes due again, the whole
            // queue is failed, not only the head. The status updates run after sendLock is
            // released.
            if (allSpendTime >= 300000 && lastSpendTime >= timeout) {
                BaseLogger.verbose("", "msg send timeout, msg seq=" + info.seq);
                waiting.addAll(this.pendingSends);
                info = null;
            } else if (allSpendTime < 300000 && lastSpendTime >= timeout) {
                info.retryCount = (byte) (info.retryCount + 1);
                info.lastSendTime = now;
            } else {
                info = null;
            }
        }
        for (SendInfo timeoutSend : waiting) {
            BaseLogger.warn("", "send fail for timeout, seq:" + timeoutSend.seq);
            updateStatus(timeoutSend.seq, 5, 0);
        }
        return info;
    }

    /**
     * The upper 32 bits of a seq hold seconds from config.getTimeSec() and the lower bits a
     * counter. On first use the persisted seq is reloaded. If its seconds part is not behind the
     * current time it is incremented; otherwise the seq restarts at timeSec << 32, so timeSec 1000
     * with a stored seconds part of 999 gives 1000 << 32. Every value is persisted before it is
     * returned, and the method is synchronized, so this sender never hands out the same seq twice.
     */
    public synchronized long nextSeq() {
        if (this.lastSeq == 0) {
            this.lastSeq = this.seqStore.getLastSendSeq();
            if (((this.lastSeq >> 32) & 4294967295L) >= this.config.getTimeSec()) {
                this.lastSeq++;
            } else {
                this.lastSeq = (this.config.getTimeSec() & 4294967295L) << 32;
            }
        } else {
            this.lastSeq++;
        }
        this.seqStore.setLastSendSeq(this.lastSeq);
        return this.lastSeq;
    }

    /**
     * Defers sendExistingMessage to the handler thread with msg as given.
     */
    public void sendMessageAsync(final YYMessage msg) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MsgSender.this.sendExistingMessage(msg);
            }
        });
    }

    /**
     * Stores a new message and queues it. A seq of 0, or one failing isValidSeqTime, is replaced
     * by nextSeq(). For serviceType 1 the message is inserted, creating the chat if needed, the
     * chat's last message is updated and a notification is raised. serviceType 2 returns -1
     * without queuing, while missed-call messages skip storage but are still queued. Returns the
     * inserted row id, or -1 when nothing was inserted or insertion threw.
     */
    public long sendMessage(YYMessage msg) {
        long id = -1;
        msg.status = 1;
        if (msg.seq == 0 || !MessageUtils.isValidSeqTime(msg.seq)) {
            msg.seq = nextSeq();
        }
        if (!(msg instanceof YYMissCallMessage)) {
            try {
                if (msg.serviceType == 1) {
                    id = MessageUtils.insertMessageToChatOrCreate(this.context, msg, msg.chatId);
                    if (id > 0) {
                        if (ChatUtils.updateChatLastMsg(this.context, msg)) {
                            this.msgStore.notifyStateChange(msg);
                        }
                        List<YYMessage> messages = new ArrayList<>();
                        messages.add(msg);
                        MessageNotifier.getInstance().with(this.context).notifyMessages(messages);
                    }
                } else if (msg.serviceType == 2) {
                    BaseLogger.debug("", "no longer save kankan msg");
                    return id;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                BaseLogger.errorWithThrowable("", "", e);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                BaseLogger.errorWithThrowable("", "", e);
            }
        }
        SendInfo info = new SendInfo();
        info.seq = msg.seq;
        info.message = msg;
        info.fromExisting = false;
        info.retryCount = (byte) 0;
        info.lastSendTime = 0;
        info.sendStartTime = SystemClock.elapsedRealtime();
        BaseLogger.info("", "" + info.seq + "" + msg.id);
        if (DebugFlags.enabled && info.seq == 0) {
            throw new IllegalArgumentException("sending message's seq is zero:" + msg.content);
        }
        putSendInfo(info);
        // dispatchSend is posted rather than called, so the send happens on the handler thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MsgSender.this.dispatchSend();
            }
        });
        return id;
    }

    /**
     * Re-queues a stored message. With seq 0 the stored copy is looked up by id, and nothing is
     * sent when none is found. For serviceType 1 the seq and time are always replaced with fresh
     * values, so the resend is acked under a new seq; serviceType 2 stops before queuing.
     */
    private void sendExistingMessage(YYMessage msg) {
        YYMessage existMsg;
        if (msg.seq == 0) {
            existMsg = null;
            if (msg.serviceType == 1) {
                existMsg = MessageUtils.getMessageById(this.context, msg.id);
            } else if (msg.serviceType == 2) {
                BaseLogger.debug("", "no longer send kankan msg");
            }
            if (existMsg == null) {
                BaseLogger.error("", "send existing msg not exist! id=" + msg.id + ",content=" + msg.content);
                return;
            }
            msg.seq = existMsg.seq;
        }
        if (msg.serviceType == 1) {
            msg.seq = nextSeq();
            msg.time = getMsgSendTime();
        }
        // Covers other service types whose seq is still missing or invalid.
        if (msg.seq == 0 || !MessageUtils.isValidSeqTime(msg.seq)) {
            msg.seq = nextSeq();
        }
        msg.status = 1;
        if (msg.serviceType == 1) {
            MessageUtils.updateMessage(this.context, msg);
            ChatUtils.updateChatLastMsg(this.context, msg);
            this.msgStore.notifyStateChange(msg);
        } else if (msg.serviceType == 2) {
            BaseLogger.debug("", "no longer send kankan msg");
            return;
        }
        SendInfo info = new SendInfo();
        info.seq = msg.seq;
        info.message = msg;
        info.fromExisting = true;
        info.retryCount = (byte) 0;
        info.lastSendTime = 0;
        info.sendStartTime = SystemClock.elapsedRealtime();
        BaseLogger.info("", "" + info.seq + "" + msg.id + ", prevSeq=" + msg.prevSeq);
        if (DebugFlags.enabled && info.seq == 0) {
            throw new IllegalArgumentException("[DEBUG]sending message's seq is zero:" + msg.content);
        }
        putSendInfo(info);
        dispatchSend();
    }

    /**
     * Drops the queued entry for msg.seq without changing its status or storage.
     */
    public void onMessageCallback(YYMessage msg) {
        if (msg == null) {
            BaseLogger.error("", "callbackMsg error. msg is null");
            return;
        }
        BaseLogger.verbose("", "callbackMsg callback msg, " + msg.toString() + ", seq=" + msg.seq);
        removeSendInfo(msg.seq);
    }

    /**
     * Drops every queued entry of the chat without status updates; chatId 0 is rejected.
     */
    public void onChatCallback(long chatId) {
        if (chatId == 0) {
            BaseLogger.error("", "callbackChatMsg error. chatId is 0");
            return;
        }
        BaseLogger.verbose("", "callbackChatMsg callback chatId=" + chatId);
        removeSendInfosByChat(chatId);
    }

    /**
     * Empties the queue without touching any message status.
     */
    public void onAllCallback() {
        BaseLogger.verbose("", "callbackAllMsg.");
        clearSendInfos();
    }

    /**
     * While running, sending is left to waitFetchTask; otherwise the resend timer starts and one
     * send is tried at once.
     */
    final void dispatchSend() {
        if (this.running) {
            scheduleWaitFetch();
        } else {
            startResendTimer();
            sendNext();
        }
    }

    private void startResendTimer() {
        this.handler.removeCallbacks(this.resendRunnable);
        this.handler.postDelayed(this.resendRunnable, 100);
        BaseLogger.info("", "MsgSender.startResendTimer");
    }

    private void stopResendTimer() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.resendRunnable);
            BaseLogger.info("", "MsgSender.stopResendTimer");
        }
    }

    /**
     * Sends the due head, if there is one. A message below status 2 is moved to status 2 and
     * persisted for serviceType 1. Returns whether a packet went out.
     */
    final boolean sendNext() {
        boolean hasMsg = true;
        SendInfo info = pickNextSend();
        if (info == null) {
            hasMsg = false;
        } else {
            doPerformSend(info);
            BaseLogger.info("", "MsgSender.send chat message seq=" + info.seq);
            if (info.message.status < 2) {
                info.message.status = 2;
                if (!(info.message instanceof YYMissCallMessage)) {
                    if (info.message.serviceType == 1) {
                        MessageUtils.updateMessage(this.context, info.message);
                        ChatUtils.updateChatLastMsg(this.context, info.message);
                        this.msgStore.notifyStateChange(info.message);
                    } else if (info.message.serviceType == 2) {
                        BaseLogger.debug("", "no longer update kankan msg");
                    }
                }
            }
        }
        return hasMsg;
    }

    private void doPerformSend(SendInfo sendInfo) {
        MessageFromUser msgCmd = new MessageFromUser();
        msgCmd.appId = this.config.getAppId();
        msgCmd.uid = this.config.getUid();
        msgCmd.seqId = sendInfo.seq;
        msgCmd.chatId = sendInfo.message.chatId;
        // pickNextSend has already incremented retryCount, so the first send reports 0 resends and
        // the third reports 2.
        msgCmd.resendCount = (short) (byte) (sendInfo.retryCount - 1);
        msgCmd.idType = ChatUtils.getIdType(sendInfo.message.chatId);
        msgCmd.msgType = getMessageType(sendInfo.message.content);
        msgCmd.serviceType = sendInfo.message.serviceType;
        ChatMessageBody msgBody = new ChatMessageBody();
        msgBody.text = sendInfo.message.content;
        // The body is marshalled little-endian into a buffer sized exactly by msgBody.size().
        byte[] bodyBuf = new byte[msgBody.size()];
        ByteBuffer bodyBuffer = ByteBuffer.wrap(bodyBuf);
        bodyBuffer.order(ByteOrder.LITTLE_ENDIAN);
        msgBody.marshall(bodyBuffer);
        msgCmd.body = bodyBuf;
        BaseLogger.info("", "MsgSender.doPerformSendMsg Msg:[" + msgCmd.toString() + "]");
        ByteBuffer outData = ProtoCodec.encode(416, msgCmd);
        // The channel argument cycles with retryCount: 1 gives 0, 2 gives 1, 3 gives 2, 4 falls to
        // the default 0, 5 hits case 0 and gives 4, and the cycle then repeats.
        switch (sendInfo.retryCount % resendDelays.length) {
            case 0:
                this.connection.send(outData, 4);
                return;
            case 1:
                this.connection.send(outData, 0);
                return;
            case 2:
                this.connection.send(outData, 1);
                return;
            case 3:
                this.connection.send(outData, 2);
                return;
            default:
                this.connection.send(outData, 0);
                return;
        }
    }

    /**
     * Maps typeOfMessage results 0 to 4 onto wire types 1 to 5; any other result is sent as type
     * 1.
     */
    private byte getMessageType(String msgContent) {
        switch (YYMessage.typeOfMessage(msgContent)) {
            case 0:
                return (byte) 1;
            case 1:
                return (byte) 2;
            case 2:
                return (byte) 3;
            case 3:
                return (byte) 4;
            case 4:
                return (byte) 5;
            default:
                return (byte) 1;
        }
    }

    /**
     * Hands an ack outcome to the handler thread by posting a DeferredSyncTask with the seq,
     * status and server timestamp.
     */
    private void postStatusChange(long seq, int status, long newSendTime) {
        this.handler.post(new DeferredSyncTask(this, seq, status, newSendTime));
    }

    /**
     * Settles a queued send by removing its entry; nothing else happens when the entry was already
     * gone or already has this status. Status 3 with a positive time records the last sent
     * message. For serviceType 1, statuses 3, 13 and 14 report the retry count and elapsed send
     * time. A positive newSendTime becomes the message time and is passed to setServerTime, which
     * restamps messages still queued.
     */
    final void updateStatus(long seq, int status, long newSendTime) {
        SendInfo sendInfo = removeSendInfo(seq);
        if (sendInfo != null && sendInfo.message.status != status) {
            sendInfo.message.status = status;
            if (status == 3 && newSendTime > 0) {
                this.seqStore.setLastMsgSimpleInfo(sendInfo.message.serviceType, newSendTime, seq, (byte) 0);
                LastMsgManager.updateLastMsgFields(this.context, sendInfo.message.serviceType, newSendTime, seq, (byte) 0);
            }
            if (sendInfo.message.serviceType == 1) {
                if (status == 3 || status == 14 || status == 13) {
                    if (this.statReporter != null) {
                        this.statReporter.recordReceive(sendInfo.message.chatId, sendInfo.retryCount);
                        this.statReporter.recordSendCost(sendInfo.message.chatId, SystemClock.elapsedRealtime() - sendInfo.sendStartTime);
                    }
                } else if (status == 5 && this.statReporter != null && sendInfo.retryCount > (byte) 0) {
                    this.statReporter.recordSendSuccess(sendInfo.message.chatId);
                }
            }
            if (!(sendInfo.message instanceof YYMissCallMessage)) {
                if (newSendTime > 0) {
                    sendInfo.message.time = newSendTime;
                    setServerTime(newSendTime);
                }
                if (sendInfo.message.serviceType == 1) {
                    MessageUtils.updateMessage(this.context, sendInfo.message);
                    ChatUtils.updateChatLastMsg(this.context, sendInfo.message);
                    this.msgStore.notifyStateChange(sendInfo.message);
                    // Notices are timestamped one ms after the acked message's server time.
                    if (status == 13) {
                        saveNotFriendNotice(sendInfo.message.chatId, 1 + newSendTime);
                    } else if (status == 14) {
                        saveNoticeMessage(sendInfo.message.chatId, sendInfo.message.content, 1 + newSendTime);
                    }
                } else if (sendInfo.message.serviceType == 2) {
                    BaseLogger.debug("", "no longer update kankan msg");
                }
            }
        }
    }

    private void saveNotFriendNotice(long chatId, long sendTime) {
        BaseLogger.error("", "saveMsgAckNotFriendAsYYNoticeMessage chatId=" + chatId);
        YYNoticeMessage msg = new YYNoticeMessage();
        msg.uid = ChatUtils.toInt(chatId);
        msg.direction = 0;
        msg.status = 13;
        msg.time = sendTime > 0 ? sendTime : System.currentTimeMillis();
        msg.chatId = chatId;
        // The notice reuses its time as its seq.
        msg.seq = msg.time;
        msg.setText("");
        this.msgStore.saveMessage(msg);
    }

    private void saveNoticeMessage(long chatId, String text, long sendTime) {
        YYNoticeMessage msg = new YYNoticeMessage();
        msg.uid = ChatUtils.toInt(chatId);
        msg.direction = 0;
        msg.status = 14;
        msg.time = sendTime > 0 ? sendTime : System.currentTimeMillis();
        msg.chatId = chatId;
        msg.seq = msg.time;
        msg.setText(text);
        this.msgStore.saveMessage(msg);
    }

    /**
     * Only uri 672 is handled. For UDP the channel is read before the MessageAck body. The ack's
     * result code picks the status: 200 and 202 give 3, 301 gives 13, 302 gives 14, and any other
     * code gives 5. Code 201 is ignored and leaves the entry queued. An undecodable packet is
     * dropped.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean isUdp) {
        short channel = (short) 0;
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isUdp) {
            channel = ProtoCodec.readChannel(data);
        }
        if (uri == 672) {
            MessageAck msgRes = new MessageAck();
            try {
                msgRes.unmarshall(data);
                BaseLogger.info("", "MsgSender.removeSend ack normal " + msgRes.toString() + ", channel=" + channel);
                switch (msgRes.resCode) {
                    case 200:
                    case 202:
                        postStatusChange(msgRes.sendSeqId, 3, msgRes.timestamp);
                        return;
                    case 301:
                        postStatusChange(msgRes.sendSeqId, 13, msgRes.timestamp);
                        return;
                    case 302:
                        postStatusChange(msgRes.sendSeqId, 14, msgRes.timestamp);
                        return;
                    case 201:
                        return;
                    default:
                        postStatusChange(msgRes.sendSeqId, 5, msgRes.timestamp);
                        BaseLogger.warn("", "MsgSender unrecognized send ack " + msgRes.resCode);
                        return;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
        }
    }
}

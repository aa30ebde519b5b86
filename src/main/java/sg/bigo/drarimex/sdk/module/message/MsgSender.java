/*
 * Queues outgoing chat messages, gives them sequence numbers, sends them over the connection and
 * resends them on a fixed back-off until a server ack or expiry settles their status. sendMessage
 * or sendExisting stores a message, assigns a seq and prevSeq, and puts a SendTask under a
 * MessageKey into the pending maps guarded by lock. takeNextDue picks one due task, and
 * sendNextPending builds a group or private request from it. onData turns ack packets into
 * MessageKeys and posts status changes to the IM handler, and applyStatus removes the matching
 * task, persists the new status and updates send statistics. Per-chat next and acked seq values
 * are cached in memory and mirrored through ChatUtils, while per-seq ack-timeout runnables live in
 * pendingResends.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYCommandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMissCallMessage;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.container.IntTriple;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatAck;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatSendReq;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatPayloadMsg;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;
import sg.bigo.drarimex.sdk.protocol.imchat.MultiRouteChatAck;
import sg.bigo.drarimex.sdk.protocol.reception.ReceptionLongAck;
import sg.bigo.drarimex.sdk.protocol.reception.ReceptionLongReq;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class MsgSender implements PacketListener {

    /*
     * Delay in ms before each send attempt, indexed by the number of attempts made so far.
     */
    private static final int resendDelays[] = { 0, 1000, 3000, 5000, 10000 };
    /**
     * resendLimit is 5, so a task gets at most five sends, and a sendCount of 5 marks both the
     * final attempt and the point at which takeNextDue can expire the task. With the timer ticking
     * often enough, sends happen at 0 s, 1 s, 4 s, 9 s and 19 s after the first, and expiry comes
     * once 10 s have passed since the fifth send, around 29 s.
     */
    private static final int resendLimit = resendDelays.length;
    private static final String TAG = "xhalo-message";

    private Context context;
    private Connection protocolClient;
    private AppConfig accountConfig;
    private MessageManager messageHandler;
    /**
     * The shared MessageCache for this context, which answers whether a chat is top or hidden,
     * saves notice messages and is notified of each status change.
     */
    private MessageCache chatStateManager;

    /**
     * pendingTasks maps each in-flight message's MessageKey to its SendTask, and pendingKeys holds
     * the same keys and is what takeNextDue iterates. Both are touched only inside
     * synchronized(lock), and applyStatus removes a key from both at once so they stay in step.
     */
    private HashMap<MessageKey, SendTask> pendingTasks = new HashMap<MessageKey, SendTask>();
    HashSet<MessageKey> pendingKeys = new HashSet<MessageKey>();
    private final Object lock = new Object();

    /**
     * nextSeqByChat caches the next send seq per chat id and lastSeqByChat the highest acked seq.
     * Both load lazily from ChatUtils on first use, and each change to the next seq is written
     * back with ChatUtils.setSendSeq.
     */
    private HashMap<Long, Integer> nextSeqByChat = new HashMap<Long, Integer>();
    private HashMap<Long, Integer> lastSeqByChat = new HashMap<Long, Integer>();

    /**
     * Maps a sent seq to its ack-timeout runnable. Access is synchronized on the map itself, not
     * on lock, and a seq keeps a single entry across resends until an ack removes it by seq.
     */
    final HashMap<Integer, ResendTask> pendingResends;

    /**
     * The IM message handler, which receives posted sends from sendMessage, status changes and
     * both timer runnables.
     */
    Handler handler;
    /**
     * Posted 100 ms out by startResendTimer and removed by stopResendTimer.
     */
    Runnable resendRunnable = new RetryFetchTask(this);

    /**
     * 統計項的添加
     */
    private ImStatManager statReporter;
    /**
     * 統計每個消息要發送的次數
     */
    private int[] sendCountHistogram = new int[resendLimit + 1];
    /**
     * 統計每個消息發送的時間
     */
    private long totalElapsed = 0;

    /**
     * Posted five minutes out by applyStatus and rescheduled on each counted send; it is removed
     * when a bucket fills and the report goes out at once.
     */
    private Runnable statReportRunnable = new ReleaseTask(this);

    public MsgSender(Context con, Connection pc, AppConfig config, MessageManager ir) {
        this.context = con;
        this.protocolClient = pc;
        this.accountConfig = config;
        this.messageHandler = ir;
        chatStateManager = MessageCache.getOrCreate(this.context, this.messageHandler);
        this.pendingResends = new HashMap<Integer, ResendTask>();

        // Registers this listener for five uris before the IM handler is fetched. Of these, 5408
        // has no branch in onData, so packets on that uri pass through without effect.
        this.protocolClient.registerHandler(3616, this);
        this.protocolClient.registerHandler(5920, this);
        this.protocolClient.registerHandler(5408, this);
        this.protocolClient.registerHandler(436, this);
        this.protocolClient.registerHandler(517763, this);
        this.handler = ThreadHandlers.getImMsgHandler();
    }

    /**
     * statReporter stays null until this is called, and applyStatus checks for null before
     * recording anything.
     */
    public void reportStat(ImStatManager statReporter) {
        this.statReporter = statReporter;
    }

    /**
     * Drops every pending task and key under lock. Ack-timeout entries in pendingResends and any
     * runnables already posted remain.
     */
    public void clearPending() {
        synchronized (lock) {
            pendingTasks.clear();
            pendingKeys.clear();
        }
    }

    /**
     * Identifies a pending send by seq, prevSeq and uid so that an ack can be matched to its task.
     * Private sends use the low int of the chat id as uid and group sends use -1. Acks on uris
     * 3616 and 436 build keys with prevSeq -1, so they match only tasks whose prevSeq is also -1,
     * while uri 5920 carries the prevSeq in ack.extra.
     */
    static class MessageKey {
        public int seq;
        public int prevSeq;
        public int uid;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final MessageKey that = (MessageKey) o;
            return this.seq == that.seq && this.prevSeq == that.prevSeq && this.uid == that.uid;
        }

        @Override
        public int hashCode() {
            // A 31-multiplier hash over the three fields that equals compares. For example, uid 2,
            // seq 5 and prevSeq -1 give 31 * (31 * 2 + 5) - 1 = 2076.
            int result = uid;
            result = 31 * result + seq;
            result = 31 * result + prevSeq;
            return result;
        }
    }

    /**
     * One in-flight message. sendCount counts the attempts made, lastSendTime is the uptime of the
     * last attempt (0 before any), and startTime is the elapsed realtime at enqueue, used for cost
     * statistics.
     */
    static class SendTask {
        public YYMessage message;
        public int sendCount;
        public long lastSendTime;
        public long startTime;
        public int seq;
        public int prevSeq;
    }

    /**
     * Pairs a seq with the ack-timeout runnable posted after each send of that seq, so a resend
     * can cancel the same runnable and post it again.
     */
    static class ResendTask {
        int seq;
        Runnable resendRunnable;
    }

    /**
     * Returns the next send seq for a private chat and advances it by one, persisting the new
     * value. The first call for a chat seeds from the stored send seq and loads the ack seq. If
     * the ack seq is 0, the login timestamp replaces the seed, and if that leaves 0, the truncated
     * uptime is used as a last resort. Example: a stored send seq of 100 with a nonzero ack seq
     * returns 100 and saves 101.
     */
    private synchronized int allocateSeq(long chatId) {
        if (!nextSeqByChat.containsKey(chatId)) {
            int t = ChatUtils.getSendSeq(context, chatId);
            if (!lastSeqByChat.containsKey(chatId)) {
                lastSeqByChat.put(chatId, ChatUtils.getAckSeq(context, chatId));
            }
            if (lastSeqByChat.get(chatId) == 0) {
                t = accountConfig.getLoginTimestamp();
            }
            if (t == 0) {
                t = (int) SystemClock.uptimeMillis();
            }
            nextSeqByChat.put(chatId, t);
        }

        int seq = nextSeqByChat.get(chatId);
        int nextSeq = seq + 1;
        nextSeqByChat.put(chatId, nextSeq);
        ChatUtils.setSendSeq(context, chatId, nextSeq);
        return seq;
    }

    /**
     * Allocates the same way as allocateSeq but has no uptime fallback, and it also returns the
     * prevSeq: the cached ack seq, or -1 when that is 0. For a group chat id nothing is allocated,
     * and the pair is the login timestamp plus the message id together with -1. For example, 1000
     * + 7 gives (1007, -1).
     */
    public synchronized Pair<Integer, Integer> allocateSeqWithPrev(long chatId, long messageId) {
        if (ChatUtils.hasBothHalves(chatId)) {
            return Pair.create(accountConfig.getLoginTimestamp() + (int) messageId, -1);
        }

        if (!nextSeqByChat.containsKey(chatId)) {
            int t = ChatUtils.getSendSeq(context, chatId);
            if (!lastSeqByChat.containsKey(chatId)) {
                lastSeqByChat.put(chatId, ChatUtils.getAckSeq(context, chatId));
            }

            if (lastSeqByChat.get(chatId) == 0) {
                t = accountConfig.getLoginTimestamp();
            }
            nextSeqByChat.put(chatId, t);
        }

        int seq = nextSeqByChat.get(chatId);
        int nextSeq = seq + 1;
        nextSeqByChat.put(chatId, nextSeq);
        ChatUtils.setSendSeq(context, chatId, nextSeq);

        // Covers a chat whose next seq was already cached before its ack seq was loaded.
        if (!lastSeqByChat.containsKey(chatId)) {
            lastSeqByChat.put(chatId, ChatUtils.getAckSeq(context, chatId));
        }

        int prevSeq = lastSeqByChat.get(chatId);
        if (prevSeq == 0) {
            prevSeq = -1;
        }
        return Pair.create(seq, prevSeq);
    }

    /**
     * Hands the message to a MessageTask on the IM handler, so the send work runs there rather
     * than on the caller's thread.
     */
    public void postSend(final YYMessage yyMsg) {
        handler.post(new MessageTask(this, yyMsg));
    }

    /**
     * Stores and enqueues a new outgoing message and returns its database id, or -1 if the message
     * was not stored. Status is set to 1 first; the message only reaches the wire later, from the
     * handler, once shouldSend has accepted it.
     */
    public long sendMessage(final YYMessage yyMsg) {
        yyMsg.status = 1;

        // Content types other than 10 make the chat visible again. For types other than 11 in a
        // chat marked top, a reception request or ack is sent first, depending on whether this
        // account is a reception admin.
        if (YYMessage.typeOfMessage(yyMsg.content) != 10) {
            if (YYMessage.typeOfMessage(yyMsg.content) != 11
                    && chatStateManager.isChatTop(yyMsg.chatId)) {
                if (accountConfig.isReceptionAdmin()) {
                    ReceptionLongReq req = new ReceptionLongReq();
                    req.seqId = accountConfig.getUid();
                    req.adminUid = ChatUtils.getLowInt(yyMsg.chatId);
                    req.gid = accountConfig.getReceptionGid();
                    req.targetUid = (int) System.currentTimeMillis();
                    protocolClient.send(ProtoUtil.toByteBuffer(735875, req));
                } else {
                    ReceptionLongAck ack = new ReceptionLongAck();
                    ack.seqId = accountConfig.getUid();
                    ack.targetUid = ChatUtils.getLowInt(yyMsg.chatId);
                    ack.adminUid = (int) System.currentTimeMillis();
                    ContactInfoStruct struct = ContactInfoUtils.getContactInfoByUid(context, ack.targetUid);
                    ack.gid = struct != null ? struct.getFamilyGid() : 0L;
                    protocolClient.send(ProtoUtil.toByteBuffer(736643, ack));
                }
            }

            yyMsg.chatShowingType = 1;
            chatStateManager.showChat(yyMsg.chatId);
        }

        // For showing type 0 or 1, a top chat becomes 3 and a hidden chat becomes 2. Hidden is
        // checked second, so it wins if both hold.
        if (yyMsg.chatShowingType <= 1) {
            if (chatStateManager.isChatTop(yyMsg.chatId)) {
                yyMsg.chatShowingType = 3;
            }

            if (chatStateManager.isChatHidden(yyMsg.chatId)) {
                yyMsg.chatShowingType = 2;
            }
        }
        // Miss-call and command messages are not stored, and a failed insert is only printed, so
        // messageId stays -1 in those cases.
        long messageId = -1;
        if (!(yyMsg instanceof YYMissCallMessage) && !(yyMsg instanceof YYCommandMessage)) {
            try {
                messageId = MessageUtils.createMessageInChat(context, yyMsg, yyMsg.chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Group seqs come from the login timestamp plus the database id, so a messageId of -1
        // gives one less than the login timestamp. Private messages take a per-chat seq and carry
        // the last acked seq as prevSeq, with 0 mapped to -1.
        if (ChatUtils.hasBothHalves(yyMsg.chatId)) {
            yyMsg.seq = accountConfig.getLoginTimestamp() + (int) messageId;
            yyMsg.prevSeq = -1;
        } else {
            yyMsg.seq = allocateSeq(yyMsg.chatId);
            if (!lastSeqByChat.containsKey(yyMsg.chatId)) {
                lastSeqByChat.put(yyMsg.chatId, ChatUtils.getAckSeq(context, yyMsg.chatId));
            }
            yyMsg.prevSeq = lastSeqByChat.get(yyMsg.chatId);
            if (yyMsg.prevSeq == 0) {
                yyMsg.prevSeq = -1;
            }
        }

        SendTask task = new SendTask();
        task.seq = yyMsg.seq;
        task.prevSeq = yyMsg.prevSeq;
        task.message = yyMsg;
        task.sendCount = 0;
        task.lastSendTime = 0;
        task.startTime = SystemClock.elapsedRealtime();
        LevelLogUtil.debug(TAG, "MsgSender#send seq=" + task.seq + ", id=" + yyMsg.id + ", prevSeq=" + task.prevSeq);
        // In debug builds a zero seq throws here, before the task is queued.
        if (DebugFlags.isDebug && task.seq == 0) {
            throw new IllegalArgumentException("sending message's seq is zero:" + yyMsg.content);
        }
        // The key must match what shouldSend and the ack handlers build: uid -1 for group chats
        // and the low int of the chat id otherwise. A key equal to an existing one replaces that
        // task.
        synchronized (this.lock) {
            MessageKey colIdx = new MessageKey();
            colIdx.seq = task.seq;
            colIdx.prevSeq = task.prevSeq;
            if (ChatUtils.hasBothHalves(task.message.chatId)) {
                colIdx.uid = -1;
            } else {
                colIdx.uid = ChatUtils.getLowInt(task.message.chatId);
            }
            pendingTasks.put(colIdx, task);
            pendingKeys.add(colIdx);
        }
        // A task that shouldSend rejects has already had status 5 posted for it, and no flush is
        // posted here.
        if (shouldSend(task)) {
            handler.post(new SeqFlushTask(this));
        }
        return messageId;
    }

    /**
     * Enqueues the message and then saves it through the MessageCache; the send itself happens
     * later on the handler.
     */
    public void sendAndStore(final YYMessage yyMsg) {
        sendMessage(yyMsg);
        chatStateManager.saveMessage(yyMsg);
    }

    /**
     * Resends a message that already has a database row. A zero seq is reloaded from that row, and
     * if the row is gone the call logs and returns. If the row also has seq 0, a fresh seq is
     * derived as in sendMessage, using the message id for group chats.
     */
    private void sendExisting(final YYMessage yyMsg) {
        if (yyMsg.seq == 0) {
            YYMessage temp = MessageUtils.getMessageById(context, yyMsg.id);
            if (temp == null) {
                LevelLogUtil.error(TAG, "send existing msg not exist! id=" + yyMsg.id + ",content=" + yyMsg.content);
                return;
            }
            yyMsg.seq = temp.seq;
            yyMsg.prevSeq = temp.prevSeq;
        }

        if (yyMsg.seq == 0) {
            if (ChatUtils.hasBothHalves(yyMsg.chatId)) {
                yyMsg.seq = accountConfig.getLoginTimestamp() + (int) yyMsg.id;
                yyMsg.prevSeq = -1;
            } else {
                yyMsg.seq = allocateSeq(yyMsg.chatId);
                if (!lastSeqByChat.containsKey(yyMsg.chatId)) {
                    lastSeqByChat.put(yyMsg.chatId, ChatUtils.getAckSeq(context, yyMsg.chatId));
                }
                yyMsg.prevSeq = lastSeqByChat.get(yyMsg.chatId);
                if (yyMsg.prevSeq == 0) {
                    yyMsg.prevSeq = -1;
                }
            }
        }

        // Status 1 is written to the row and announced before the task is queued.
        yyMsg.status = 1;
        MessageUtils.updateMessage(context, yyMsg);
        chatStateManager.notifyMessageState(yyMsg);

        SendTask task = new SendTask();
        task.seq = yyMsg.seq;
        task.prevSeq = yyMsg.prevSeq;
        task.message = yyMsg;
        task.sendCount = 0;
        task.lastSendTime = 0;
        task.startTime = SystemClock.elapsedRealtime();
        LevelLogUtil.debug(TAG, "MsgSender#sendExisting seq=" + task.seq + ", id=" + yyMsg.id +
                ", prevSeq=" + yyMsg.prevSeq);

        if (DebugFlags.isDebug && task.seq == 0) {
            throw new IllegalArgumentException("[DEBUG]sending message's seq is zero:" + yyMsg.content);
        }
        synchronized (this.lock) {
            MessageKey colIdx = new MessageKey();
            colIdx.seq = task.seq;
            colIdx.prevSeq = task.prevSeq;
            if (ChatUtils.hasBothHalves(task.message.chatId)) {
                colIdx.uid = -1;
            } else {
                colIdx.uid = ChatUtils.getLowInt(task.message.chatId);
            }
            pendingTasks.put(colIdx, task);
            pendingKeys.add(colIdx);
        }
        // Unlike sendMessage, this restarts the timer and also sends one due pending task right
        // away on the calling thread.
        if (shouldSend(task)) {
            scheduleResend();
        }
    }

    /**
     * Restarts the 100 ms timer and then sends at most one due task, so each call moves at most
     * one message onto the wire.
     */
    final void scheduleResend() {
        startResendTimer();
        sendNextPending();
    }

    private void startResendTimer() {
        handler.removeCallbacks(resendRunnable);
        handler.postDelayed(resendRunnable, 100);
        LevelLogUtil.debug(TAG, "MsgSender.startResendTimer");
    }

    private void stopResendTimer() {
        if (null != handler) {
            handler.removeCallbacks(resendRunnable);
            LevelLogUtil.debug(TAG, "MsgSender.stopResendTimer");
        }
    }

    /**
     * Picks at most one task to send now and sweeps out those past their last attempt. Inside lock
     * it walks pendingKeys in HashSet order, so the choice is not first-in first-out. It stops at
     * the first due task and claims it by bumping sendCount and lastSendTime, so a second caller
     * will not send the same attempt again. With no keys left it stops the timer. Expired tasks
     * are reported and set to status 5 after the lock is released.
     */
    private SendTask takeNextDue() {
        SendTask nextTask = null;
        long now = SystemClock.uptimeMillis();
        ArrayList<MessageKey> expiredKeys = new ArrayList<MessageKey>();
        List<SendTask> failedTask = new ArrayList<SendTask>();
        synchronized (lock) {
            if (pendingKeys.isEmpty()) {
                stopResendTimer();
                return null;
            }

            for (MessageKey colIdx : pendingKeys) {
                nextTask = pendingTasks.get(colIdx);
                // A task expires once it has had resendLimit sends and resendDelays[resendLimit -
                // 1], which is 10 s, has passed since the last one. A key with no task is also
                // dropped, but without a failure report.
                if (nextTask == null || (nextTask.sendCount >= resendLimit &&
                        now >= nextTask.lastSendTime + resendDelays[resendLimit - 1])) {
                    expiredKeys.add(colIdx);
                    if (nextTask != null) {
                        failedTask.add(nextTask);
                    }
                    nextTask = null;
                    continue;
                }

                // A new task is due at once. A task with n sends is due resendDelays[n] ms after
                // its last one; for example, after 2 sends it waits 3000 ms.
                if (nextTask.sendCount == 0 || (
                        nextTask.sendCount < resendLimit &&
                                now >= nextTask.lastSendTime + resendDelays[nextTask.sendCount])) {
                    ++nextTask.sendCount;
                    nextTask.lastSendTime = now;
                    break;
                }
                // A task that is not yet due is cleared, so a loop that ends without a break
                // returns null instead of the last task it looked at.
                nextTask = null;
            }
        }
        // applyStatus is called outside lock because it takes lock itself and writes to the
        // database.
        reportFailures(failedTask);
        for (MessageKey colIdx : expiredKeys) {
            LevelLogUtil.warn(TAG, "send fail for timeout, seq:" + colIdx.seq);
            applyStatus(colIdx, 5, 0, 0, 0);
        }
        return nextTask;
    }

    /**
     * Returns false when nothing is due. The first send lifts status from 1 to 2 and persists it,
     * except for miss-call and command messages, which are not written.
     */
    final boolean sendNextPending() {
        SendTask task = takeNextDue();
        if (task == null) {
            return false;
        }

        if (ChatUtils.hasBothHalves(task.message.chatId)) {
            sendGroupMessage(task);
            LevelLogUtil.debug(TAG, "MsgSender.send group normal seq=" + task.seq + ", content:" + task.message.content);
        } else {
            sendPrivateChat(task);
            LevelLogUtil.debug(TAG, "MsgSender.send 1v1 chat message seq=" + task.seq);
        }

        if (task.message.status < 2) {
            task.message.status = 2;
            if (!(task.message instanceof YYMissCallMessage) && !(task.message instanceof YYCommandMessage)) {
                MessageUtils.updateMessage(context, task.message);
                chatStateManager.notifyMessageState(task.message);
            }
        }
        return true;
    }

    /*
     * Send a private message.
     */
    private void sendPrivateChat(SendTask task) {
        // onData rebuilds the key for uri 5920 from ack.toUid and ack.extra, and for uri 3616 from
        // ack.seqId with prevSeq -1, so those fields must line up with the seq and prevSeq set
        // here.
        final int seq = task.seq;
        ChatSendReq msg = new ChatSendReq();

        msg.needAck = true;
        msg.flags = 2;
        msg.uid = task.message.uid;
        msg.sendTime = (int) System.currentTimeMillis();
        msg.seq = task.seq;
        msg.prevSeq = task.prevSeq;

        ChatRecordInfo messageBody = new ChatRecordInfo();
        messageBody.message = task.message.content;

        // The body buffer is sized by ChatRecordInfo.size() and filled little-endian, the same
        // byte order that onData sets before parsing.
        byte[] body = new byte[messageBody.size()];
        ByteBuffer bb = ByteBuffer.wrap(body);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        messageBody.marshall(bb);
        msg.payload = body;
        msg.toUid = ChatUtils.getLowInt(task.message.chatId);
        msg.clientVersion = accountConfig.getClientVersion();
        msg.lang = NetworkUtil.getLanguageCode(context);
        LevelLogUtil.info(TAG, "doSendMsg lang:" + (int) msg.lang + ", sendCount=" + task.sendCount);
        // One ResendTask per seq survives resends. The first send creates it, and later sends find
        // it and only post its runnable again, so at most one ack timeout is pending per seq and
        // it counts from the latest attempt. All of this is skipped when
        // DebugFlags.disableAckTimeout is set.
        ResendTask rt = null;
        boolean exist = false;
        if (!DebugFlags.disableAckTimeout) {
            synchronized (pendingResends) {
                rt = pendingResends.get(seq);
                if (rt == null) {
                    rt = new ResendTask();
                    rt.seq = seq;
                    rt.resendRunnable = new RemovePendingSeqTask(this, seq);
                    pendingResends.put(seq, rt);
                } else {
                    exist = true;
                }
            }
        }

        // The request is serialized once and then sent with a priority chosen from sendCount:
        // attempts 1 and 4 use 0, attempt 2 uses 1, attempt 3 uses 2, and attempt 5 (resendLimit)
        // uses 4.
        ByteBuffer data = ProtoUtil.toByteBuffer(3360, msg);

        // later attempts are sent with a higher level
        if (task.sendCount == resendLimit) {
            protocolClient.sendWithPriority(data, 4);
        } else if (task.sendCount == 3) {
            protocolClient.sendWithPriority(data, 2);
        } else if (task.sendCount == 2) {
            protocolClient.sendWithPriority(data, 1);
        } else {
            protocolClient.sendWithPriority(data, 0);
        }

        // The earlier timeout posting for this seq is cancelled before posting again, so the delay
        // restarts at Timeouts.ackTimeout.
        if (!DebugFlags.disableAckTimeout) {
            if (exist) {
                handler.removeCallbacks(rt.resendRunnable);
            }
            handler.postDelayed(rt.resendRunnable, Timeouts.ackTimeout);
        }
    }

    /**
     * Maps typeOfMessage results 0 to 3 onto wire content types 1 to 4; for example, 2 becomes 3.
     * Any other type falls back to 1.
     */
    private short toContentType(String content) {
        short type;
        switch (YYMessage.typeOfMessage(content)) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * 發送群消息
     */
    private void sendGroupMessage(SendTask task) {
        // The sid is logged and sent as the unsigned low 32 bits of the chat id.
        LevelLogUtil.verbose(TAG, "MsgSender doSendGroupMsg sid:"
                + (ChatUtils.getLowUnsignedInt(task.message.chatId) & 0xffffffffL));
        // Group sends key their ack timeout by the message seq. A group ack removes it by ack.seqId.
        final int seq = task.message.seq;
        GroupChatSendReq msg = new GroupChatSendReq();
        msg.sid = ChatUtils.getLowUnsignedInt(task.message.chatId);
        // Each group request carries the stored group timestamp and a content type from
        // toContentType, and the seq is also copied into the record's flag field.
        msg.timestamp = GroupDBUtils.getTimestamp(context, msg.sid);
        msg.seq = task.message.seq;
        msg.contentType = toContentType(task.message.content);
        ChatRecordInfo messageBody = new ChatRecordInfo();
        messageBody.message = task.message.content;
        messageBody.flag = task.message.seq;
        byte[] body = new byte[messageBody.size()];
        ByteBuffer bb = ByteBuffer.wrap(body);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        messageBody.marshall(bb);
        msg.payload = body;
        ResendTask rt = null;
        boolean exist = false;
        if (!DebugFlags.disableAckTimeout) {
            synchronized (pendingResends) {
                rt = pendingResends.get(seq);
                if (rt == null) {
                    rt = new ResendTask();
                    rt.seq = seq;
                    rt.resendRunnable = new RemoveSeqTask(this, seq);
                    pendingResends.put(seq, rt);
                } else {
                    exist = true;
                }
            }
        }
        // Group sends go out through plain send, with no priority step. Their timeout runnable is
        // a RemoveSeqTask rather than a RemovePendingSeqTask.
        protocolClient.send(ProtoUtil.toByteBuffer(517507, msg));

        if (!DebugFlags.disableAckTimeout) {
            if (exist) {
                handler.removeCallbacks(rt.resendRunnable);
            }
            handler.postDelayed(rt.resendRunnable, Timeouts.ackTimeout);
        }
    }

    /**
     * Status changes from acks and from shouldSend are posted to handler as a DispatchTask rather
     * than applied on the caller's thread. postStatus and postStatusWithTime fill the fields they
     * lack with 0.
     */
    private void postStatusDetailed(MessageKey colIdx, int newState, int serverSeq, long groupPreTime, long time) {
        handler.post(new DispatchTask(this, colIdx, newState, serverSeq, groupPreTime, time));
    }

    private void postStatus(MessageKey colIdx, int newState) {
        postStatusDetailed(colIdx, newState, 0, 0, 0);
    }

    private void postStatusWithTime(MessageKey colIdx, int newState, long groupPreTime, long time) {
        postStatusDetailed(colIdx, newState, 0, groupPreTime, time);
    }

    /**
     * 處理send ack
     */
    final void applyStatus(MessageKey colIdx, int newState, int serverSeq, long groupPreTime, long time) {
        // Settles one pending send. The key leaves both maps under lock whether or not a task
        // matched, so a duplicate ack or a late timeout finds nothing and does nothing, and a task
        // already in newState is also left alone. States 3, 13 and 14 record send count and cost
        // to statReporter, and state 5 records a miss. serverSeq is always overwritten, with 0
        // from callers that have none.
        SendTask task;
        synchronized (lock) {
            pendingKeys.remove(colIdx);
            task = pendingTasks.remove(colIdx);
        }
        if (task != null && task.message.status != newState) {
            task.message.status = newState;
            if (!(task.message instanceof YYMissCallMessage) && !(task.message instanceof YYCommandMessage)) {
                if (newState == 3 || newState == 13 || newState == 14) {
                    if (statReporter != null) {
                        statReporter.recordSendCount(task.message.chatId, task.sendCount);
                        long elapsed = SystemClock.elapsedRealtime() - task.startTime;
                        statReporter.recordSendCost(task.message.chatId, elapsed);
                    }
                } else if (newState == 5 && statReporter != null) {
                    statReporter.recordMissed(task.message.chatId);
                }

                task.message.serverSeq = serverSeq;
                boolean resend = false;
                // For group chats the ack's times are kept only if isValidGroupSendTime accepts
                // them. In that case the message is also passed to processGroupMessage and skips
                // the histogram. A group message whose times are rejected is persisted and counted
                // like a private one.
                if (ChatUtils.hasBothHalves(task.message.chatId)) {
                    if (isValidGroupSendTime(groupPreTime, time)) {
                        task.message.groupPreTime = groupPreTime;
                        task.message.time = time;
                        resend = true;
                    } else {
                        LevelLogUtil.error(
                                TAG,
                                "invaild groupmsg cur time:(" + task.message.toString() + ") in sendtime(" + time + ")");
                    }
                }

                MessageUtils.updateMessage(context, task.message);
                chatStateManager.notifyMessageState(task.message);

                // Status 13 adds a notice with empty text to the chat, and status 14 adds one
                // carrying the sent content unless its type is 10.
                if (newState == 13) {
                    // 插入通知消息
                    handleNotFriend(task.message.chatId);
                } else if (newState == 14) {
                    handleServerNotify(task.message.chatId, task.message.content);
                }

                if (resend) {
                    messageHandler.processGroupMessage(task.message);
                }
                // Sends settled within one minute are counted in the bucket for their sendCount
                // and add to totalElapsed. When a bucket reaches 30 the report goes out now;
                // otherwise the report is pushed back to five minutes after this settlement.
                // Example: a message acked after 2 sends in 800 ms adds 1 to bucket 2 and 800 to
                // totalElapsed.
                if (!resend) {
                    int num = task.sendCount;
                    long elapsed = SystemClock.elapsedRealtime() - task.startTime;
                    if (num >= 0 && num < sendCountHistogram.length && elapsed < 1 * 60 * 1000) {
                        sendCountHistogram[num]++;
                        totalElapsed += elapsed;
                        if (sendCountHistogram[num] >= 30) {
                            handler.removeCallbacks(statReportRunnable);
                            reportSendStats();
                        } else {
                            handler.removeCallbacks(statReportRunnable);
                            handler.postDelayed(statReportRunnable, 5 * 60 * 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * 上報發送狀態
     */
    final void reportSendStats() {
        // Builds a comma list of the six bucket counts followed by the total elapsed ms, the
        // network type name and the UDP flag, for example 0,12,3,0,0,0,4210, then the name and the
        // flag. Buckets and the total are reset even when nothing is reported, and the report is
        // sent only if some bucket was nonzero.
        StringBuilder res = new StringBuilder();
        boolean valid = false;
        for (int i = 0; i < sendCountHistogram.length; i++) {
            res.append(sendCountHistogram[i]).append(",");
            if (!valid && sendCountHistogram[i] > 0) {
                valid = true;
            }
            sendCountHistogram[i] = 0;
        }
        if (valid) {
            res.append(totalElapsed).append(",");
            res.append(NetworkUtil.networkTypeName(NetworkUtil.getNetworkType(context))).append(",");
            res.append(accountConfig.getNetworkConfig().isUdpEnabled());
            NetworkUtil.reportStat(context, "TIMES", "One2One", res.toString());
        }
        totalElapsed = 0;
    }

    /**
     * time is in milliseconds and is rejected when zero or negative. With a nonzero login
     * timestamp, time in seconds must lie within 365 days (31,536,000 s) of it. For example, time
     * 1,700,000,000,000 ms against a login of 1,650,000,000 differs by 50,000,000 s and fails. A
     * zero login timestamp skips the range check.
     */
    private boolean isValidGroupSendTime(long groupPreTime, long time) {
        if (time <= 0) {
            LevelLogUtil.error(TAG, "isVaildGroupMessageSendTime false for pretime(" + groupPreTime + ") sendtime(" + time
                    + ")");
            return false;
        }

        int loginTS = accountConfig.getLoginTimestamp();
        if (loginTS != 0) {
            int t = (int) (time / 1000);
            LevelLogUtil.verbose(TAG, "isVaildGroupMessageSendTime recvSendtime(" + t + ") loginTS(" + loginTS + ")");
            if (Math.abs(t - loginTS) > 365 * 24 * 60 * 60) {
                LevelLogUtil.error(TAG, "isVaildGroupMessageSendTime false loginTs(" + loginTS + ")");
                return false;
            }
        }

        return true;
    }

    /**
     * Saves a notice with status 13, seq 0 and empty text into the chat through the MessageCache,
     * with uid set to the low int of the chat id.
     */
    private void handleNotFriend(long chatId) {
        LevelLogUtil.error(TAG, "saveMsgAckNotFriendAsYYNoticeMessage chatId=" + chatId);
        YYNoticeMessage noticeMessage = new YYNoticeMessage();
        noticeMessage.uid = ChatUtils.getLowInt(chatId);
        noticeMessage.direction = 0;
        noticeMessage.status = 13;
        noticeMessage.time = System.currentTimeMillis();
        noticeMessage.chatId = chatId;
        noticeMessage.seq = 0;
        noticeMessage.setText("");
        chatStateManager.saveMessage(noticeMessage);
    }

    /**
     * Saves the same kind of notice with status 14 but with the sent content as its text; content
     * of type 10 produces no notice.
     */
    private void handleServerNotify(long chatId, String content) {
        if (YYMessage.typeOfMessage(content) != 10) {
            YYNoticeMessage noticeMessage = new YYNoticeMessage();
            noticeMessage.uid = ChatUtils.getLowInt(chatId);
            noticeMessage.direction = 0;
            noticeMessage.status = 14;
            noticeMessage.time = System.currentTimeMillis();
            noticeMessage.chatId = chatId;
            noticeMessage.seq = 0;
            noticeMessage.setText(content);
            chatStateManager.saveMessage(noticeMessage);
        }
    }

    /**
     * Handles the ack uris registered in the constructor. The buffer is switched to little-endian
     * before anything is read. When sup is set, a channel value is read first, which moves the
     * position past it, and that value is only logged. Each parse failure drops the packet without
     * a status change.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean sup) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        short channel = (sup ? ProtoUtil.readChannel(data) : 0);
        // Private ack: flags 1 and 2 map to statuses 13 and 14, and any other value maps to 3.
        if (uri == 3616) {
            ChatPayloadMsg ack = new ChatPayloadMsg();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            LevelLogUtil.debug(TAG, "MsgSender.removeSend ack normal seq=" + ack.seqId + ",sendAck:" + (int) ack.flags
                    + ",channel:" + channel);
            MessageKey colIdx = new MessageKey();
            colIdx.uid = ack.uid;
            colIdx.seq = ack.seqId;
            colIdx.prevSeq = -1;
            switch (ack.flags) {
                case 1:
                    postStatus(colIdx, 13);
                    break;
                case 2:
                    postStatus(colIdx, 14);
                    break;
                default:
                    postStatus(colIdx, 3);
                    break;
            }
        } else if (uri == 5920) {
            // Multi-route ack: the key comes from fromUid, toUid and extra, and ack.chatId is
            // passed as serverSeq. An unknown flag is only logged, which leaves the task pending
            // until takeNextDue expires it.
            MultiRouteChatAck ack = new MultiRouteChatAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                return;
            }

            MessageKey colIdx = new MessageKey();
            colIdx.uid = ack.fromUid;
            colIdx.seq = ack.toUid;
            colIdx.prevSeq = ack.extra;

            switch (ack.flag) {
                case 0:
                    LevelLogUtil.verbose(TAG, "send succeed for acked, seq:" + colIdx.seq + ",channel=" + channel);
                    postStatusDetailed(colIdx, 3, ack.chatId, 0, 0);
                    break;
                case 1:
                    postStatusDetailed(colIdx, 13, ack.chatId, 0, 0);
                    break;
                case 2:
                    postStatusDetailed(colIdx, 14, ack.chatId, 0, 0);
                    break;
                default:
                    LevelLogUtil.warn(TAG, "MsgSender unrecognized send ack " + (int) ack.flag);
                    break;
            }

            // The acked seq advances per chat, keyed by the unsigned fromUid. A larger ack.chatId
            // becomes the stored ack seq and sets the next send seq to one past it, replacing
            // whatever was cached. For example, a cached ack of 40 with an ack of 45 stores 45 and
            // a next seq of 46. Equal or smaller values are only logged.
            long chatId = ChatUtils.toUnsignedLong(ack.fromUid);
            if (!lastSeqByChat.containsKey(chatId)) {
                lastSeqByChat.put(chatId, ChatUtils.getAckSeq(context, chatId));
            }

            int prevSeq = lastSeqByChat.get(chatId);
            if (ack.chatId > prevSeq) {
                synchronized (this) {
                    lastSeqByChat.put(chatId, ack.chatId);
                    ChatUtils.setAckSeq(context, chatId, ack.chatId);
                    if (!nextSeqByChat.containsKey(chatId)) {
                        nextSeqByChat.put(chatId, ChatUtils.getSendSeq(context, chatId));
                    }
                    nextSeqByChat.put(chatId, ack.chatId + 1);

                    ChatUtils.setSendSeq(context, chatId, nextSeqByChat.get(chatId));
                }
            } else {
                LevelLogUtil.warn(TAG, "MsgSender new ack seq is smaller newSeq=" + ack.chatId + ", ackSeq=" + prevSeq);
            }

            // The ack-timeout entry is looked up by ack.toUid, the seq of the send. If no entry
            // exists, a SvcRequest(999, 999, 5920) report goes to the sender when one is
            // available.
            if (!DebugFlags.disableAckTimeout) {
                ResendTask rt = null;
                synchronized (pendingResends) {
                    rt = pendingResends.remove(ack.toUid);
                }

                if (rt == null) {
                    PushRouter client = messageHandler.getSender();
                    if (client != null) {
                        client.report(new SvcRequest(999, 999, 5920));
                    }
                }
            }
        } else if (uri == 436) {
            // An ack on uri 436 settles the key built from seqNo as uid and flags as seq, with
            // prevSeq -1, and always as status 3.
            IntTriple ack = new IntTriple();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            LevelLogUtil.debug(TAG, "MsgSender.removeSend ack force offline seq=" + ack.flags);
            MessageKey colIdx = new MessageKey();
            colIdx.uid = ack.seqNo;
            colIdx.seq = ack.flags;
            colIdx.prevSeq = -1;
            postStatus(colIdx, 3);
        } else if (uri == 517763) {
            // Group ack: res 200 or 453 gives status 3 and any other value gives 5, and the ack's
            // groupPreTime and sendTime are passed on for validation in applyStatus. The key uses
            // uid -1 and prevSeq -1, matching the group tasks built in sendMessage.
            GroupChatAck ack = new GroupChatAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            LevelLogUtil.debug(TAG, "MsgSender.removeSend ack group seq=" + ack.seq + " res=" + ack.res);
            // group ack
            MessageKey colIdx = new MessageKey();
            colIdx.seq = ack.seq;
            colIdx.uid = -1;
            colIdx.prevSeq = -1;
            final boolean sentOk;
            sentOk = ack.res == 200 || ack.res == 453;
            postStatusWithTime(colIdx, sentOk ? 3 : 5, ack.groupPreTime,
                    ack.sendTime);

            // A missing timeout entry for ack.seq sends a report tagged with this account's uid,
            // the seq and the current time.
            if (!DebugFlags.disableAckTimeout) {
                ResendTask rt = null;
                synchronized (pendingResends) {
                    rt = pendingResends.remove(ack.seq);
                }
                if (rt == null && !DebugFlags.disableAckTimeout) {
                    PushRouter client = messageHandler.getSender();
                    if (client != null) {
                        SvcRequest req_p = new SvcRequest(999, 999, 517763);
                        req_p.put("uid", String.valueOf(accountConfig.getUid()));
                        req_p.put("seqId", String.valueOf(ack.seq));
                        req_p.put("time", String.valueOf(System.currentTimeMillis()));
                        client.report(req_p);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for an empty list or when the message manager has no sender; otherwise reports
     * each expired task.
     */
    private void reportFailures(List<SendTask> taskList) {
        if (taskList == null || taskList.size() == 0) {
            return;
        }

        PushRouter client = messageHandler.getSender();
        if (client == null) {
            return;
        }
        for (SendTask pt : taskList) {
            reportFailure(pt);
        }
    }

    /**
     * Reports one expired send, tagged with the same uri its request used (517507 for group, 3360
     * for private) and with the seq as an unsigned decimal. For example, seq -1 becomes
     * "4294967295".
     */
    private void reportFailure(SendTask pt) {
        if (pt == null) {
            return;
        }

        boolean isGroup = ChatUtils.hasBothHalves(pt.message.chatId);
        SvcRequest req = new SvcRequest(isGroup ? 2 : 1, 1,
                isGroup ? 517507 : 3360);
        req.put("seqId", String.valueOf(pt.message.seq & 0xffffffffL));
        messageHandler.getSender().report(req);
    }

    /**
     * 發送前判斷是否可以發送
     */
    private boolean shouldSend(SendTask pt) {
        // Runs before the first send. A frozen or forbidden account may still send to official
        // uids; in any other case, and for a message whose remoteStatus equals 2147483549, status
        // 5 is posted and false is returned. The key is built the same way as in sendMessage, so
        // the posted status matches the queued task.
        FrozenInfo info = accountConfig.getFrozenInfo();
        MessageKey colIdx = new MessageKey();
        colIdx.seq = pt.seq;
        colIdx.prevSeq = pt.prevSeq;
        if (ChatUtils.hasBothHalves(pt.message.chatId)) {
            colIdx.uid = -1;
        } else {
            colIdx.uid = ChatUtils.getLowInt(pt.message.chatId);
        }

        if (!UidRanges.isOfficialUid(colIdx.uid) && info != null && (info.isFrozen() || info.isForbidden())) {
            LevelLogUtil.debug(TAG, "MsgSender# stop send because account status invalid, status:" + info.status);
            postStatus(colIdx, 5);
            return false;
        }

        if (pt.message.remoteStatus == 2147483549) {
            LevelLogUtil.debug(TAG, "MsgSender# stop send because remote was forbidden, status:"
                    + (info == null ? "null" : info.status));
            postStatus(colIdx, 5);
            return false;
        }
        return true;
    }
}

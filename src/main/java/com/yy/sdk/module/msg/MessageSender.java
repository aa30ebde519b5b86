/*
 * Sends one-to-one and group chat messages, retries them on a timer, and turns server acks into
 * final message states. saveAndSend and sendExisting give each message a seq (and, for one-to-one
 * chats, a prevSeq), then queue it as a PendingSend under a SendKey in pendingSends and
 * pendingKeys, both guarded by lock. On the work handler, scheduleResend restarts the 100 ms
 * resend timer and sendNext transmits at most one due message, picked by collectDueSends from the
 * RESEND_DELAYS schedule. onData receives the registered ack packets, builds a matching SendKey
 * and posts it to the handler as a RetrySendTask. finishSend removes the entry, stores the new
 * status and writes any notice.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.GroupDataReq;
import com.yy.sdk.protocol.groupchat.GroupQueryRes;
import com.yy.sdk.protocol.imchat.ChatHeaderPacket;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.imchat.ChatMessageEnvelope;
import com.yy.sdk.protocol.imchat.MultiRouteChatMsgAck;
import com.yy.sdk.protocol.login.KickOffNotify;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.MessageNotifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * MessageSender负责发送单聊和群聊消息，包含超时重发定时器，并处理服务器返回的发送回执。
 */
public class MessageSender implements PacketListener {
    private final static String TAG = "yymeet-message";
    /**
     * Entry i is the minimum wait after the previous transmission before transmission i+1; entry 0
     * lets the first send go at once. The waits run from the last send, not the first. Sends
     * happen at t=0, 1000, 4000, 9000 and 19000 ms, and the message fails at or after 29000 ms,
     * once the last entry has elapsed again.
     */
    private static final int[] RESEND_DELAYS = {0, // 0ms before first send
            1 * 1000, // +1s
            3 * 1000, // +3s
            5 * 1000, // +5s
            10 * 1000, // +10s
    };
    /**
     * Five transmissions at most, one per RESEND_DELAYS entry.
     */
    private static final int MAX_SEND_COUNT = RESEND_DELAYS.length;
    Handler handler;
    /**
     * Pending messages by key. Read and changed only while holding lock.
     */
    private HashMap<SendKey, PendingSend> pendingSends = new HashMap<SendKey, PendingSend>();

    /**
     * Holds the same keys as pendingSends. collectDueSends walks this set, and a key with no
     * pendingSends entry counts as failed. HashSet order is unspecified, so messages are not tried
     * in send order.
     */
    HashSet<SendKey> pendingKeys = new HashSet<SendKey>();
    final HashMap<Integer, Object> callbacks;
    /**
     * Guards pendingSends and pendingKeys only. nextSeqs and dbSeqs change inside methods
     * synchronized on this, which is a different monitor.
     */
    private final Object lock = new Object();
    /**
     * Per chat id, the next seq to hand out. Each change is also persisted with
     * ChatUtils.setSendSeq.
     */
    private HashMap<Long, Integer> nextSeqs = new HashMap<Long, Integer>();
    /**
     * Per chat id, a cache of the last server-acknowledged seq from ChatUtils.getAckSeq. A value
     * of 0 means no ack yet and becomes prevSeq -1.
     */
    private HashMap<Long, Integer> dbSeqs = new HashMap<Long, Integer>();

    /**
     * Posted 100 ms ahead by startResendTimer and removed by stopResendTimer.
     */
    Runnable resendTimerTask = new PendingCheckTask(this);

    private Connection connection;
    private MessageManager listener;
    private AppConfig config;
    private Context context;
    private MessageSaver messageStore;

    //deprecate
    private ImStatManager statCallback;

    /**
     * Registers for the ack uris before the work handler is fetched, so the handler field is only
     * set at the end of the constructor.
     */
    public MessageSender(Context context, Connection conn, AppConfig config, MessageManager listener) {
        this.context = context;
        this.connection = conn;
        this.config = config;
        this.listener = listener;
        messageStore = MessageSaver.getOrCreate(this.context, listener);

        callbacks = new HashMap<Integer, Object>();
        // These uris match the branches in onData: 3616 and 5920 are one-to-one acks, 436 is a
        // kick-off notify, 517763 is a group result, and 5408 is ignored.
        this.connection.registerHandler(3616, this);
        this.connection.registerHandler(5920, this);
        this.connection.registerHandler(5408, this);
        this.connection.registerHandler(436, this);
        this.connection.registerHandler(517763, this);
        // Queued sends, resend checks and posted ack results all run on this handler.
        handler = ThreadUtil.getWorkHandler();
    }

    @Deprecated
    public void setStatCallback(ImStatManager statMgr) {
        statCallback = statMgr;
    }

    /**
     * Marks every pending message with status 5, the timeout-failure code, and notifies the store,
     * then empties both collections. It calls no MessageUtils update, so the stored row keeps its
     * old status.
     */
    public void failAll() {
        synchronized (lock) {
            pendingKeys.clear();
            for (Map.Entry<SendKey, PendingSend> ent : pendingSends.entrySet()) {
                PendingSend pendingSend = ent.getValue();
                pendingSend.message.status = 5;
                messageStore.notifyStateChange(pendingSend.message);
            }
            pendingSends.clear();
        }
    }

    /**
     * On the first call for a chat, the seq starts from the persisted send seq. If no ack seq is
     * cached, it uses the login timestamp instead, and if that is 0 it uses uptimeMillis. Each
     * call returns the cached value and stores value+1 in memory and in storage. With a persisted
     * send seq of 500 and an ack seq of 480, it returns 500 and leaves 501.
     */
    private synchronized int nextSeq(long sid) {
        int seq = 0;
        // get next seq
        if (!nextSeqs.containsKey(sid)) {
            seq = ChatUtils.getSendSeq(context,sid);
            if (!dbSeqs.containsKey(sid)){
                dbSeqs.put(sid,ChatUtils.getAckSeq(context,sid));
            }
            //第一次通信时，seq 初始化为登录时间
            if (dbSeqs.get(sid) == 0){
                // With no acked seq yet, the login timestamp replaces the persisted send seq.
                seq = config.getLoginTimestamp();
            }
            // Last fallback, so the seq is never zero at the start. Narrowing uptimeMillis to int
            // can give any int value.
            if (seq == 0) {
                // first use uptimeMillis() for startMsgSeq, then it increases by one
                seq = (int) SystemClock.uptimeMillis();
            }
            nextSeqs.put(sid, seq);
        }

        seq = nextSeqs.get(sid);
        nextSeqs.put(sid, seq + 1);
        ChatUtils.setSendSeq(context,sid,seq + 1);
        return seq;
    }

    /**
     * Works like nextSeq plus prevSeq lookup, but has no uptimeMillis fallback. For group ids, seq
     * is the login timestamp plus the truncated msgId: login 1000 and msgId 7 give seq 1007, with
     * prevSeq -1. For one-to-one chats, prevSeq is the cached ack seq, with 0 mapped to -1.
     */
    public synchronized Pair<Integer, Integer> allocateSeqPair(long sid, long msgId) {
        int seq = -1;
        int prevSeq = -1;
        if (ChatUtils.isCompositeId(sid)) {
            seq = config.getLoginTimestamp() + (int)msgId;
            prevSeq = -1;
        } else {

            // get next seq
            if (!nextSeqs.containsKey(sid)) {
                seq = ChatUtils.getSendSeq(context, sid);
                if (!dbSeqs.containsKey(sid)){
                    dbSeqs.put(sid, ChatUtils.getAckSeq(context, sid));
                }

                if (dbSeqs.get(sid) == 0){
                    seq = config.getLoginTimestamp();    //seq 初始值要从登陆时间
                }
                nextSeqs.put(sid, seq);
            }

            seq = nextSeqs.get(sid);
            nextSeqs.put(sid, seq + 1);
            ChatUtils.setSendSeq(context, sid, seq + 1);

            // get prevSeq, duplicated initialize in nextSeq
            if (!dbSeqs.containsKey(sid)){
                dbSeqs.put(sid, ChatUtils.getAckSeq(context,sid));
            }
            // The dbSeqs check just above makes sure this get does not return null.
            prevSeq = dbSeqs.get(sid);
            if( prevSeq == 0) {
                prevSeq = -1;
            }
        }
        return Pair.create(seq, prevSeq);
    }

    /**
     * Runs sendExisting on the work handler instead of on the caller's thread.
     */
    public void sendAsync(YYMessage msg) {
        handler.post(new ExistingMessageTask(this, msg));
    }

    /**
     * Sets status 1, stores the message, assigns its seqs, queues it, and posts a ResendTask.
     * Returns the inserted row id, or -1 when nothing was inserted.
     */
    public long saveAndSend(YYMessage msg) {
        // Insert orginal message and update status to sending
        msg.status = 1;
        long id = -1;
        // Missed-call messages are never inserted, and an insert that throws also leaves id at -1.
        if (!(msg instanceof YYMissCallMessage)) {
            try {
                id = MessageUtils.insertMessageToChatOrCreate(context, msg, msg.chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Enqueue message and send later
        PendingSend pendingSend = new PendingSend();

        // The group seq comes from the row id. An id of -1 gives the login timestamp minus one.
        if (ChatUtils.isCompositeId(msg.chatId)) {
            msg.seq = config.getLoginTimestamp() + (int)id;
            msg.prevSeq = -1;
        } else {
            // prevSeq carries the last acked seq for the chat, or -1 when none is known.
            msg.seq = nextSeq(msg.chatId);
            if (!dbSeqs.containsKey(msg.chatId)){
                dbSeqs.put(msg.chatId, ChatUtils.getAckSeq(context,msg.chatId));
            }

            msg.prevSeq = dbSeqs.get(msg.chatId);
            if(msg.prevSeq == 0) {
                msg.prevSeq = -1;
            }
        }


        pendingSend.seq = (int) msg.seq;
        pendingSend.prevSeq = (int) msg.prevSeq;

        pendingSend.message = msg;
        pendingSend.sendCount = 0;
        // sendCount 0 makes collectDueSends treat this entry as a first send with no delay.
        pendingSend.lastSentTime = 0L;
        pendingSend.createdTime = SystemClock.elapsedRealtime();
        BaseLogger.debug(TAG,"MsgSender#send seq="+pendingSend.seq+", id="+msg.id+", prevSeq="+pendingSend.prevSeq);
        // In debug builds a zero seq throws here, before the message is queued.
        if (DebugFlags.DEBUG) {
            if (pendingSend.seq == 0) {
                throw new IllegalArgumentException("sending message's seq is zero:" + msg.content);
            }
        }
        synchronized (lock) {
            SendKey sendKey = new SendKey();
            sendKey.seq = pendingSend.seq;
            sendKey.prevSeq = pendingSend.prevSeq;
            // Group keys use sid -1 with the prevSeq of -1 assigned above, which is the form the
            // group result branch of onData builds. One-to-one keys use the chat id narrowed to
            // int.
            if (ChatUtils.isCompositeId(pendingSend.message.chatId)) {
                sendKey.sid = -1;
            } else {
                sendKey.sid = ChatUtils.toInt(pendingSend.message.chatId);
            }
            // A second message with an equal key replaces the first in pendingSends.
            pendingSends.put(sendKey, pendingSend);
            pendingKeys.add(sendKey);
        }

        // Posted so the timer restart and the first send run on the handler thread.
        handler.post(new ResendTask(this));

        return id;
    }

    /**
     * Runs on the handler via ExistingMessageTask. A message with seq 0 first takes its seqs from
     * the stored copy by id. If no stored copy exists, it logs and returns without queuing
     * anything.
     */
    final void sendExisting(YYMessage msg) {
        if (msg.seq == 0) {
            YYMessage v3Msg = MessageUtils.getMessageById(context, msg.id);
            if (v3Msg != null) {
                msg.seq = v3Msg.seq;
                msg.prevSeq = v3Msg.prevSeq;
            } else {
                BaseLogger.error(TAG, "send existing msg not exist! id=" + msg.id + ",content=" + msg.content);
                return;
            }
        }
        // The stored copy also had no seq, so a fresh one is assigned as in saveAndSend, using
        // msg.id for group chats.
        if (msg.seq == 0) {
            long id = msg.id;
            if (ChatUtils.isCompositeId(msg.chatId)) {
                msg.seq = config.getLoginTimestamp() + (int)id;
                msg.prevSeq = -1;
            } else {
                msg.seq = nextSeq(msg.chatId);
                if (!dbSeqs.containsKey(msg.chatId)){
                    dbSeqs.put(msg.chatId, ChatUtils.getAckSeq(context,msg.chatId));
                }

                msg.prevSeq = dbSeqs.get(msg.chatId);
                if(msg.prevSeq == 0) {
                    msg.prevSeq = -1;
                }
            }
        }
        // Moves the message back to status 1 in the database, the chat summary and the store
        // listeners before it is queued.
        msg.status = 1;
        MessageUtils.updateMessage(context, msg);
        ChatUtils.updateChatLastMsg(context, msg);
        messageStore.notifyStateChange(msg);

        PendingSend pendingSend = new PendingSend();
        pendingSend.seq = (int) msg.seq;
        pendingSend.prevSeq = (int) msg.prevSeq;
        pendingSend.message = msg;
        pendingSend.sendCount = 0;
        pendingSend.lastSentTime = 0L;
        pendingSend.createdTime = SystemClock.elapsedRealtime();
        BaseLogger.debug(TAG,"MsgSender#sendExisting seq="+pendingSend.seq+", id="+msg.id+", prevSeq="+msg.prevSeq);
        if (DebugFlags.DEBUG) {
            if (pendingSend.seq == 0) {
                throw new IllegalArgumentException("[DEBUG]sending message's seq is zero:" + msg.content);
            }
        }
        synchronized (lock) {
            SendKey sendKey = new SendKey();
            sendKey.seq = pendingSend.seq;
            sendKey.prevSeq = pendingSend.prevSeq;
            if (ChatUtils.isCompositeId(pendingSend.message.chatId)) {
                sendKey.sid = -1;
            } else {
                sendKey.sid = ChatUtils.toInt(pendingSend.message.chatId);
            }
            pendingSends.put(sendKey, pendingSend);
            pendingKeys.add(sendKey);
        }

        // Called directly, not posted, because this already runs on the handler thread.
        scheduleResend();
    }

    /**
     * Removes the first pending entry whose message has the same id, or the same nonzero seq and
     * uid. Only one entry is removed even if several match.
     */
    public void removeSendByMessage(YYMessage msg) {
        synchronized (lock) {
            for (Map.Entry<SendKey, PendingSend> entry : pendingSends.entrySet()) {
                PendingSend pendingSend = entry.getValue();
                YYMessage m = pendingSend.message;
                if (m.id == msg.id
                        || (m.seq == msg.seq
                        && m.uid == msg.uid
                        && m.seq != 0)) {
                    pendingSends.remove(entry.getKey());
                    pendingKeys.remove(entry.getKey());
                    // Leaving the loop right after removing from the map stops the entrySet
                    // iterator from failing on its next step.
                    break;
                }
            }
        }
    }

    /**
     * Chat id 0 is ignored. Matching keys are collected first and taken out of pendingSends after
     * the loop, so the map is not changed while it is being iterated.
     */
    public void cancelPendingForChat(long chatId) {
        if (chatId == 0) {
            return;
        }
        synchronized (lock) {
            List<SendKey> removeList = new ArrayList<SendKey>();
            for (Map.Entry<SendKey, PendingSend> entry : pendingSends.entrySet()) {
                PendingSend pendingSend = entry.getValue();
                if (pendingSend.message.chatId == chatId) {
                    removeList.add(entry.getKey());
                    pendingKeys.remove(entry.getKey());
                }
            }
            // pendingKeys was already cleaned inside the loop above, which is allowed because that
            // loop iterates pendingSends, not pendingKeys.
            for (SendKey sendKey : removeList) {
                pendingSends.remove(sendKey);
            }
        }
    }

    /**
     * Drops all pending sends without changing or announcing any message status, unlike failAll.
     */
    public void clearPending() {
        synchronized (lock) {
            pendingSends.clear();
            pendingKeys.clear();
        }
    }

    /**
     * Each call transmits at most one message, so messages that are due together go out on later
     * calls.
     */
    final void scheduleResend() {
        startResendTimer();
        sendNext();
    }

    private void startResendTimer() {
        // Removing the timer first keeps at most one timer post queued.
        handler.removeCallbacks(resendTimerTask);
        handler.postDelayed(resendTimerTask, 100L);
        BaseLogger.debug(TAG,"MsgSender.startResendTimer");
    }

    private void stopResendTimer() {
        if (handler != null) {
            handler.removeCallbacks(resendTimerTask);
            BaseLogger.debug(TAG,"MsgSender.stopResendTimer");
        }
    }

    /**
     * Walks pendingKeys under lock and returns the first due entry, after raising its sendCount
     * and setting lastSentTime to uptimeMillis. Keys with no entry, and entries that have used all
     * five sends and waited the last delay, are gathered as failures. These are reported and
     * finished with status 5 once the lock is released. The walk stops at the first due entry, so
     * failures later in the order are found on later calls. An empty set stops the timer and
     * returns null.
     */
    private PendingSend collectDueSends() {
        PendingSend to_send = null;
        long cur_time = SystemClock.uptimeMillis();
        ArrayList<SendKey> fails = new ArrayList<SendKey>();
        List<PendingSend> failPending = new ArrayList<PendingSend>();
        synchronized (lock) {
            // No pending keys means there is nothing to retry, so the timer stays off until the
            // next scheduleResend.
            if (pendingKeys.isEmpty()) {
                stopResendTimer();
                return null;
            }

            Iterator<SendKey> keyIterator = pendingKeys.iterator();
            while (keyIterator.hasNext()) {
                SendKey sendKey = keyIterator.next();
                to_send = pendingSends.get(sendKey);
                // After the fifth send at 19000 ms, this holds from 29000 ms on, since the last
                // delay is 10000 ms.
                if (to_send == null
                        || (to_send.sendCount >= MAX_SEND_COUNT
                        && cur_time >= to_send.lastSentTime + RESEND_DELAYS[MAX_SEND_COUNT - 1])) {
                    //retry failed for timeout
                    fails.add(sendKey);
                    if (to_send != null) {
                        failPending.add(to_send);
                    }
                    // Cleared so a failed entry is never returned, even when it is the last key
                    // checked.
                    to_send = null;
                    continue;
                }

                // first send of this message
                if (to_send.sendCount == 0) {
                    // The first send ignores RESEND_DELAYS[0] and goes out immediately.
                    to_send.sendCount++;
                    to_send.lastSentTime = cur_time;
                    break;
                }

                // Not due yet: either all sends are used but the final wait has not passed, or the
                // delay for the next send has not passed. With the last send at 1000 and sendCount
                // 2, this waits until 4000.
                if (to_send.sendCount >= MAX_SEND_COUNT
                        || cur_time < to_send.lastSentTime + RESEND_DELAYS[to_send.sendCount]) {
                    to_send = null;
                    continue;
                }
                to_send.sendCount++;
                to_send.lastSentTime = cur_time;
                break;
            }
        }
        // Failures are reported and finished outside lock, so the database writes in finishSend do
        // not hold it.
        reportFailures(failPending);
        for (SendKey fail : fails) {
            BaseLogger.warn(TAG, "send fail for timeout, seq:" + fail.seq);
            finishSend(fail, 5, 0, 0, 0);
        }
        return to_send;
    }

    /**
     * Returns false when collectDueSends finds nothing due. Otherwise it transmits the message on
     * the group or one-to-one path.
     */
    final boolean sendNext() {
        boolean ret = true;
        final PendingSend pendingSend = collectDueSends();

        if (pendingSend == null) {
            ret = false;
        } else {

            if (ChatUtils.isCompositeId(pendingSend.message.chatId)) {
                doSendGroupMsg(pendingSend);
                BaseLogger.debug(TAG,"MsgSender.send group normal seq=" + pendingSend.seq+", content:"+pendingSend.message.content);
            } else {
                doSendMsg(pendingSend);
                BaseLogger.debug(TAG,"MsgSender.send 1v1 chat message seq=" + pendingSend.seq);
            }
            List<YYMessage> msgsToAck = new ArrayList<>();
            msgsToAck.add(pendingSend.message);
            // Runs on every transmission, resends included.
            MessageNotifier.getInstance().with(context).notifyMessages(msgsToAck);
            // Only the first transmission raises status 1 to 2. Later resends, or a message
            // already at a higher status, cause no database write here.
            if (pendingSend.message.status < 2) {
                pendingSend.message.status = 2;
                if (!(pendingSend.message instanceof YYMissCallMessage)) {
                    MessageUtils.updateMessage(context, pendingSend.message);
                    ChatUtils.updateChatLastMsg(context, pendingSend.message);
                    messageStore.notifyStateChange(pendingSend.message);
                }
            }
        }
        return ret;
    }

    /**
     * Builds a one-to-one ChatHeaderPacket under uri 3360. Its resultCode field carries prevSeq.
     * sendCount has already been raised by collectDueSends, so the first send sees 1. Priority
     * grows with the attempt: sendCount 2 gives 1, 3 gives 2, 5 gives 4, and 1 or 4 give 0.
     */
    private void doSendMsg(PendingSend pendingSend) {
        final int seq = pendingSend.seq;
        ChatHeaderPacket header = new ChatHeaderPacket();
        header.header.needAck = true;
        header.header.msgType = 2;
        header.header.toUid = pendingSend.message.uid;    //to
        // Wall-clock milliseconds narrowed to int, so the value wraps.
        header.header.sendTime = (int) System.currentTimeMillis();
        header.header.seq = pendingSend.seq;    //当前消息序号
        // prevSeq travels in resultCode. The 5920 ack returns an ackSeq that becomes the key's
        // prevSeq.
        header.resultCode = pendingSend.prevSeq;
        ChatMessageBody msgBody = new ChatMessageBody();
        msgBody.text = pendingSend.message.content;
        // The body is marshalled little-endian, the same order onData uses for incoming data.
        final byte[] bb = new byte[msgBody.size()];
        final ByteBuffer bs = ByteBuffer.wrap(bb);
        bs.order(ByteOrder.LITTLE_ENDIAN);
        msgBody.marshall(bs);
        header.header.payload = bb;
        header.header.sid = ChatUtils.toInt(pendingSend.message.chatId);  //to
        header.seqId = config.getSeqId();
        header.reserved = FileUtil2.getLanguageCode(context);
        BaseLogger.info(TAG, "doSendMsg lang:" + header.reserved + ", sendCount=" + pendingSend.sendCount);
        final ByteBuffer fb_p = ProtoCodec.encode(3360, header);
        // The last allowed attempt gets the highest priority used here.
        if (pendingSend.sendCount == MAX_SEND_COUNT) {
            connection.sendWithPriority(fb_p, 4);
        } else if (pendingSend.sendCount == 3) {
            connection.sendWithPriority(fb_p, 2);
        } else if (pendingSend.sendCount == 2) {
            connection.sendWithPriority(fb_p, 1);
        } else {
            connection.sendWithPriority(fb_p, 0);
        }
    }

    /**
     * Maps YYMessage.typeOfMessage results 0 to 3 onto wire types 1 to 4. Any other result falls
     * back to 1.
     */
    private short messageType(String content) {
        short type = 1;
        int contentType = YYMessage.typeOfMessage(content);
        if (contentType == 0) {
            type = 1;
        } else if (contentType == 1) {
            type = 2;
        } else if (contentType == 2) {
            type = 3;
        } else if (contentType == 3) {
            type = 4;
        }
        return type;
    }

    /**
     * Builds a GroupDataReq under uri 517507 for the group in the low int of the chat id, using
     * that group's stored timestamp as appId. It is sent with plain send on every attempt, with no
     * priority.
     */
    private void doSendGroupMsg(PendingSend pendingSend) {
        BaseLogger.verbose(TAG, "MsgSender doSendGroupMsg sid:" + (ChatUtils.getLowInt(pendingSend.message.chatId) & 0xFFFFFFFFL));
        final int seq = (int) pendingSend.message.seq;

        GroupDataReq req = new GroupDataReq();
        req.uid = (ChatUtils.getLowInt(pendingSend.message.chatId));
        req.appId = GroupDbUtils.getTimestamp(context, req.uid);
        // The group result in onData returns this value as seqId, which rebuilds the SendKey with
        // sid -1.
        req.seqId = (int) pendingSend.message.seq;
        req.flag = messageType(pendingSend.message.content);
        ChatMessageBody msgBody = new ChatMessageBody();
        msgBody.text = pendingSend.message.content;
        msgBody.extra = (int) pendingSend.message.seq;
        final byte[] bb = new byte[msgBody.size()];
        final ByteBuffer bs = ByteBuffer.wrap(bb);
        bs.order(ByteOrder.LITTLE_ENDIAN);
        msgBody.marshall(bs);
        req.data = bb;
        final ByteBuffer fb_p = ProtoCodec.encode(517507, req);
        // Unlike doSendMsg, the send priority does not change between attempts.
        connection.send(fb_p);
    }

    /**
     * Shorthand for results that carry no server seq or group times.
     */
    private void postSendResult(final SendKey sendKey, final int status) {
        postSendResult(sendKey, status, 0, 0, 0);
    }

    /**
     * Group form: server seq 0, plus the group pre-time and send time.
     */
    private void postSendResult(final SendKey sendKey, final int status, final long grouppretime, final long sendTime) {
        postSendResult(sendKey, status, 0, grouppretime, sendTime);
    }

    /**
     * Hands the result to the work handler as a RetrySendTask instead of handling it on the thread
     * that called onData.
     */
    private void postSendResult(final SendKey sendKey, final int status, final int serverSeq,
                                final long grouppretime, final long sendTime) {
        handler.post(new RetrySendTask(this, sendKey, status, serverSeq, grouppretime, sendTime));
    }

    /**
     * Removes the key from both collections. A key that is no longer pending, such as a duplicate
     * ack or an already failed send, changes nothing. An unchanged status writes nothing.
     * Missed-call messages only get the new status in memory.
     */
    final void finishSend(SendKey sendKey, int status, int serverSeq, long grouppretime,
                          long sendTime) {
        PendingSend pendingSend;

        synchronized (lock) {
            pendingKeys.remove(sendKey);
            pendingSend = pendingSends.remove(sendKey);
        }

        boolean saveGroup = false;
        // Status 3 is an ack, 5 is a failure, and 13 and 14 are the two special one-to-one ack
        // kinds.
        if (pendingSend != null) {
            if (pendingSend.message.status != status) {
                pendingSend.message.status = status;

                // serverSeq is 0 for results that do not carry one, such as group results, 3616
                // acks and kick-offs.
                if (!(pendingSend.message instanceof YYMissCallMessage)) {
                    pendingSend.message.serverSeq = serverSeq;

                    if (ChatUtils.isCompositeId(pendingSend.message.chatId)) {
                        // Group times are kept only when they pass isValidGroupSendTime. Only then
                        // is the message also passed to listener.saveGroupMessage.
                        if (isValidGroupSendTime(grouppretime, sendTime)) {
                            pendingSend.message.groupPreTime = grouppretime;
                            pendingSend.message.time = sendTime;
                            saveGroup = true;
                        } else {
                            BaseLogger.error(TAG, "invaild groupmsg cur time:(" + pendingSend.message.toString() + ") in sendtime(" + sendTime + ")");
                        }
                    }
                    MessageUtils.updateMessage(context, pendingSend.message);
                    ChatUtils.updateChatLastMsg(context, pendingSend.message);
                    messageStore.notifyStateChange(pendingSend.message);

                    // 13 adds a notice with empty text to the chat. 14 adds one that repeats the
                    // sent message's text.
                    if (status == 13) {
                        saveNotFriendNotice(pendingSend.message.chatId);
                    } else if (status == 14) {
                        saveNoticeMessage(pendingSend.message.chatId, pendingSend.message.content);
                    }
                    if (saveGroup) {
                        listener.saveGroupMessage(pendingSend.message);
                    }
                }
            }
        }
    }

    /**
     * sendTime is in milliseconds and must be positive. When a login timestamp is known,
     * sendTime/1000 must be within 31,536,000 seconds (365 days) of it. For example,
     * 1,000,000,000,000 ms against a login of 1,000,100,000 differs by 100,000 s and passes.
     */
    private boolean isValidGroupSendTime(long grouppretime, long sendTime) {
        boolean bRet = false;
        do {
            if (sendTime <= 0) {
                BaseLogger.error(TAG, "isVaildGroupMessageSendTime false for pretime(" + grouppretime + ") sendtime(" + sendTime + ")");
                break;
            }

            int loginTs = config.getLoginTimestamp();
            if (loginTs != 0) {
                int recvSendTime = (int) (sendTime / 1000);
                BaseLogger.verbose(TAG, "isVaildGroupMessageSendTime recvSendtime(" + recvSendTime + ") loginTS(" + loginTs + ")");
                // A login timestamp of 0 skips this range check entirely.
                if (Math.abs(recvSendTime - loginTs) > 365 * 24 * 3600) {
                    BaseLogger.error(TAG, "isVaildGroupMessageSendTime false loginTs(" + loginTs + ")");
                    break;
                }
            }

            bRet = true;
        } while (false);

        return bRet;
    }

    /**
     * Stores a status-13 notice for the chat, with seq 0, direction 0, empty text and the chat id
     * narrowed to int as uid.
     */
    private void saveNotFriendNotice(long chatId) {
        BaseLogger.error(TAG, "saveMsgAckNotFriendAsYYNoticeMessage chatId=" + chatId);
        YYNoticeMessage notFriendNotice = new YYNoticeMessage();
        notFriendNotice.uid = (ChatUtils.toInt(chatId));
        notFriendNotice.direction = (0);
        notFriendNotice.status = (13);
        notFriendNotice.time = (System.currentTimeMillis());
        notFriendNotice.chatId = (chatId);
        notFriendNotice.seq = (0);
        notFriendNotice.setText("");
        messageStore.saveMessage(notFriendNotice);
    }

    /**
     * Same as saveNotFriendNotice but with status 14 and the given text.
     */
    private void saveNoticeMessage(long chatId, String content) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = (ChatUtils.toInt(chatId));
        notice.direction = (0);
        notice.status = (14);
        notice.time = (System.currentTimeMillis());
        notice.chatId = (chatId);
        notice.seq = (0);
        notice.setText(content);
        messageStore.saveMessage(notice);
    }

    /**
     * Decodes acks for the uris registered in the constructor and posts each result as a SendKey.
     * A key matches a pending send only if seq, prevSeq and sid are all equal.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean fromPush) {
        // Incoming data is read little-endian, the same order used for outgoing bodies.
        data.order(ByteOrder.LITTLE_ENDIAN);
        short channel = 0;
        // The channel is read only for push packets and is used only in log output.
        if (fromPush) {
            channel = ProtoCodec.readChannel(data);
        }

        if (uri == 3616) {
            ChatMessageEnvelope ack = new ChatMessageEnvelope();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData invalidProtocolData) {
                invalidProtocolData.printStackTrace();
                return;
            }
            BaseLogger.debug(TAG,"MsgSender.removeSend ack normal seq=" + ack.header.seq+",sendAck:"+ack.sendAck+",channel:"+channel);
            SendKey sendKey = new SendKey();
            sendKey.sid = (ack.header.sid);
            sendKey.seq = (ack.header.seq);
            // prevSeq -1 matches only pending entries queued with prevSeq -1.
            sendKey.prevSeq = -1;
            switch (ack.sendAck) {
                case 1:
                    postSendResult(sendKey, 13);
                    break;
                case 2:
                    postSendResult(sendKey, 14);
                    break;
                default:
                    postSendResult(sendKey, 3);
            }

        } else if (uri == 5920) {
            MultiRouteChatMsgAck ack = new MultiRouteChatMsgAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                return;
            }
            SendKey sendKey = new SendKey();
            sendKey.sid = ack.sid;
            sendKey.seq = ack.seq;
            // With ackSeq in the prevSeq slot, this ack matches the key built from the message's
            // own prevSeq.
            sendKey.prevSeq = ack.ackSeq;    //ackSeq
            switch (ack.ackType) {
                case 0:
                    BaseLogger.verbose(TAG, "send succeed for acked, seq:" + sendKey.seq+",channel="+channel);
                    postSendResult(sendKey, 3, ack.serverSeq, 0, 0);
                    break;
                case 1:
                    postSendResult(sendKey, 13, ack.serverSeq, 0, 0);
                    break;
                case 2:
                    postSendResult(sendKey, 14, ack.serverSeq, 0, 0);
                    break;
                default:
                    BaseLogger.warn(TAG, "MsgSender unrecognized send ack " + ack.ackType);
                    break;
            }

            //update sequence
            long sid = ChatUtils.toUnsignedLong(ack.sid);
            // This sequence update runs for every decoded 5920 ack, even when the ack type was not
            // recognized.
            if (!dbSeqs.containsKey(sid)){
                dbSeqs.put(sid, ChatUtils.getAckSeq(context,sid));
            }

            int oldSeq = dbSeqs.get(sid);
            // Only a higher server seq moves the cache forward. From a cached 480, a serverSeq of
            // 500 stores 500 as the ack seq and 501 as the next seq, both persisted. Equal or
            // lower values are only logged.
            if(ack.serverSeq > oldSeq) {    //只有更新最新的seq,防止同步逆序造成问题
                synchronized (this) {
                    dbSeqs.put(sid, ack.serverSeq);
                    ChatUtils.setAckSeq(context,sid, ack.serverSeq);
                    if(!nextSeqs.containsKey(sid)) {
                        nextSeqs.put(sid,ChatUtils.getSendSeq(context,sid));
                    }
                    nextSeqs.put(sid, ack.serverSeq + 1);   //set nextseq = ackseq + 1;
                    ChatUtils.setSendSeq(context, sid, nextSeqs.get(sid));
                }
            } else {
                BaseLogger.warn(TAG,"MsgSender new ack seq is smaller"+" newSeq="+ack.serverSeq+", ackSeq="+oldSeq);
            }

        } else if (uri == 5408) {
            // nothing to handle for this uri
        } else if (uri == 436) {
            // A kick-off notify closes the send it names with status 3, the same as a normal ack.
            KickOffNotify kickOff = new KickOffNotify();
            try {
                kickOff.unmarshall(data);
            } catch (InvalidProtocolData invalidProtocolData) {
                invalidProtocolData.printStackTrace();
                return;
            }
            BaseLogger.debug(TAG,"MsgSender.removeSend ack force offline seq=" + kickOff.seq);
            SendKey sendKey = new SendKey();
            sendKey.sid = (kickOff.sid);
            sendKey.seq = (kickOff.seq);
            sendKey.prevSeq = -1;
            // Keyed like a 3616 ack, so it matches only entries with prevSeq -1.
            postSendResult(sendKey, 3);
        } else if(uri == 517763) {
            GroupQueryRes groupMsgRes = new GroupQueryRes();
            try {
                groupMsgRes.unmarshall(data);
            } catch (InvalidProtocolData invalidProtocolData) {
                invalidProtocolData.printStackTrace();
                return;
            }
            BaseLogger.debug(TAG,"MsgSender.removeSend ack group seq=" + groupMsgRes.seqId+" res="+groupMsgRes.resCode);
            SendKey sendKey = new SendKey();
            sendKey.seq = groupMsgRes.seqId;
            sendKey.sid = -1;
            sendKey.prevSeq = -1;
            // Result codes 200 and 453 count as success (status 3). Every other code fails the
            // send with status 5.
            boolean successInt = groupMsgRes.resCode == 200 || groupMsgRes.resCode == 453;
            postSendResult(sendKey, successInt ? 3 : 5, groupMsgRes.preTime, groupMsgRes.sendTime);
        }
    }

    // reports sends that failed for timeout
    private void reportFailures(List<PendingSend> sends) {
        // A null or empty list reports nothing.
        if (sends == null || sends.size() == 0) {
            return;
        }
        for (PendingSend pendingSend : sends) {
            reportFailure(pendingSend);
        }
    }

    /**
     * Reports a timed-out send only when listener.getConnection returns a router. Group sends
     * report 2 with uri 517507, and one-to-one sends report 1 with uri 3360. The seq is sent as an
     * unsigned decimal string, so -1 becomes "4294967295".
     */
    private void reportFailure(final PendingSend send) {
        if (send == null) {
            return;
        }
        final PushRouter router = listener.getConnection();
        if (router != null) {
            boolean isGroup = ChatUtils.isCompositeId(send.message.chatId);
            SvcRequest req = new SvcRequest(isGroup ? 2 : 1, 1, isGroup ? 517507 : 3360);
            req.putExtra("seqId", String.valueOf(send.message.seq & 0xFFFFFFFFL));
            router.report(req);
        }
    }

    /**
     * sendCount counts the transmissions already made. lastSentTime is the uptimeMillis of the
     * latest one. seq and prevSeq repeat the message's values narrowed to int.
     */
    static class PendingSend {
        public YYMessage message;
        public int sendCount;
        public long lastSentTime;
        public long createdTime;
        public int seq;
        public int prevSeq;

        PendingSend() {
        }
    }

    /**
     * Equality and hash both cover seq, prevSeq and sid, so an ack must rebuild all three exactly
     * to find its pending send.
     */
    static class SendKey {
        public int seq;
        public int prevSeq;
        public int sid;

        SendKey() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SendKey obj = (SendKey) o;
            return seq == obj.seq && prevSeq == obj.prevSeq && sid == obj.sid;
        }

        @Override
        public int hashCode() {
            int result = sid;
            result = 31 * result + seq;
            result = 31 * result + prevSeq;
            return result;
        }
    }
}

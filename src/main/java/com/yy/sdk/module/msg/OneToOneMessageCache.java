/*
 * Puts incoming one-to-one chat messages into sequence order before storing them. Each message
 * carries seq and prevSeq. One whose prevSeq matches the chat's last known seq is saved at once;
 * one arriving after a gap is parked in a per-chat sorted list, and a fetch for the missing range
 * is sent through OneToOneMsgManager. Fetch replies are matched to pending requests by id, decoded
 * and merged into the parked list. The run that now follows on from the last seq is saved, and
 * that seq moves forward in memory and through ChatUtils. Missed-call messages become call records
 * and notifications instead of going to MessageSaver.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.protocol.imchat.ChatMessage;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.imchat.GetMissedChatMessageRes;
import com.yy.sdk.protocol.imchat.GetPassedChatMessageRes;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OneToOneMessageCache {
    Context context;
    private OneToOneMsgManager requester;
    PublicAccountMsgManager seqTracker;
    /**
     * Per chat, the messages received ahead of a gap, kept in ascending seq order by insertSorted
     * until the gap is filled or flushMessages forces them out.
     */
    private Map<Long, ArrayList<YYMessage>> messageCache = new HashMap<Long, ArrayList<YYMessage>>();
    /**
     * Per chat, the highest seq saved without a gap. It is loaded lazily from
     * ChatUtils.getReceiveSeq on first use, and -1 turns off gap checking for that chat.
     */
    private Map<Long, Integer> lastSeqMap = new HashMap<Long, Integer>();
    /**
     * Chats with a gap fetch in flight. A missing key reads as false in isProcessing, and false is
     * stored by removing the key.
     */
    private Map<Long, Boolean> processingMap = new HashMap<Long, Boolean>();
    /**
     * Outstanding fetches keyed by request id. A reply whose id is not here is ignored, and a
     * matching entry is removed once its reply is handled.
     */
    private Map<Integer, PendingRequest> requestMap = new HashMap<Integer, PendingRequest>();
    private AppUserInfoMgr userInfoFetcher;
    private MessageManager callSession;
    private int requestIdSeed = 0;
    private ImStatManager statReporter;


    public OneToOneMessageCache(Context ctx, OneToOneMsgManager manager, MessageManager callSession, AppUserInfoMgr userInfoFetcher) {
        this.context = ctx;
        requester = manager;
        this.userInfoFetcher = userInfoFetcher;
        this.callSession = callSession;
    }

    @Deprecated
    public void setStatReporter(ImStatManager statReporter) {
        this.statReporter = statReporter;
    }


    /**
     * Drops all parked messages, seq state and pending requests. requestIdSeed is kept, so ids
     * issued afterwards keep counting on from the old ones.
     */
    public void clear() {
        messageCache.clear();
        lastSeqMap.clear();
        processingMap.clear();
        requestMap.clear();
    }

    /**
     * Seeds from the wall clock truncated to int whenever the seed is zero or negative, then
     * returns consecutive values; a seed of 1000 yields 1000, 1001, 1002.
     */
    private int nextRequestId() {
        if (requestIdSeed <= 0) {
            requestIdSeed = (int) System.currentTimeMillis();
        }
        return requestIdSeed++;
    }

    public void setProcessing(long key, boolean value) {
        if (value) {
            processingMap.put(key, true);
        } else {
            processingMap.remove(key);
        }
    }

    public boolean isProcessing(long key) {
        Boolean b = processingMap.get(key);
        return (b == null) ? false : b;
    }


    /**
     * Routes one pushed message. With lastSeq 10, a message with prevSeq 13 and seq 14 is parked,
     * and requestMissedRange(chatId, 10, 13) asks for 3 messages.
     */
    public void cacheMessage(long chatId, YYMessage message) {
        if (message.prevSeq == 0) {
            saveMessage(message);
            return;
        }
        if (!lastSeqMap.containsKey(chatId))
            lastSeqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        int lastSeq = lastSeqMap.get(chatId);
        if (message.prevSeq == lastSeq || lastSeq == -1) {
            // In order, or no known last seq: save directly
            saveMessage(message);
            // The last seq only moves forward; with lastSeq -1, any non-negative seq becomes the
            // new last seq.
            if (message.seq > lastSeq)
                lastSeq = (int) message.seq;
            lastSeqMap.put(chatId, lastSeq);
            ChatUtils.setReceiveSeq(context, chatId, lastSeq);
            return;
        }
        // At or below the last seq the message was already saved, so it is discarded without being
        // cached.
        if (message.seq <= lastSeq) {
            BaseLogger.verbose("yymeet-message", "One2OneMsgCache checkMessageCache mMessageCacheMap size:" + messageCache.size());
            return;
        }
        ArrayList<YYMessage> cached = messageCache.get(chatId);
        if (cached == null) {
            cached = new ArrayList<YYMessage>();
            messageCache.put(chatId, cached);
        }
        // Passing true leaves an already-parked copy with the same seq untouched.
        insertSorted(message, cached, true);
        // While a fetch is in flight the message only waits here; the reply handler later walks
        // the whole parked list, this message included.
        if (isProcessing(chatId)) return;
        requestMissedRange(chatId, lastSeq, (int) message.prevSeq);
        BaseLogger.verbose("yymeet-message", "One2OneMsgCache checkMessageCache mMessageCacheMap size:" + messageCache.size());
    }

    /**
     * Handles a batch for one chat. With no known last seq, every message is saved as it is, and
     * those for which MessageUtils.fillIdIfExists returns true are marked non-notifying. Otherwise
     * the batch is sorted and chained: each message gets the previous one's seq as prevSeq, the
     * first gets the current last seq, and all are saved in order. An empty batch changes nothing.
     */
    public void cacheMessages(long chatId, List<YYMessage> messages) {
        if (!lastSeqMap.containsKey(chatId))
            lastSeqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        int lastSeq = lastSeqMap.get(chatId);
        if (lastSeq == -1) {
            for (YYMessage msg : messages) {
                if (MessageUtils.fillIdIfExists(context, msg)) {
                    msg.setCanNotification(false);
                }
                saveMessage(msg);
            }
            return;
        }
        Collections.sort(messages, new SeqComparator(this));
        if (!messages.isEmpty()) {
            int newSeq = lastSeq;
            for (int index = 0; index < messages.size(); ++index) {
                YYMessage msg = messages.get(index);
                msg.prevSeq = lastSeq;
                lastSeq = (int) msg.seq;
                saveMessage(msg);
                // The last seq is written to memory and ChatUtils each time a larger seq is saved,
                // so it ends at the batch's highest seq; last seq 10 with seqs 12 and 15 ends at
                // 15.
                if (msg.seq > newSeq) {
                    newSeq = (int) msg.seq;
                    lastSeqMap.put(chatId, newSeq);
                    ChatUtils.setReceiveSeq(context, chatId, newSeq);
                }
            }
            YYMessage first = messages.get(0);
            if (first.prevSeq != newSeq && newSeq != -1 && first.seq > newSeq)
                requestMissedRange(chatId, newSeq, (int) first.prevSeq);
            return;
        }
    }

    /**
     * Handles a missed-message fetch reply, where fromUid is the request id and count is the peer
     * uid. The messages are sorted, decoded and chained from the request's start seq. Those newer
     * than the last seq are merged into the parked list, and checkCachedMessages then saves
     * whatever has become contiguous.
     */
    public void handleMissedMessageResult(GetMissedChatMessageRes response) {
        long chatId = ChatUtils.toUnsignedLong(response.count);

        if (!requestMap.containsKey(response.fromUid)) {
            return;
        }

        Collections.sort(response.messages, new FetchSeqComparator(this));

        int startSeq = requestMap.get(response.fromUid).startSeq;
        // A start seq of 0 is turned back into -1, the marker for no known seq.
        startSeq = startSeq == 0 ? -1 : startSeq;
        requestMap.remove(response.fromUid);
        if(!lastSeqMap.containsKey(chatId))
            lastSeqMap.put(chatId,  ChatUtils.getReceiveSeq(context, chatId));
        int lastSeq =  lastSeqMap.get(chatId);

        ArrayList<YYMessage> cached = messageCache.get(chatId);
        if (cached == null) {
            cached = new ArrayList<YYMessage>();
            messageCache.put(chatId, cached);
        }
        ArrayList<YYMessage> messages = new ArrayList<YYMessage>();

        YYMessage message;
        ChatMessage chatMessage;
        ChatMessageBody messageBody;
        ByteBuffer buf;
        int prevSeq = startSeq;
        int max = -1;
        for (int index = 0; index < response.messages.size(); ++index) {
            chatMessage = response.messages.get(index);
            messageBody = new ChatMessageBody();
            // Each content buffer is decoded little-endian. An entry that fails to decode, or
            // whose text does not validate as a YYMessage, is skipped, and the next kept message
            // chains its prevSeq from the last one kept.
            buf = ByteBuffer.wrap(chatMessage.content);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            try {
                messageBody.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                continue;
            }

            message = YYMessage.getInstanceAndValidate(messageBody.text);
            if (message == null) {
                BaseLogger.error("yymeet-message", "One2OneMsgCache.handleGetMissedMessageResult parse failed:" + messageBody.text);
                continue;
            }

            message.uid = response.count;
            message.chatId = chatId;
            message.seq = chatMessage.seqId;
            message.direction = 1;
            message.status = 8;
            message.content = messageBody.text;
            message.time = FileUtil2.toMessageTime((long) chatMessage.extra);
            message.serverSeq = message.seq;
            message.prevSeq = prevSeq;
            prevSeq = (int) message.seq;
            if (prevSeq > max) {
                max = prevSeq;
            }
            messages.add(message);

        }

        // Walked from the highest seq down. With replace false, an already-parked message with the
        // same seq takes the fetched prevSeq, which links it into the chain.
        for (int i = messages.size() - 1; i >= 0; --i) {
            if (messages.get(i).seq > lastSeq) {
                insertSorted(messages.get(i), cached, false);
            }
        }

        // maxSeq -1 is passed when no message was kept (max stays -1) or when the highest fetched
        // seq equals the last seq; checkCachedMessages then saves everything still parked.
        this.checkCachedMessages(chatId, startSeq, max == lastSeq ? -1 : max);
    }

    /**
     * Handles a passed-message fetch reply, where hasMore is the request id and count2 is the peer
     * uid. The fetched messages are chained from the chat's current last seq (0 read as -1) and
     * merged into the parked list. The whole list is saved only if it has no gap; otherwise one
     * more range fetch is sent and the chat stays marked as processing.
     */
    public void handlePassedMessageResult(GetPassedChatMessageRes response) {
        long chatId = ChatUtils.toUnsignedLong(response.count2);

        if (!requestMap.containsKey(response.hasMore)) {
            return;
        }

        Collections.sort(response.messages2, new PassedSeqComparator(this));

        requestMap.remove(response.hasMore);
        if(!lastSeqMap.containsKey(chatId))
            lastSeqMap.put(chatId,  ChatUtils.getReceiveSeq(context, chatId));
        int temp = lastSeqMap.get(chatId);
        int startSeq = (temp == 0 ? -1 : temp);
        int lastSeq = lastSeqMap.get(chatId);

        ArrayList<YYMessage> cached = messageCache.get(chatId);
        if (cached == null) {
            cached = new ArrayList<YYMessage>();
            messageCache.put(chatId, cached);
        }
        ArrayList<YYMessage> messages = new ArrayList<YYMessage>();

        YYMessage message;
        ChatMessage chatMessage;
        ChatMessageBody messageBody;
        ByteBuffer buf;
        int prevSeq = startSeq;
        for (int index = 0; index < response.messages2.size(); ++index) {
            chatMessage = response.messages2.get(index);
            messageBody = new ChatMessageBody();
            buf = ByteBuffer.wrap(chatMessage.content);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            try {
                messageBody.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                continue;
            }

            message = YYMessage.getInstanceAndValidate(messageBody.text);
            if (message == null) {
                BaseLogger.error("yymeet-message", "One2OneMsgCache.handleGetPassedMessageResult parse failed:" + messageBody.text);
                continue;
            }

            message.uid = response.count2;
            message.chatId = chatId;
            message.seq = chatMessage.seqId;
            message.direction = 1;
            message.status = 8;
            message.content = messageBody.text;
            message.time = FileUtil2.toMessageTime((long) chatMessage.extra);
            message.serverSeq = message.seq;
            message.prevSeq = prevSeq;
            prevSeq = (int) message.seq;
            messages.add(message);

        }
        for(int i = messages.size() - 1; i >= 0; i--) {
            if(messages.get(i).seq > lastSeq) {
               insertSorted(messages.get(i), cached, false);
            }
        }

        // Any gap left in the cached chain triggers another fetch
        for(int i = 1; i < cached.size();i++) {
            YYMessage msg1 = cached.get(i - 1);
            YYMessage msg2 = cached.get(i);
            if(msg1.seq != msg2.prevSeq) {
                this.requestMissedRange(chatId, (int) msg1.seq, (int) msg2.prevSeq);
                return;
            }
        }


        // Reached only with a gap-free list, so saving in list order keeps seq order.
        for(YYMessage msg: cached) {
            saveMessage(msg);
        }

        // Only the in-memory last seq is updated here, to the highest parked seq, and the chat is
        // then released for new gap fetches.
        if(!cached.isEmpty()) {
            message = cached.get(cached.size() -1);
            lastSeqMap.put(chatId,(int) message.seq);
            messageCache.remove(chatId);
            setProcessing(chatId, false);
        }
    }

    /**
     * Saves every parked message for the chat regardless of gaps and takes the last one's seq as
     * the new last seq, then clears the processing flag. Nothing happens if nothing is parked.
     */
    public void flushMessages(long chatId) {
        ArrayList<YYMessage> messageList = messageCache.get(chatId);
        if (messageList != null && !messageList.isEmpty()) {
            for (YYMessage message : messageList) {
                saveMessage(message);
            }
            YYMessage lastMessage = messageList.get(messageList.size() - 1);
            lastSeqMap.put(chatId, (int) lastMessage.seq);
            messageCache.remove(chatId);
            setProcessing(chatId, false);
        }
    }

    /**
     * Starts the request at maxSeq and caps it at 150: 10 and 13 request 3, while 10 and 400
     * request 150. An empty range (count 0) just clears the processing flag.
     */
    private void requestMissedRange(long chatId, int minSeq, int maxSeq) {
       int count = (maxSeq - minSeq <= 150 )? maxSeq - minSeq: 150;
        if(count == 0)
            setProcessing(chatId, false);
        else
            sendGetMissedRequestWithCount(ChatUtils.toInt(chatId), maxSeq, (short)count);
    }

    /**
     * Needs a parked list for chatId to exist, which handleMissedMessageResult ensures. Walks the
     * list from its head, taking each message whose prevSeq equals the running last seq, and stops
     * at the first break or at maxSeq. Messages with prevSeq -2 ride along unless maxSeq is 0.
     * With last seq 10, minSeq 10, maxSeq 20 and parked (prev, seq) pairs (10,11), (11,12),
     * (13,14): 11 and 12 are saved, the last seq becomes 12, and 14 stays parked and triggers a
     * fetch from 12.
     */
    private void checkCachedMessages(long chatId, int minSeq, int maxSeq) {
        if (!lastSeqMap.containsKey(chatId))
            lastSeqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        int lastSeq = lastSeqMap.get(chatId);

        ArrayList<YYMessage> cached = messageCache.get(chatId);
        ArrayList<YYMessage> remain = new ArrayList<YYMessage>();

        // Stays 0 if no message continued the chain; nothing is then saved unless maxSeq is -1.
        int max = 0;
        for (YYMessage message : cached) {
            if (message.prevSeq == -2) {
                if (maxSeq != 0) {
                    remain.add(message);
                    continue;
                }
            } else {
                if (message.prevSeq == lastSeq) {
                    max = (int) message.seq;
                    remain.add(message);
                    lastSeq = (int) message.seq;
                    if (message.seq == maxSeq)
                        break;
                    continue;
                }
            }
            break;
        }
        // maxSeq -1 comes from a fetch that added nothing past the last seq, so every parked
        // message is saved anyway.
        if (maxSeq == -1 && cached.size() > 0) {
            BaseLogger.warn("yymeet-message", "All messages retrieved, but cached " + cached.size());
            remain.addAll(cached);
        }

        if (max != 0) {
            lastSeqMap.put(chatId, max);
            ChatUtils.setReceiveSeq(context, chatId, max);
            for (YYMessage message : remain) {
                saveMessage(message);
                cached.remove(message);
            }
        } else if (maxSeq == -1) {
            for (YYMessage message : remain) {
                saveMessage(message);
                cached.remove(message);
            }
        }

        if (cached.size() > 0) {
            // If the walk ended where the fetch began, fetching again would repeat the same
            // request, so the parked messages are dropped instead.
            if (minSeq != lastSeq) {
                this.sendGetMissedRequest(ChatUtils.toInt(chatId), lastSeq);
            } else {
                messageCache.remove(chatId);
                BaseLogger.error("yymeet-message", "Get missed message always from " + lastSeq);
            }
            return;
        }
        messageCache.remove(chatId);
    }

    /**
     * Inserts before the first entry with a larger seq whose prevSeq is non-negative, so an entry
     * with a negative prevSeq never becomes the insertion point. A seq already present is not
     * inserted again: with replace false the existing entry takes the new prevSeq, and with
     * replace true it stays as it was. Inserting seq 12 into 11, 14 gives 11, 12, 14.
     */
    private void insertSorted(YYMessage message, List<YYMessage> list, boolean replace) {
        int index;
        int size = list.size();
        boolean contain = false;
        for (index = 0; index < size; ++index) {
            if (message.seq < list.get(index).seq && list.get(index).prevSeq >= 0) {
                break;
            } else if (message.seq == list.get(index).seq) {
                if (!replace)
                    list.get(index).prevSeq = message.prevSeq;
                contain = true;
            }
        }
        if (!contain)
            list.add(index, message);
    }


    /**
     * Sends a fetch of up to 150 messages from startSeq, with -1 sent as 0. A pending request for
     * the same uid and start seq sent within the last 5 s suppresses the send. An older one is
     * resent under its old id with a fresh time, so the reply still matches requestMap.
     */
    private void sendGetMissedRequest(int uid, int startSeq) {
        startSeq = (startSeq == -1 ? 0 : startSeq);
        long curtime = SystemClock.uptimeMillis();

        PendingRequest request = null;
        Iterator iter = requestMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            PendingRequest value = (PendingRequest) entry.getValue();
            if (value.uid == uid) {
                if (value.startSeq == startSeq) {
                    // Same request sent within the last 5 seconds
                    if (value.sentTime + 5000 > curtime) {
                        BaseLogger.verbose("yymeet-message", "One2OneMsgCache requestGetMissedMessage already send");
                        return;
                    }
                    request = (PendingRequest) entry.getValue();
                    break;
                }
            }
        }
        if (request != null) {
            request.sentTime = curtime;
        } else {
            request = new PendingRequest();
            request.requestId = nextRequestId();
            request.chatId = ChatUtils.toUnsignedLong(uid);
            request.uid = uid;
            request.startSeq = startSeq;
            request.sentTime = curtime;

            requestMap.put(request.requestId, request);
        }

        requester.sendChatMsg(request.requestId, request.uid, startSeq, (short) 150);
    }

    /**
     * Same dedupe and bookkeeping as sendGetMissedRequest, but sends through sendOneToOneMsg with
     * the chat id and the given count.
     */
    private void sendGetMissedRequestWithCount(int uid, int startSeq, short count) {
        startSeq = (startSeq == -1 ? 0 : startSeq);
        long curtime = SystemClock.uptimeMillis();

        PendingRequest request = null;
        Iterator iter = requestMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            PendingRequest value = (PendingRequest) entry.getValue();
            if (value.uid == uid) {
                if (value.startSeq == startSeq) {
                    if (value.sentTime + 5000 > curtime) {
                        BaseLogger.verbose("yymeet-message", "One2OneMsgCache requestGetMissedMessage already send");
                        return;
                    }
                    request = (PendingRequest) entry.getValue();
                    break;
                }
            }
        }
        if (request != null) {
            request.sentTime = curtime;
        } else {
            request = new PendingRequest();
            request.requestId = nextRequestId();
            request.chatId = ChatUtils.toUnsignedLong(uid);
            request.uid = uid;
            request.startSeq = startSeq;
            request.sentTime = curtime;

            requestMap.put(request.requestId, request);
        }

        requester.sendOneToOneMsg(request.chatId ,request.requestId, request.uid, startSeq, count);
    }


    /**
     * Missed-call messages are handled only by saveMissCallIfNeeded, and all others go to
     * MessageSaver. setSeqTracker must be called first, because seqTracker is used without a null
     * check. The saved seq is reported to seqTracker only for uids it has synced.
     */
    public void saveMessage(YYMessage message) {
        if (!saveMissCallIfNeeded(message)) {
            MessageSaver.getOrCreate(context, callSession).saveMessage(message);
            int uid = ChatUtils.toInt(message.chatId);
            if(seqTracker.hasSyncedUid(uid)) {
                seqTracker.onPushMsg(uid, (int)message.seq);
            }
        }
    }

    public void setSeqTracker(PublicAccountMsgManager manager) {
        this.seqTracker = manager;
    }

    /**
     * One outstanding fetch. startSeq is stored after -1 is mapped to 0, and sentTime is
     * SystemClock uptime in ms, checked against the 5 s resend window.
     */
    static class PendingRequest {
        int requestId;
        long chatId;
        int uid;
        int startSeq;
        long sentTime;
    }

    /**
     * Returns false for anything but a YYMissCallMessage. Otherwise it builds a call record and
     * skips it when its id equals callSession.getUnreadCount() or CallRecordUtils already has it
     * for that sender. If not skipped, the record is saved now, or after a user info fetch when
     * the sender has no contact entry. Returns true in every missed-call case, so such messages
     * never reach MessageSaver.
     */
    public boolean saveMissCallIfNeeded(YYMessage message) {
        if (!(message instanceof YYMissCallMessage)) {
            return false;
        }
        YYMissCallMessage missCallMessage = (YYMissCallMessage) message;

        ChatMessageInfo missYYitem = new ChatMessageInfo();
        missYYitem.height = missCallMessage.getMissCallDrscId();
        missYYitem.sendState = missCallMessage.getMissCallType();
        missYYitem.width = 1;
        missYYitem.startTime = missCallMessage.time;
        missYYitem.count = 0;
        // Only status 8, the status given to fetched messages, yields a record not marked deleted.
        missYYitem.isDeleted = (missCallMessage.status == 8 ? false : true);
        missYYitem.type = 6;
        missYYitem.index = missCallMessage.getMissCallSenderUid();

        // The sender uid read as unsigned serves as the chat id that saveMissCallRecord inserts
        // with.
        missYYitem.endTime = ChatUtils.toUnsignedLong(missYYitem.index);

        BaseLogger.verbose("yymeet-message", "MsgReader saveYYMissCallMessage callType(" + missYYitem.sendState + ") endreason(" + missYYitem.type + ")");
        if (callSession.getUnreadCount() == missYYitem.height) {
            BaseLogger.info("yymeet-message", "MsgReader saveYYMissCallMessage return as the seq(" + missYYitem.height + ") is the same for last callsession curDrscId("
                    + callSession.getUnreadCount() + ")");
        } else if (CallRecordUtils.hasMissedCallBySeq(context, missYYitem.index, missYYitem.height)) {
            BaseLogger.info("yymeet-message", "MsgReader saveYYMissCallMessage return uid("
                    + (0xFFFFFFFFL & missYYitem.index) + ") seq(" + missYYitem.height
                    + ") curDrscId(" + callSession.getUnreadCount() + ")");
        } else {
            // Unknown sender: fetch the user info before saving the record
            if (ContactInfoUtils.contactInfoByUid(context, missYYitem.index) == null) {
                int[] uids = new int[1];
                uids[0] = missYYitem.index;

                // The record is saved later by MissCallUserInfoCallback, and only if the fetch
                // succeeds.
                userInfoFetcher.fetchUserInfo(uids, ContactColumns.allColumnsArray, new MissCallUserInfoCallback(this, missYYitem));
            } else {
                saveMissCallRecord(context, missYYitem, missYYitem.endTime);
            }
        }
        return true;
    }

    /**
     * Inserts using the field context and the record's own endTime. A failed insert is only
     * logged, and the missed-call notification is posted either way.
     */
    public void saveMissCallRecord(Context ctx, ChatMessageInfo missCallRecord, long chatId) {
        try {
            CallRecordUtils.insertWithChatId(context, missCallRecord, missCallRecord.endTime);
        } catch (RemoteException e) {
            BaseLogger.error("yymeet-message", "MsgReader saveYYMissCallMessage RemoteException");
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            BaseLogger.error("yymeet-message", "MsgReader saveYYMissCallMessage OperationApplicationException");
            e2.printStackTrace();
        }
        NotificationHelper.notifyMissedCall(context, missCallRecord);
    }
}

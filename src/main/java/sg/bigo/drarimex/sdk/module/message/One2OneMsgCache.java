/*
 * Keeps incoming one-to-one chat messages in receive-seq order for each chat before they are
 * stored. Each message carries a prevSeq: when it matches the chat's last received seq (seqMap,
 * loaded lazily from ChatUtils), the message is saved at once; otherwise it is held in messageMap
 * and a range request goes out through ChatManager. Replies are matched by requestId in
 * requestMap, decoded, merged into the held list with insertSorted, and then either saved where
 * the seqs link up or followed by another request. onMessage sends no new gap request for a chat
 * flagged in pendingMap. saveMessage sends missed-call messages to the call-record path and all
 * others to MessageCache; the maps are plain HashMaps with no locking in this class.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMissCallMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.FetchFlags;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatMessageItem;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.imchat.GetMissedChatMessageRes;
import sg.bigo.drarimex.sdk.protocol.imchat.MissedChatMessageBatchRes;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class One2OneMsgCache {
    Context context;
    private ChatManager requestSender;
    private MessageManager callSession;
    private UserInfoManager userInfoFetcher;
    private ImStatManager statSink;

    public One2OneMsgCache(Context context, ChatManager sender, MessageManager session, UserInfoManager fetcher) {
        this.context = context;
        this.requestSender = sender;
        this.callSession = session;
        this.userInfoFetcher = fetcher;
    }

    /**
     * Optional; every use of statSink checks it for null first.
     */
    public void setStatListener(ImStatManager stats) {
        statSink = stats;
    }

    /**
     * One outstanding range request. requestId keys requestMap and comes back as the reply's
     * seqId; uid and seq together identify a repeat request, and sentTime (uptime in ms) limits
     * resends to one per 5000 ms.
     */
    static class MissedRequest {
        int requestId;
        long chatId;
        int uid;
        int seq;
        long sentTime;
    }

    private int requestCounter = 0;

    /**
     * Seeds from the low 31 bits of wall time with bit 0 set, so the first id is positive and odd:
     * low bits of 1000 give 1001. After that, ids count up by one; once the counter passes
     * Integer.MAX_VALUE and wraps negative, the next call reseeds it.
     */
    private int nextRequestId() {
        if (requestCounter <= 0) {
            requestCounter = ((int) System.currentTimeMillis() & 0x7FFFFFFF) | 1;
        }

        return requestCounter ++;
    }

    /**
     * Per chat, messages held back because a gap comes before them, kept in ascending seq order by
     * insertSorted; the entry is removed when flushed or given up.
     */
    private Map<Long, ArrayList<YYMessage>> messageMap = new HashMap<Long, ArrayList<YYMessage>>();
    /**
     * Per chat, the in-memory receive seq, filled lazily from ChatUtils.getReceiveSeq; -1 turns
     * ordering off, so onMessage and onMessages save directly.
     */
    private Map<Long, Integer> seqMap = new HashMap<Long, Integer>();
    /**
     * Chats with a gap request in flight; a missing key reads as not pending.
     */
    private Map<Long, Boolean> pendingMap = new HashMap<Long, Boolean>();
    /**
     * Outstanding requests by requestId; an entry is removed when its reply arrives, and replies
     * whose seqId is not here are ignored.
     */
    private Map<Integer, MissedRequest> requestMap = new HashMap<Integer, MissedRequest>();

    public void setPending(long chatId, boolean pending) {
        if (pending) {
            pendingMap.put(chatId, true);
        } else {
            pendingMap.remove(chatId);
        }
    }

    public boolean isPending(long chatId) {
        Boolean pending = pendingMap.get(chatId);
        if (pending == null) {
            return false;
        } else {
            return pending;
        }
    }

    /**
     * Saves the message at once when its prevSeq is 0, when ordering is off (receive seq -1), or
     * when prevSeq matches the receive seq. Otherwise, with receive seq 10, a message with prevSeq
     * 12 and seq 13 is held, and range 10..12 is requested. A non-linking message with seq 10 or
     * lower is neither held nor saved.
     */
    public void onMessage(long chatId, YYMessage message) {
        if (statSink != null) {
            statSink.recordFailure(chatId, 1);
        }

        if (message.prevSeq == 0) {
            saveMessage(message);

            return;
        }

        // Loads the stored receive seq once per chat; later calls use the in-memory value.
        if (!seqMap.containsKey(chatId)) {
            seqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        }

        int receiveSeq = seqMap.get(chatId);

        if (message.prevSeq != receiveSeq && receiveSeq != -1) {
            if (message.seq > receiveSeq) {
                ArrayList<YYMessage> messageList = messageMap.get(chatId);
                if (messageList == null) {
                    messageList = new ArrayList<YYMessage>();
                    messageMap.put(chatId, messageList);
                }

                // Cache the message until the gap before it is filled
                insertSorted(message, messageList, true);
                // While the chat is pending, later out-of-order messages only join the held list
                // and send no further request.
                if (isPending(chatId)) {
                    return;
                }

                int fromRange = receiveSeq;
                int toRange = message.prevSeq;

                requestMissedRange(chatId, fromRange, toRange);
            }

            LevelLogUtil.verbose("xhalo-message", "One2OneMsgCache checkMessageCache mMessageCacheMap size:" + messageMap.size());
        } else {
            saveMessage(message);
            // The receive seq only moves forward, so a late message with a lower seq is saved
            // without lowering it.
            if (message.seq > receiveSeq) {
                receiveSeq = message.seq;
            }

            seqMap.put(chatId, receiveSeq);
            ChatUtils.setReceiveSeq(context, chatId, receiveSeq);
        }
    }

    /**
     * Treats the batch as contiguous. After sorting by seq, each message's prevSeq is rewritten to
     * the seq before it (the first gets the receive seq), and each is saved in turn while the
     * receive seq advances to the highest seq. With receive seq 5, seqs 8, 6, 7 are saved as 6, 7,
     * 8 with prevSeq 5, 6, 7, and the receive seq ends at 8.
     */
    public void onMessages(long chatId, List<YYMessage> array) {
        if (statSink != null) {
            statSink.recordFailure(chatId, array.size());
        }

        // Check for last seq
        if (!seqMap.containsKey(chatId)) {
            seqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        }

        int receiveSeq = seqMap.get(chatId);
        // With ordering off, a message already stored locally by seq and uid is still saved, but
        // with notification turned off.
        if (receiveSeq == -1) {
            for (YYMessage message : array) {
                if (MessageUtils.existsBySeqAndUid(context, message)) {
                    message.setCanNotification(false);
                }

                saveMessage(message);
            }
        } else {
            Collections.sort(array, new MessageSeqComparator(this));

            if (!array.isEmpty()) {
                int lastSeq = receiveSeq;

                for (int i = 0; i < array.size(); ++i) {
                    YYMessage message = array.get(i);

                    message.prevSeq = receiveSeq;
                    receiveSeq = message.seq;

                    saveMessage(message);

                    if (message.seq > lastSeq) {
                        lastSeq = message.seq;
                        seqMap.put(chatId, lastSeq);
                        ChatUtils.setReceiveSeq(context, chatId, lastSeq);
                    }
                }

                // check if new batch of message is contiguous or not
                YYMessage firstMessage = array.get(0);
                if (firstMessage.prevSeq != lastSeq && lastSeq != -1) {
                    if (firstMessage.seq > lastSeq) {
                        int fromRange = lastSeq;
                        int toRange = firstMessage.prevSeq;

                        requestMissedRange(chatId, fromRange, toRange);
                    }
                }
            }
        }
    }

    /**
     * Handles a batch reply whose seqId is in requestMap. Items are sorted by msgId and decoded,
     * their prevSeq values are chained from the receive seq, and those above the receive seq are
     * merged into the held list. At the first held pair whose seqs do not link, another range
     * request is sent and the list stays held. If every pair links, the whole list is saved, the
     * receive seq moves to the last seq, and the pending flag is cleared.
     */
    public void onPassedMessageResult(MissedChatMessageBatchRes result) {
        long chatId = ChatUtils.toUnsignedLong(result.uid);

        if (statSink != null) {
            statSink.recordFailure(chatId, result.messages.size());
        }

        // Check pending request
        if (requestMap.containsKey(result.seqId)) {
            Collections.sort(result.messages, new PassedSeqComparator(this));
            requestMap.remove(result.seqId);

            // Check for last seq
            if (!seqMap.containsKey(chatId)) {
                seqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
            }

            int receiveSeq = seqMap.get(chatId);
            // A receive seq of 0 becomes -1 only as the prevSeq of the first decoded message.
            if (receiveSeq == 0) {
                receiveSeq = -1;
            }

            // lastSeq keeps the unchanged receive seq and serves as the threshold for merging.
            int lastSeq = seqMap.get(chatId);

            // Add messages to message map
            ArrayList<YYMessage> messageList = messageMap.get(chatId);
            if (messageList == null) {
                messageList = new ArrayList<YYMessage>();
                messageMap.put(chatId, messageList);
            }

            ArrayList<YYMessage> localMessages = new ArrayList<YYMessage>();
            for (int i = 0; i < result.messages.size(); ++i) {
                ChatMessageItem item = result.messages.get(i);
                ChatRecordInfo info = new ChatRecordInfo();

                // Each item's content is a little-endian marshalled ChatRecordInfo. Items that
                // fail to unmarshal, or whose text is not a valid YYMessage, are skipped, and the
                // prevSeq chain links across them.
                ByteBuffer buffer = ByteBuffer.wrap(item.content);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                try {
                    info.unmarshall(buffer);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();

                    continue;
                }

                YYMessage message = YYMessage.getInstanceAndValidate(info.message);
                if (message == null) {
                    LevelLogUtil.error("xhalo-message", "One2OneMsgCache.handleGetPassedMessageResult parse failed:" + info.message);
                    continue;
                }

                // Envelope fields override what was parsed from the text: seq and serverSeq come
                // from msgId, and direction 1 and status 8 are set here.
                message.uid = result.uid;
                message.chatId = chatId;
                message.seq = item.msgId;
                message.direction = 1;
                message.status = 8;
                message.content = info.message;
                message.time = NetworkUtil.convertTime(item.timeStamp);

                message.serverSeq = message.seq;
                message.prevSeq = receiveSeq;

                receiveSeq = message.seq;
                localMessages.add(message);
            }

            // Merges from newest to oldest. Because useNegative is false, a message whose seq is
            // already held updates that message's prevSeq instead of adding a copy.
            for (int i = localMessages.size() - 1; i >= 0; --i) {
                if (localMessages.get(i).seq > lastSeq) {
                    insertSorted(localMessages.get(i), messageList, false);
                }
            }

            // Example: held seqs 11 (prevSeq 10) and 14 (prevSeq 13) do not link, since 11 != 13,
            // so range 11..13 is requested and nothing is saved yet.
            for (int i = 1; i < messageList.size(); ++i) {
                YYMessage prevMessage = messageList.get(i - 1);
                YYMessage currMessage = messageList.get(i);

                if (prevMessage.seq != currMessage.prevSeq) {
                    requestMissedRange(chatId, prevMessage.seq, currMessage.prevSeq);

                    return;
                }
            }

            // flush message list
            for (YYMessage message : messageList) {
                saveMessage(message);
            }

            if (!messageList.isEmpty()) {
                YYMessage lastMessage = messageList.get(messageList.size() - 1);
                // Only the in-memory receive seq is moved on this path; ChatUtils.setReceiveSeq is
                // not called here.
                seqMap.put(chatId, lastMessage.seq);

                messageMap.remove(chatId);

                setPending(chatId, false);
            }
        }
    }

    /**
     * Handles a range reply. The request's seq (0 becomes -1) starts the prevSeq chain, decoded
     * messages above the receive seq are merged into the held list, and handleMissedRange saves
     * whatever now links. maxSeq is the highest decoded seq, or -1 when nothing decoded; when it
     * equals the receive seq, -1 is passed, meaning nothing newer came back.
     */
    public void onMissedMessageResult(GetMissedChatMessageRes result) {
        long chatId = ChatUtils.toUnsignedLong(result.appId);

        if (statSink != null) {
            statSink.recordFailure(chatId, result.messages.size());
        }

        // Check pending request
        if (requestMap.containsKey(result.seqId)) {
            Collections.sort(result.messages, new ProtocolSeqComparator(this));
            int seq = requestMap.get(result.seqId).seq;
            if (seq == 0) {
                seq = -1;
            }

            requestMap.remove(result.seqId);

            // Check for last seq
            if (!seqMap.containsKey(chatId)) {
                seqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
            }

            int lastSeq = seqMap.get(chatId);

            // Add messages to message map
            ArrayList<YYMessage> messageList = messageMap.get(chatId);
            if (messageList == null) {
                messageList = new ArrayList<YYMessage>();
                messageMap.put(chatId, messageList);
            }

            ArrayList<YYMessage> localMessages = new ArrayList<YYMessage>();
            int prevSeq = seq;
            int maxSeq = -1;

            for (int i = 0; i < result.messages.size(); ++i) {
                ChatMessageItem item = result.messages.get(i);
                ChatRecordInfo info = new ChatRecordInfo();

                ByteBuffer buffer = ByteBuffer.wrap(item.content);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                try {
                    info.unmarshall(buffer);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();

                    continue;
                }

                YYMessage message = YYMessage.getInstanceAndValidate(info.message);
                if (message == null) {
                    LevelLogUtil.error("xhalo-message", "One2OneMsgCache.handleGetMissedMessageResult parse failed:" + info.message);
                    continue;
                }

                message.uid = result.appId;
                message.chatId = chatId;
                message.seq = item.msgId;
                message.direction = 1;
                message.status = 8;
                message.content = info.message;
                message.time = NetworkUtil.convertTime(item.timeStamp);

                message.serverSeq = message.seq;
                message.prevSeq = prevSeq;

                prevSeq = message.seq;
                if (prevSeq > maxSeq) {
                    maxSeq = prevSeq;
                }

                localMessages.add(message);
            }

            for (int i = localMessages.size() - 1; i >= 0; --i) {
                if (localMessages.get(i).seq > lastSeq) {
                    insertSorted(localMessages.get(i), messageList, false);
                }
            }

            handleMissedRange(chatId, seq, maxSeq == lastSeq ? -1 : maxSeq);
        }
    }

    /**
     * Saves every held message for the chat, whether or not the seqs link, sets the in-memory
     * receive seq to the last held seq, and clears the held list and pending flag. A missing or
     * empty list does nothing.
     */
    public void flushPending(long chatId) {
        ArrayList<YYMessage> messageList = messageMap.get(chatId);
        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        // flush message list
        for (YYMessage message : messageList) {
            saveMessage(message);
        }

        if (!messageList.isEmpty()) {
            YYMessage lastMessage = messageList.get(messageList.size() - 1);
            seqMap.put(chatId, lastMessage.seq);

            messageMap.remove(chatId);

            setPending(chatId, false);
        }
    }

    // Requests up to 150 messages ending before seqMax; an empty range clears the pending flag
    private void requestMissedRange(long chatId, int seq, int seqMax) {
        // count is the smaller of the gap and 150: seq 10 and seqMax 400 give a gap of 390, so 150
        // are requested; seq 10 and seqMax 12 give 2.
        int count = 150;
        int gap = seqMax - seq;
        if (gap <= 150) {
            count = gap;
        }

        if (count == 0) {
            setPending(chatId, false);
        } else {
            requestGetMissedWithCount(ChatUtils.getLowInt(chatId), seqMax, (short) count);
        }
    }

    // Saves the cached messages that now follow the receive seq without a gap
    private void handleMissedRange(long chatId, int prevSeq, int prevSeqMax) {
        // Check for last seq
        if (!seqMap.containsKey(chatId)) {
            seqMap.put(chatId, ChatUtils.getReceiveSeq(context, chatId));
        }

        // Expects a held list for the chat; onMissedMessageResult creates one before calling.
        int receiveSeq = seqMap.get(chatId);
        ArrayList<YYMessage> list = messageMap.get(chatId);
        ArrayList<YYMessage> saved = new ArrayList<YYMessage>();
        // Stays 0 unless at least one held message links to the receive seq, so 0 means the
        // receive seq did not advance.
        int lastReceive = 0;

        // Walks the held list in seq order, taking each message whose prevSeq equals the running
        // receive seq, until a link breaks or prevSeqMax is reached. With receive seq 10 and held
        // prevSeq/seq pairs 10/11, 11/12 and 14/15, it takes 11 and 12 and stops at 15.
        for (YYMessage message : list) {
            if (message.prevSeq == -2) {
                // messages with prevSeq -2 are taken without a seq check unless prevSeqMax is 0
                if (prevSeqMax != 0) {
                    saved.add(message);
                } else {
                    break;
                }
            } else {
                if (message.prevSeq == receiveSeq) {
                    lastReceive = message.seq;
                    saved.add(message);

                    receiveSeq = message.seq;

                    if (message.seq == prevSeqMax) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // nothing newer was returned but messages are still cached
        if (prevSeqMax == -1 && list.size() > 0) {
            LevelLogUtil.warn("xhalo-message", "All messages retrieved, but cached " + list.size());
            saved.addAll(list);
        }

        // The receive seq is persisted only when the walk advanced it; when prevSeqMax is -1, the
        // collected messages are saved even if none linked.
        if (lastReceive != 0) {
            seqMap.put(chatId, lastReceive);
            ChatUtils.setReceiveSeq(context, chatId, lastReceive);

            for (YYMessage message : saved) {
                saveMessage(message);
                list.remove(message);
            }
        } else if (prevSeqMax == -1) {
            for (YYMessage message : saved) {
                saveMessage(message);
                list.remove(message);
            }
        }

        // If messages remain and the walk moved the receive seq away from the request's seq, a
        // 150-message request starts from the new receive seq. If it did not move, the held
        // messages are dropped from memory rather than requesting the same start again.
        if (list.size() > 0) {
            if (prevSeq != receiveSeq) {
                requestGetMissed(ChatUtils.getLowInt(chatId), receiveSeq);
            } else {
                messageMap.remove(chatId);

                LevelLogUtil.error("xhalo-message", "Get missed message always from " + receiveSeq);
            }
        } else {
            messageMap.remove(chatId);
        }
    }

    /**
     * Inserts before the first held message with a higher seq and a prevSeq of 0 or more, or
     * appends at the end; held messages with a negative prevSeq do not stop the scan. A seq
     * already held is not inserted again, and with useNegative false the held copy takes the new
     * prevSeq. Held seqs 11 and 14 with a new 12 give 11, 12, 14.
     */
    private void insertSorted(YYMessage message, List<YYMessage> list, boolean useNegative) {
        int j;
        int size = list.size();

        boolean replaced = false;
        for (j = 0; j < size; ++j) {
            if (message.seq < list.get(j).seq && list.get(j).prevSeq >= 0) {
                break;
            }

            if (message.seq == list.get(j).seq) {
                if (!useNegative) {
                    list.get(j).prevSeq = message.prevSeq;
                }
                replaced = true;
            }
        }

        if (!replaced) {
            list.add(j, message);
        }
    }

    // 向服务器请求离线消息数据
    private void requestGetMissed(int uid, int seq) {
        // A seq of -1 (ordering off) is sent as 0.
        if (seq == -1) {
            seq = 0;
        }

        long now = SystemClock.uptimeMillis();
        Map.Entry<Integer, MissedRequest> entry = null;
        // Looks for an outstanding request with the same uid and seq. One sent less than 5000 ms
        // ago cancels this call; an older one is reused with its requestId and a fresh sentTime;
        // if none matches, a new entry is added.
        for (Iterator<Map.Entry<Integer, MissedRequest>> it = requestMap.entrySet().iterator(); it.hasNext(); ) {
            entry = it.next();

            if (entry.getValue().uid == uid && entry.getValue().seq == seq) {
                if (entry.getValue().sentTime + 5000 > now) {
                    LevelLogUtil.verbose("xhalo-message", "One2OneMsgCache requestGetMissedMessage already send");

                    return;
                }

                break;
            }

            // Reset on each miss, so entry is non-null after the loop only when a match was found.
            entry = null;
        }

        MissedRequest missedRequest;
        if (entry != null) {
            missedRequest = entry.getValue();
            missedRequest.sentTime = now;
        } else {
            missedRequest = new MissedRequest();
            missedRequest.requestId = nextRequestId();
            missedRequest.chatId = ChatUtils.toUnsignedLong(uid);
            missedRequest.uid = uid;
            missedRequest.seq = seq;
            missedRequest.sentTime = now;

            requestMap.put(missedRequest.requestId, missedRequest);
        }

        // Each call here asks for 150 messages starting from seq.
        requestSender.sendChat(missedRequest.requestId, missedRequest.uid, seq, (short) 150);
    }

    /**
     * Uses the same matching and requestMap upkeep as requestGetMissed, but with a caller-chosen
     * count, a resend stat, and sendMessage keyed by the chat id.
     */
    private void requestGetMissedWithCount(int uid, int seq, short count) {
        if (seq == -1) {
            seq = 0;
        }

        long now = SystemClock.uptimeMillis();
        Map.Entry<Integer, MissedRequest> entry = null;
        for (Iterator<Map.Entry<Integer, MissedRequest>> it = requestMap.entrySet().iterator(); it.hasNext(); ) {
            entry = it.next();

            if (entry.getValue().uid == uid && entry.getValue().seq == seq) {
                if (entry.getValue().sentTime + 5000 > now) {
                    LevelLogUtil.verbose("xhalo-message", "One2OneMsgCache requestGetMissedMessage already send");

                    return;
                }

                break;
            }

            entry = null;
        }

        MissedRequest missedRequest;
        if (entry != null) {
            missedRequest = entry.getValue();
            missedRequest.sentTime = now;
        } else {
            missedRequest = new MissedRequest();
            missedRequest.requestId = nextRequestId();
            missedRequest.chatId = ChatUtils.toUnsignedLong(uid);
            missedRequest.uid = uid;
            missedRequest.seq = seq;
            missedRequest.sentTime = now;

            requestMap.put(missedRequest.requestId, missedRequest);
        }

        if (statSink != null) {
            statSink.recordResend(missedRequest.chatId);
        }

        requestSender.sendMessage(missedRequest.chatId,
                missedRequest.requestId, missedRequest.uid, seq, count);
    }

    /**
     * Missed-call messages go to the call-record path; all others are written through the shared
     * MessageCache for this context and call session.
     */
    public void saveMessage(YYMessage message) {
        if (!saveMissCall(message)) {
            MessageCache cache = MessageCache.getOrCreate(context, callSession);
            cache.saveMessage(message);

            ChatUtils.getLowInt(message.chatId);
        }
    }

    /**
     * Returns true for every YYMissCallMessage, even one skipped as a repeat, so saveMessage never
     * also stores it as a chat message. The record is skipped when its getMissCallDrscId value
     * equals the call session's pending count, or when a call with that sender and id already
     * exists. Otherwise it is written at once if the sender is a known contact, or after a user
     * info fetch that writes it on success or failure.
     */
    public boolean saveMissCall(YYMessage message) {
        if (message instanceof YYMissCallMessage) {
            YYMissCallMessage yyMissCall = (YYMissCallMessage) message;

            MessageTypeResolver missCall = new MessageTypeResolver();
            missCall.duration = yyMissCall.getMissCallDrscId();
            missCall.msgType = yyMissCall.getMissCallType();
            missCall.height = 1;
            missCall.createTime = yyMissCall.time;
            missCall.chatType = 0;
            missCall.isDeleted = (yyMissCall.status != 8);
            missCall.status = 6;
            missCall.count = yyMissCall.getMissCallSenderUid();
            // updateTime holds the sender uid as an unsigned long and later serves as the record's
            // chat id: uid -1 gives 4294967295.
            missCall.updateTime = ChatUtils.toUnsignedLong(missCall.count);

            LevelLogUtil.verbose("xhalo-message", "MsgReader saveYYMissCallMessage callType("
                    + missCall.msgType + ") endreason(" + missCall.status + ")");

            if (callSession.getPendingCount() == missCall.duration) {
                LevelLogUtil.info("xhalo-message", "MsgReader saveYYMissCallMessage return as the seq(" + missCall.duration + ") is the same for last callsession curDrscId(" + callSession.getPendingCount() + ")");
            } else if (CallRecordUtils.hasCallWithSeq(context, missCall.count, missCall.duration)) {
                LevelLogUtil.info("xhalo-message", "MsgReader saveYYMissCallMessage return uid(" + (missCall.count & 0xFFFFFFFFL) + ")" + " seq(" + missCall.duration + ") curDrscId(" + callSession.getPendingCount() + ")");
            } else {
                Object local = ContactInfoUtils.getContactInfoByUid(context, missCall.count);
                if (local == null) {
                    userInfoFetcher.fetchUserInfo(new int[]{ missCall.count }, FetchFlags.DEFAULT, new UserInfoFetchCallback(this, missCall));
                } else {
                    saveMissCallRecord(context, missCall, missCall.updateTime);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Inserts the record with this.context and its updateTime as chat id, then posts a missed-call
     * notification. Insert exceptions are logged, and the notification is still posted.
     */
    public void saveMissCallRecord(Context context,
            MessageTypeResolver missCallRes, long chatId) {
        try {
            CallRecordUtils.insertWithChatId(this.context, missCallRes, missCallRes.updateTime);
        } catch (RemoteException e) {
            LevelLogUtil.error("xhalo-message", "MsgReader saveYYMissCallMessage RemoteException");
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            LevelLogUtil.error("xhalo-message", "MsgReader saveYYMissCallMessage OperationApplicationException");
            e.printStackTrace();
        }
        NotifyUtil.notifyMissCall(this.context, missCallRes);
    }

    /**
     * Drops held messages, receive seqs and pending flags. requestMap is kept, so replies to
     * requests already sent still match, and receive seqs reload from ChatUtils on next use.
     */
    public void clearAll() {
        messageMap.clear();
        seqMap.clear();
        pendingMap.clear();
    }

}

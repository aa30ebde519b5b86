/*
 * Keeps each chat's incoming group messages in send order, using each message's groupPreTime as a
 * link to the time of the message before it. New messages pass a timestamp check and go into a
 * sorted per-chat cache. They are saved from the head of that cache for as long as the links match
 * lastTextTimes; at the first gap a missed-message request is sent and tracked in pendingResends,
 * which handleResendMessages resends and finally expires, saving the waiting messages anyway.
 * Missed-message and history responses are decoded into messages here, and signal payloads become
 * notice messages through parseSignalMessage with duplicate checks. Follow-up work is posted as
 * runnables on one shared handler, and while a chat has an entry in pendingFetches its incoming
 * messages are only buffered.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.group.GroupDBHandler;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.groupchat.ChatRoomNotifyReq;
import com.yy.sdk.protocol.groupchat.ChatRoomPayload;
import com.yy.sdk.protocol.groupchat.GroupInfoRes;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupLeavePacket;
import com.yy.sdk.protocol.groupchat.GroupMemberListRes;
import com.yy.sdk.protocol.groupchat.GroupNameModifyPacket;
import com.yy.sdk.protocol.groupchat.GroupSyncRes;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.MessageCenter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public class GroupMsgCache {
    Handler handler;
    Context context;
    AppConfig account;

    /**
     * Per chat, messages that were accepted but not yet saved, kept in ascending time order by
     * insertIntoCache; a chat's entry is removed once it empties.
     */
    Map<Long, Vector<YYMessage>> orderedCache;

    // messages held back while a fetch for the chat is pending
    Map<Long, Vector<YYMessage>> bufferedMessages;


    /**
     * Outstanding missed-message requests keyed by their request seq; handleResendMessages
     * replaces this map with a rebuilt one on each pass.
     */
    private Map<Integer, ResendEntry> pendingResends;

    /**
     * Per chat count of handled new messages, starting at 1, read and advanced by checkUpdateTs.
     */
    private Map<Long, Integer> updateCounters;

    /**
     * A key here marks a chat whose messages are buffered instead of handled, and both response
     * handlers bail out for such chats; the stored value is not read in this class.
     */
    Map<Long, Integer> pendingFetches = new HashMap<Long, Integer>();

    /**
     * Runnables posted through scheduleTask, keyed by chat id so that a newer task can cancel the
     * older one for the same chat.
     */
    HashMap<Long, Runnable> delayedTasks = new HashMap<Long, Runnable>();

    /**
     * Per chat time of the last message saved or passed in order; the values 0 and -1 are treated
     * as unknown.
     */
    Map<Long, Long> lastTextTimes;

    /**
     * Chats that already have a ChatCheckTask posted; scheduleChatCheck skips any chat listed
     * here.
     */
    List<Long> scheduledChats;

    GroupMsgManager protocolClient;

    MessageManager chatSession;
    private ImStatManager statReporter;
    MessageSaver messageSaver;
    /**
     * Last request sequence number handed out; nextSeq seeds it from the clock whenever it is 0.
     */
    public int seqCounter = 0;
    /**
     * Duplicate guard for live signal packets, obtained from the protocol client and set up with
     * the same key and size in the constructor and in reset.
     */
    private ReplayGuard pushRegistry;

    /**
     * True once flushTask has been posted by scheduleFlush, so it is posted only once; reset sets
     * it back to false.
     */
    boolean flushScheduled = false;
    Runnable flushTask;

    Runnable cleanupTask;

    /**
     * Tracks one missed-message request: seq is its request id, retryCount counts
     * handleResendMessages passes, lastTime is the start of the requested range, message is the
     * cached message waiting for the gap, and responded is set when a matching response arrives.
     */
    private class ResendEntry {
        int seq;
        int retryCount;
        long lastTime;
        YYMessage message;
        boolean responded;
    }

    /**
     * Builds empty maps and creates the two handler runnables once, so that reset and
     * scheduleFlush can remove them by identity.
     */
    public GroupMsgCache(GroupMsgManager protocolClient,
                         Context context, AppConfig account, MessageManager chatSession) {
        this.protocolClient = protocolClient;
        this.account = account;
        this.context = context;
        this.chatSession = chatSession;

        pendingResends = new HashMap<Integer, ResendEntry>();
        orderedCache = new HashMap<Long, Vector<YYMessage>>();
        bufferedMessages = new HashMap<Long, Vector<YYMessage>>();
        lastTextTimes = new HashMap<Long, Long>();
        scheduledChats = new ArrayList<Long>();
        updateCounters = new HashMap<Long, Integer>();
        messageSaver = MessageSaver.getOrCreate(context, chatSession);
        handler = ThreadUtil.getHandler();
        this.flushTask = new PendingSendTask(this);
        this.cleanupTask = new GroupOfflineTimerTask(this);
        pushRegistry = this.protocolClient.getProtocol();
        pushRegistry.setMaxSize(519811, 100);
    }

    @Deprecated
    public void setStatReporter(ImStatManager statReporter) {
        this.statReporter = statReporter;
    }

    /**
     * Cancels both posted runnables and clears the per-chat caches, counters and pending fetches,
     * while pendingResends, scheduledChats and delayedTasks keep their contents. The guard key is
     * removed and then set up again with the constructor's limit.
     */
    public void reset() {
        BaseLogger.debug("yymeet-message", "GroupMsgCache reset.");
        this.flushScheduled = false;
        handler.removeCallbacks(this.flushTask);
        handler.removeCallbacks(this.cleanupTask);
        this.orderedCache.clear();
        this.bufferedMessages.clear();
        this.lastTextTimes.clear();
        this.updateCounters.clear();
        this.pendingFetches.clear();
        pushRegistry.remove(519811);
        pushRegistry.setMaxSize(519811, 100);
    }

    /**
     * Buffered messages are kept per chat in arrival order and are not checked or cached at this
     * point.
     */
    public void addGroupMessage(YYMessage msg, long chatId) {
        BaseLogger.verbose("yymeet-message", "addGroupMessage time:" + msg.time + ", preTime:"
                + msg.groupPreTime + ", sid:" + (ChatUtils.getLowInt(chatId) & 0xFFFFFFFFL) + ", text:" + msg.content);
        if (pendingFetches.containsKey(chatId)) {
            Vector<YYMessage> messages = bufferedMessages.get(chatId);
            if (messages == null) {
                messages = new Vector<YYMessage>();
                bufferedMessages.put(chatId, messages);
            }
            messages.add(msg);
        } else {
            handleNewMessage(msg, chatId);
        }
    }

    /**
     * The 30000 ms check and the counter run for every message, valid or not, so a rejected
     * message still counts toward checkUpdateTs.
     */
    void handleNewMessage(YYMessage msg, long chatId) {
        if (isMessageValid(msg, chatId)) {
            flushCachedMessages(msg, chatId);
        }

        scheduleChatCheck(chatId, 30000);
        checkUpdateTs(chatId);
    }


    // posts a group info fetch for the chat on the handler thread
    public void scheduleCheck(long chatId) {
        handler.post(new GroupInfoFetchTask(this, chatId));
    }

    /**
     * Matches the response to its ResendEntry by seqId and ignores the response when no entry is
     * found. It turns members newer than the chat's last known time into messages and hands them
     * all to messageSaver in one batch. The entry is only marked responded; handleResendMessages
     * removes it on its next pass and then saves the cached messages that waited on the gap.
     */
    public void handleMissedMessagesResponse(GroupMemberListRes res) {
        long chatId = ChatUtils.packIds(res.appId, res.uid);
        if (pendingFetches.containsKey(chatId)) {
            // not expected
            return;
        }

        // Caches the database value even when it is 0, while isMessageValid caches only nonzero
        // values.
        long lastTextMsgTs;
        if (!lastTextTimes.containsKey(chatId)) {
            lastTextMsgTs = GroupDbUtils.getLastTextMsgTs(this.context, res.appId);
            lastTextTimes.put(chatId, lastTextMsgTs);
        } else {
            lastTextMsgTs = lastTextTimes.get(chatId);
        }

        long maxTimestamp = 0l;
        Vector<YYMessage> messageVector = new Vector<YYMessage>();
        Vector<Long> timestamps = new Vector<Long>();
        ResendEntry resendEntry = pendingResends.get(res.seqId);
        if (resendEntry == null) {
            return;
        }
        resendEntry.responded = true;
        // res.timestamp is used as the total number of messages in the range, and rest is how many
        // of them were not returned. Example: a total of 200 with 150 members gives rest 50, shown
        // as one union placeholder that spans from the requested start time to the first returned
        // member's time and is added first in the batch.
        int rest = res.timestamp - res.members.size();
        if (rest > 0 && res.timestamp > 0 && res.members.size() > 0 && resendEntry != null && resendEntry.lastTime != 0 && resendEntry.lastTime != -1) {
            YYUnionMessage unionMsg = new YYUnionMessage();
            unionMsg.startTs = resendEntry.lastTime;
            unionMsg.endTs = res.members.get(0).timestamp;
            unionMsg.total = rest;
            unionMsg.totalMsgs = unionMsg.total;
            unionMsg.uid = this.account.getUid();
            unionMsg.chatId = chatId;
            unionMsg.direction = 1;
            unionMsg.genMessageText();
            BaseLogger.verbose("yymeet-message", "GroupMsgCache unionMsg sid:" + (res.appId & 0xFFFFFFFFL)
                    + ", " + unionMsg.toString());
            // Status is 16 when the chat id equals chatSession.getCurrentUid() and 17 otherwise;
            // every message saved in this class uses this same choice.
            unionMsg.status = ((unionMsg.chatId == chatSession.getCurrentUid())) ? 16
                    : 17;
            messageVector.add(unionMsg);
        }



        for (ChatRoomPayload chatRoomPayload : res.members) {
            // Assigned before the null check, so it ends as the timestamp of the last member in
            // the list, even when that member has no payload.
            maxTimestamp = chatRoomPayload.timestamp;
            if (chatRoomPayload.payload == null) {
                continue;
            }

            // same msg timestamp ignore
            if (timestamps.contains(chatRoomPayload.timestamp)) {
                BaseLogger.verbose("yymeet-message", "GroupMsgCache ignore sid:" + (res.appId & 0xFFFFFFFFL) + ", sendTime:" + chatRoomPayload.timestamp);
                continue;
            } else
                timestamps.add(chatRoomPayload.timestamp);

            // opType 5 marks a signal payload that is kept as raw bytes, lower values are decoded
            // as a little-endian ChatMessageBody whose text is used, and anything above 5 is
            // skipped.
            if (chatRoomPayload.opType > 5) {
                BaseLogger.error("yymeet-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype(" + chatRoomPayload.opType + ") unknown.");
                continue;
            }

            boolean isSignalMsg = (chatRoomPayload.opType == 5);

            String payloadMsg;
            if (isSignalMsg) {
                payloadMsg = new String(chatRoomPayload.payload);
            } else {
                ChatMessageBody cmBody = new ChatMessageBody();
                try {
                    ByteBuffer p = ByteBuffer.wrap(chatRoomPayload.payload);
                    p.order(ByteOrder.LITTLE_ENDIAN);
                    cmBody.unmarshall(p);
                } catch (InvalidProtocolData ex) {
                    ex.printStackTrace();
                    continue;
                }

                payloadMsg = cmBody.text;
            }

            // Only members strictly newer than the chat's last known time become messages.
            if (lastTextMsgTs < chatRoomPayload.timestamp
                    && (resendEntry == null || resendEntry.seq == res.seqId)) {
                try {
                    YYMessage msg = YYMessage.getInstanceAndValidate(payloadMsg);
                    if (msg == null) {
                        BaseLogger.error("yymeet-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:" + payloadMsg);
                        continue;
                    }

                    if (isSignalMsg) {
                        msg.setSignalMsg(true);
                    }

                    // Sender id, chat id and the payload timestamp, used as both time and seq,
                    // overwrite whatever the parsed text carried.
                    msg.uid = chatRoomPayload.appId;
                    msg.chatId = chatId;

                    msg.direction = 1;
                    msg.status = 17;
                    msg.content = payloadMsg;
                    msg.signalData = chatRoomPayload.payload;
                    msg.time = chatRoomPayload.timestamp;
                    msg.seq = chatRoomPayload.timestamp;

                    BaseLogger.verbose("yymeet-message",
                            "handleGetMissedGroupChatMessageRes msg time:" + msg.time + ", " + "sid:"
                                    + (ChatUtils.getLowInt(chatId) & 0xFFFFFFFFL) + ", "
                                    + "sender:" + (chatRoomPayload.appId & 0xFFFFFFFFL) + ", myUid:" + (this.account.getUid() & 0xFFFFFFFFL));


                    if (msg.isSignalMsg()) {
                        // A signal payload is replaced by the notice that parseSignalMessage
                        // builds, and is dropped when that returns null.
                        YYMessage message = parseSignalMessage(msg.signalData, false);
                        if (message != null) {
                            messageVector.add(message);
                        }
                    } else {
                        // messages sent by myself are outgoing
                        if (chatRoomPayload.appId == this.account.getUid()) {
                            msg.direction = 0;
                        }
                        messageVector.add(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                BaseLogger.verbose("yymeet-message", "GroupMsgCache GetMissedRes ignore sid:" + (res.appId & 0xFFFFFFFFL)
                        + ", message:" + payloadMsg + ", lastTextMsgTs:" + lastTextMsgTs
                        + ", sendTime:" + chatRoomPayload.timestamp);

            }
        }// end for

        // Moves the last known time only forward, using the last member's timestamp.
        if (maxTimestamp != 0 && lastTextMsgTs < maxTimestamp) {
            lastTextTimes.put(chatId, maxTimestamp);
        }
        messageSaver.saveMessages(messageVector);
    }

    /**
     * Returns true when the member list is empty.
     */
    boolean allMessagesFromSelf(GroupMemberListRes listRes) {
        boolean isFromSelf = true;
        for (ChatRoomPayload chatRoomPayload : listRes.members) {
            if (chatRoomPayload.appId != this.account.getUid()) {
                isFromSelf = false;
                break;
            }
        }
        return isFromSelf;
    }

    /**
     * Posts the task at once; the map keeps only the latest task per key, so cancelTask can remove
     * it from the handler before it runs.
     */
    public void scheduleTask(Runnable task, long retryLater) {
        delayedTasks.put(Long.valueOf(retryLater), task);
        handler.post(task);
    }

    public void cancelTask(long retryLater) {
        Long key = Long.valueOf(retryLater);
        Runnable task = delayedTasks.remove(key);
        if (task != null)
            handler.removeCallbacks(task);
    }

    /**
     * Cancelling first leaves at most one offline sync task per chat queued through delayedTasks.
     */
    public void scheduleMessageSync(GroupMemberListRes msg, long endTs) {
        long chatId = ChatUtils.packIds(msg.appId, msg.uid);
        GroupOfflineMsgTask task = new GroupOfflineMsgTask(this, chatId, msg, endTs);
        cancelTask(chatId);
        scheduleTask(task, chatId);
    }

    /**
     * Decodes a page of server history, inserts it as old messages and reports the page to the
     * listener, which gets error 9 when the chat is waiting on a fetch. This path applies no
     * timestamp filter and leaves lastTextTimes unchanged.
     */
    public void handleServerHistoryResponse(GroupMemberListRes res,
                                            PullHistoryMsgListener listener) {
        long chatId = ChatUtils.packIds(res.appId, res.uid);
        if (pendingFetches.containsKey(chatId)) {
            // not expected
            if (listener != null) {
                try {
                    listener.onError(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // min and max start at 0, which the comparisons treat as unset, and they cover every
        // distinct timestamp, including members that have no payload.
        long min = 0;
        long max = 0;
        Vector<YYMessage> messageVector = new Vector<YYMessage>();

        Vector<Long> timestamps = new Vector<Long>();
        for (ChatRoomPayload chatRoomPayload : res.members) {
            if (timestamps.contains(chatRoomPayload.timestamp)) {
                continue;
            } else {
                timestamps.add(chatRoomPayload.timestamp);
            }
            min = (min == 0 || min > chatRoomPayload.timestamp) ? chatRoomPayload.timestamp
                    : min;
            max = (max == 0 || max < chatRoomPayload.timestamp) ? chatRoomPayload.timestamp
                    : max;
            if (chatRoomPayload.payload == null) {
                continue;
            }

            if (chatRoomPayload.opType > 5) {
                BaseLogger.error("yymeet-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype(" + chatRoomPayload.opType + ") unknown.");
                continue;
            }

            boolean isSignalMsg = (chatRoomPayload.opType == 5);

            String payloadMsg;
            if (isSignalMsg) {
                payloadMsg = new String(chatRoomPayload.payload);
            } else {
                ChatMessageBody cmBody = new ChatMessageBody();
                try {
                    ByteBuffer p = ByteBuffer.wrap(chatRoomPayload.payload);
                    p.order(ByteOrder.LITTLE_ENDIAN);
                    cmBody.unmarshall(p);
                } catch (InvalidProtocolData ex) {
                    ex.printStackTrace();
                    continue;
                }

                payloadMsg = cmBody.text;
            }

            try {

                YYMessage msg = YYMessage.getInstanceAndValidate(payloadMsg);
                if (msg == null) {
                    BaseLogger.error("yymeet-message", "GroupMsgCache.handleGetServerHistoryMessageRes parse fail:" + payloadMsg);
                    continue;
                }
                if (isSignalMsg) {
                    msg.setSignalMsg(true);
                }
                msg.uid = chatRoomPayload.appId;
                msg.chatId = chatId;

                msg.direction = 1;
                msg.status = 16;
                msg.content = payloadMsg;
                msg.signalData = chatRoomPayload.payload;
                msg.time = chatRoomPayload.timestamp;
                msg.seq = chatRoomPayload.timestamp;


                // Text messages collected so far are written and announced before the signal is
                // handled, so the stored order follows the page order.
                if (msg.isSignalMsg()) {
                    if (messageVector.size() > 0) {
                        MessageUtils.insertOldMessages(context, messageVector);
                        MessageCenter.getInstance().with(context).onHistoryMessagesLoaded(messageVector);
                        messageVector.clear();
                    }
                    // With isHistory true, parseSignalMessage skips the live duplicate checks and
                    // the notice is inserted only if it is absent.
                    handleSignalMessage(msg.signalData, true);
                    continue;
                }
                if (chatRoomPayload.appId == account.getUid()) {
                    msg.direction = 0;
                }
                messageVector.add(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (messageVector.size() > 0) {
            try {
                MessageUtils.insertOldMessages(context, messageVector);
                MessageCenter.getInstance().with(context).onHistoryMessagesLoaded(messageVector);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (listener != null) {
            // The remaining count is the total minus this page, floored at 0; for example a total
            // of 30 with 20 members reports 10. The third argument counts distinct timestamps,
            // including members skipped later.
            int count = res.timestamp - res.members.size();
            if (count < 0)
                count = 0;
            BaseLogger.verbose("TimelineFragment", "GroupMsgCache.handleGetServerHistoryMessageRes count(" + timestamps.size() + ") remain(" + count + ")");
            try {
                listener.onMessages(min, max, timestamps.size(), count);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    // random count in [8, 12]
    private int getRandomUpdateCount() {
        int updTimesCount = 6;
        // A new generator seeded from the clock is created on every call, so each call draws a
        // fresh divisor.
        Random random = new Random(System.currentTimeMillis());
        int addTimesCount = random.nextInt(5);
        updTimesCount += addTimesCount + 2;
        BaseLogger.verbose("yymeet-message", "GroupMsgCache getRandomUpdateTsCount count:" + updTimesCount + ")");
        return updTimesCount;
    }

    /**
     * The per-chat counter starts at 1 and grows by 1 per message, and a fetch is scheduled when
     * it divides evenly by a divisor drawn fresh on each call. Example: a count of 10 triggers
     * only on a draw of 10, while a count of 24 triggers on 8 or 12.
     */
    private void checkUpdateTs(long chatId) {
        if (updateCounters.containsKey(chatId) == false) {
            updateCounters.put(chatId, 1);
        }
        Integer updateCount = updateCounters.get(chatId);
        if (updateCount % getRandomUpdateCount() == 0) {
            scheduleFetch(chatId);
        }
        updateCounters.put(chatId, updateCount + 1);
    }

    /**
     * At most one ChatCheckTask is posted per chat while that chat stays in scheduledChats.
     */
    private void scheduleChatCheck(long chatId, int delay) {
        if (this.scheduledChats.contains(chatId))
            return;

        this.scheduledChats.add(chatId);
        handler.postDelayed(new ChatCheckTask(this, chatId), delay);
    }

    /**
     * Returns null when the chat has no known last time or that time is 0. Otherwise it fills the
     * request with the group id taken from the low int of chatId, the group's stored timestamp, a
     * fresh seq and the last time.
     */
    final ChatRoomNotifyReq createSyncRequest(long chatId) {
        int gid = ChatUtils.getLowInt(chatId);
        ChatRoomNotifyReq req = null;
        int timestamp = GroupDbUtils.getTimestamp(this.context, gid);

        Long lastMsgTs = lastTextTimes.get(chatId);
        if (lastMsgTs != null && lastMsgTs.longValue() != 0L) {
            req = new ChatRoomNotifyReq();
            req.resCode = gid;
            req.seqId = timestamp;
            req.uid = nextSeq();
            req.roomId = lastMsgTs;
        }
        return req;
    }

    public boolean isChatIdle(long chatId) {
        return (!pendingFetches.containsKey(chatId));
    }

    /**
     * Reads the last known time from the map, or from the database when the map has none. When no
     * time is known, the message is accepted as the new start of the chain: its groupPreTime is
     * cleared, the chat's cached messages are dropped, and its own time becomes the last time.
     * Otherwise it must be strictly newer; a last time of 1000 rejects a message at 1000 and
     * accepts one at 1001.
     */
    private boolean isMessageValid(YYMessage msg, long chatId) {
        int sid = ChatUtils.getLowInt(chatId);
        long lastTextMsgTs = 0;
        if (this.lastTextTimes.containsKey(chatId)) {
            lastTextMsgTs = this.lastTextTimes.get(chatId).longValue();
        } else {
            lastTextMsgTs = GroupDbUtils.getLastTextMsgTs(this.context, sid);
            // A 0 from the database is not cached, so the next message queries the database again.
            if (lastTextMsgTs != 0)
                this.lastTextTimes.put(chatId, lastTextMsgTs);
        }

        BaseLogger.verbose("yymeet-message", "GroupMsgCache isYYMessageValid sid:" + (sid & 0xFFFFFFFFL)
                + " , groupPreTime:" + msg.groupPreTime + " , time:" + msg.time + " , lastTextMsgTs:" + lastTextMsgTs);

        boolean ret = false;
        if (lastTextMsgTs == 0 || lastTextMsgTs == -1) {
            ret = true;
            lastTextMsgTs = msg.time;
            msg.groupPreTime = 0;
            this.orderedCache.remove(Long.valueOf(chatId));
            this.lastTextTimes.put(chatId, Long.valueOf(msg.time));
        } else {
            ret = (lastTextMsgTs < msg.time);
        }

        if (ret == false) {
            BaseLogger.error("yymeet-message", "isYYMessageValid return not valid"
                    + " lastTextMsgTs:" + lastTextMsgTs + ", " + "msgtime:" + msg.time);
        }

        return ret;
    }

    /**
     * Keeps the vector sorted by ascending time by placing the new message before the first later
     * one, and drops it if a message with an equal time is already cached. Example: cached times
     * 10, 20, 30 with a new 25 give index 2, while a new 20 is not inserted. Returns the chat's
     * vector in either case.
     */
    private Vector<YYMessage> insertIntoCache(YYMessage msg, long chatId) {
        Vector<YYMessage> msgVector = orderedCache.get(chatId);
        if (msgVector == null) {
            msgVector = new Vector<YYMessage>();
            orderedCache.put(chatId, msgVector);
        }

        int index = msgVector.size();
        boolean insert = true;
        for (int i = 0; i < msgVector.size(); i++) {
            if (msg.time < msgVector.get(i).time) {
                index = i;
                break;
            } else if (msg.time == msgVector.get(i).time) {
                insert = false;
            }
        }

        if (insert) {
            msgVector.insertElementAt(msg, index);
        }

        return msgVector;
    }

    /**
     * Walks the sorted cache from its head, saving each message whose groupPreTime equals the
     * running last time or is 0, and stops at the first break in the chain. Example: with last
     * time 100 and cache A(pre 100, time 110), B(pre 120, time 130), A is saved and the last time
     * becomes 110; B stops the walk and a missed request from 110 to 130 is made for it. Always
     * returns true.
     */
    private boolean flushCachedMessages(YYMessage msg, long chatId) {
        boolean ret = true;
        Vector<YYMessage> processedMsg = new Vector<YYMessage>();

        Vector<YYMessage> msgVector = insertIntoCache(msg, chatId);

        // handleNewMessage calls isMessageValid first, which leaves an entry for the chat, so the
        // unboxing here finds a value.
        long lastTime = lastTextTimes.get(chatId);
        // process cached messages
        for (YYMessage adjusetd : msgVector) {
            BaseLogger.verbose("yymeet-message", "GroupMsgCache checkMessageCache one groupPreTime:"
                    + adjusetd.groupPreTime + ", lastTime:" + lastTime);
            if (adjusetd.groupPreTime != lastTime && adjusetd.groupPreTime != 0) {
                break;
            }

            // The user's own messages are not saved again, but they still advance the chain.
            if (adjusetd.uid == this.account.getUid()) {// 本人
            } else {
                if (adjusetd.isSignalMsg()) {// 信令
                    handleSignalMessage(adjusetd.signalData, false);
                } else {
                    adjusetd.status = (adjusetd.chatId == chatSession.getCurrentUid()) ? 16
                            : 17;
                    messageSaver.saveMessage(adjusetd);
                }
            }
            // lastTextTimes moves with each released message, so a later call resumes from the
            // last one saved.
            this.lastTextTimes.put(chatId, adjusetd.time);
            processedMsg.add(adjusetd);
            lastTime = adjusetd.time;

        }

        for (YYMessage removed : processedMsg) {
            msgVector.remove(removed);
        }

        BaseLogger.verbose("yymeet-message",
                "GroupMsgCache checkMessageCache msgVector size:"
                        + msgVector.size() + ", lastTime:" + lastTime);
        // The earliest message still cached is the one right after the gap.
        if (msgVector.size() > 0) {
            requestMissedMessages(msgVector.get(0), lastTime);
        } else {
            this.orderedCache.remove(Long.valueOf(chatId));
            scheduleChatCheck(chatId, 30000);
        }

        BaseLogger.verbose("yymeet-message",
                "GroupMsgCache checkMessageCache mMessageCacheMap size:"
                        + this.orderedCache.size());
        // While any chat still holds cached messages, the flush task is kept scheduled.
        if (this.orderedCache.size() > 0)
            scheduleFlush();

        return ret;
    }

    /**
     * Does nothing when a request for this same message is already pending or when lastTime is 0.
     * An older pending request for the same chat is dropped and replaced, so the new request
     * covers the range from lastTime to this message's time. retryCount starts at 3 and is
     * advanced by handleResendMessages.
     */
    final void requestMissedMessages(YYMessage msg, long lastTime) {
        int oldId = 0;
        Set<Map.Entry<Integer, ResendEntry>> entries = pendingResends.entrySet();
        for (Map.Entry<Integer, ResendEntry> entry : entries) {
            if (entry.getValue().message.equals(msg)) {
                BaseLogger.verbose("yymeet-message",
                        "GroupMsgCache requestGetMissedMessage but return msg time:" + msg.time
                                + ", msg chatId:" + msg.chatId);
                return;
            }
            if (entry.getValue().message.chatId == msg.chatId) {
                oldId = entry.getValue().seq;
            }
        }

        if (lastTime == 0) {
            BaseLogger.error("yymeet-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
            return;
        }

        if (oldId != 0)
            pendingResends.remove(Integer.valueOf(oldId));

        ResendEntry entry = new ResendEntry();
        entry.message = msg;
        entry.seq = nextSeq();
        entry.retryCount = 3;
        entry.lastTime = lastTime;
        entry.responded = false;
        pendingResends.put(Integer.valueOf(entry.seq), entry);
        protocolClient.requestGetMissedMessage(msg.chatId, lastTime, msg.time, entry.seq, (short) 150);
    }

    /**
     * The first call seeds the counter from the clock truncated to int; each call returns the
     * current value and then increments it, and the counter is seeded again if it ever reaches 0.
     */
    public int nextSeq() {
        if (this.seqCounter == 0)
            this.seqCounter = (int) System.currentTimeMillis();
        return this.seqCounter++;
    }

    /**
     * One pass over the pending requests. An unanswered request is sent again on the 28th and 78th
     * pass after it was made, since retryCount starts at 3 and is checked for 30 and 80 before
     * each increment, and it is dropped on the 147th pass. Returns the ids of chats that are still
     * waiting. A dropped or answered request releases its waiting message and the chain that
     * follows it.
     */
    final List<Long> handleResendMessages() {
        List<Long> updates = new LinkedList<Long>();
        List<ResendEntry> removes = new LinkedList<ResendEntry>();
        Map<Integer, ResendEntry> newPendingResends = new HashMap<Integer, ResendEntry>();
        for (Iterator<Map.Entry<Integer, ResendEntry>> iter = pendingResends
                .entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, ResendEntry> entry = iter.next();
            ResendEntry resend = entry.getValue();
            if (resend.responded) {
                BaseLogger.verbose("yymeet-message",
                        "GroupMsgCache handleResendMessages recv Res sid:"
                                + (ChatUtils.getLowInt(resend.message.chatId) & 0xFFFFFFFFL));
                // A responded entry ends with retryCount 1 after the increment, but the responded
                // flag alone sends it to removes.
                resend.retryCount = 0;
            } else if (resend.retryCount == 30) {
                BaseLogger.verbose("yymeet-message",
                        "GroupMsgCache handleResendMessages resend 1 sid:"
                                + (ChatUtils.getLowInt(resend.message.chatId) & 0xFFFFFFFFL));
                protocolClient.requestGetMissedMessage(resend.message.chatId,
                        resend.lastTime, resend.message.time,
                        resend.seq, (short) 150);
            } else if (resend.retryCount == 80) {
                BaseLogger.verbose("yymeet-message",
                        "GroupMsgCache handleResendMessages resend 2 sid:"
                                + (ChatUtils.getLowInt(resend.message.chatId) & 0xFFFFFFFFL));
                protocolClient.requestGetMissedMessage(resend.message.chatId,
                        resend.lastTime, resend.message.time,
                        resend.seq, (short) 150);
            }
            resend.retryCount++;
            if (resend.retryCount < 150 && !resend.responded) {
                newPendingResends.put(entry.getKey(), resend);
                updates.add(resend.message.chatId);
            } else {
                BaseLogger.verbose("yymeet-message",
                        "GroupMsgCache handleResendMessages resend timeout or recv Res sid:"
                                + (ChatUtils.getLowInt(resend.message.chatId) & 0xFFFFFFFFL)
                                + ", recRes:" + resend.responded);
                removes.add(resend);
            }
        }

        // Rebuilding the map drops the removed entries without changing the map while it is being
        // iterated.
        pendingResends = newPendingResends;

        for (ResendEntry entry : removes) {
            if (entry.message == null)
                continue;

            Vector<YYMessage> msgVector = orderedCache.get(entry.message.chatId);
            if (msgVector == null)
                continue;

            // The message that waited on the request is saved even if the gap before it never
            // filled.
            msgVector.remove(entry.message);

            if (entry.message.uid != this.account.getUid()) {
                if (entry.message.isSignalMsg()) {
                    handleSignalMessage(entry.message.signalData, false);
                } else {
                    entry.message.status = (entry.message.chatId == chatSession.getCurrentUid()) ? 16
                            : 17;
                    messageSaver.saveMessage(entry.message);
                }
            }

            // Following messages are released only while each groupPreTime exactly equals the time
            // of the message before it.
            long lastTime = entry.message.time;
            // save timeout messages
            Vector<YYMessage> removedMsgs = new Vector<YYMessage>();
            for (YYMessage msg : msgVector) {
                if (msg.groupPreTime != lastTime) {
                    break;
                }
                if (msg.uid != this.account.getUid()) {
                    if (msg.isSignalMsg()) {
                        handleSignalMessage(msg.signalData, false);
                    } else {
                        msg.status = (msg.chatId == chatSession.getCurrentUid()) ? 16
                                : 17;
                        messageSaver.saveMessage(msg);
                    }
                }
                lastTime = msg.time;
                removedMsgs.add(msg);
            }

            for (YYMessage removedMsg : removedMsgs) {
                msgVector.remove(removedMsg);
            }

            // Records the last released time so that later messages link from it.
            lastTextTimes.put(entry.message.chatId, lastTime);
            // Once the chat's cache is empty, a check is scheduled after 30000 ms.
            if (msgVector.size() == 0) {// 去掉空列表
                orderedCache.remove(Long.valueOf(entry.message.chatId));
                scheduleChatCheck(entry.message.chatId, 30000);
            }

        }
        return updates;
    }

    /**
     * Posts flushTask 100 ms later only when it is not already scheduled; removing it first keeps
     * a second copy out of the queue.
     */
    final void scheduleFlush() {
        if (!this.flushScheduled) {
            handler.removeCallbacks(this.flushTask);
            handler.postDelayed(this.flushTask, 100);
            this.flushScheduled = true;
        }
    }


    /**
     * Posts a GroupOnlineEnableTask for the chat on the handler at once.
     */
    final void scheduleFetch(long chatId) {
        handler.post(new GroupOnlineEnableTask(this, chatId));
    }

    /**
     * Posts a LastTimeUpdateTask for the chat and start time on the handler at once.
     */
    public void postRetry(long chatId, long start) {
        handler.post(new LastTimeUpdateTask(this, chatId, start));
    }

    /**
     * History notices are inserted only if absent, and failures are logged; live notices go
     * through messageSaver.
     */
    private void handleSignalMessage(byte[] signalDatas, boolean isHistory) {
        YYMessage message = parseSignalMessage(signalDatas, isHistory);
        if (message != null) {
            if (isHistory) {
                try {
                    MessageUtils.insertMessageIfAbsent(this.context, message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else
                messageSaver.saveMessage(message);
        }
    }

    /**
     * Turns a signal packet into a notice message, or returns null when the payload is empty, the
     * URI is not one handled here, decoding fails, or a rule below suppresses the notice. For live
     * packets, where isHistory is false, duplicates are also dropped through pushRegistry and
     * through a database check on chat, sender, preTime and sendTime.
     */
    YYMessage parseSignalMessage(byte[] signalDatas, boolean isHistory) {
        YYMessage message = null;
        if (signalDatas == null || signalDatas.length == 0)
            return message;
        ByteBuffer sp = ByteBuffer.allocate(signalDatas.length);
        sp.order(ByteOrder.LITTLE_ENDIAN);
        sp.put(signalDatas);
        // The URI is read from the first buffer; the second copy is flipped to read from its start
        // and then moved past the header, so the packet body unmarshalls from its first field.
        int uri = ProtoCodec.peekUri(sp);
        // copy the packet and move past its header before unmarshalling
        ByteBuffer p = ByteBuffer.allocate(sp.limit());
        p.order(ByteOrder.LITTLE_ENDIAN);
        sp.rewind();
        p.put(sp);
        sp.rewind();
        p.flip();
        ProtoCodec.skipHeader(p);

        long sendTime = 0L;
        int appId = 0;
        long chatId = 0L;
        long preTime = 0L;
        // Invite packet: the chat id is built from the packet's sid and timestamp, and the inviter
        // is taken as the sender.
        if (uri == 516227) {
            GroupInviteApplyPacket gij = new GroupInviteApplyPacket();
            try {
                gij.unmarshall(p);
                message = GroupDBHandler.buildInviteMessage(gij, account, context, chatSession, false);
                chatId = ChatUtils.packIds(gij.sid, gij.timestamp);
                preTime = gij.preTime;
                sendTime = gij.sendTime;
                appId = gij.inviter;

                // 判断推送消息是否重复
                if (!isHistory && this.pushRegistry.checkAndAddLong(516227, gij.seqId, appId)) {
                    return null;
                }
                // 判断离线消息是否重复
                if (!isHistory && appId == this.account.getUid() &&
                        MessageUtils.hasType4Seq(this.context, chatId, appId, gij.seqId)) {
                    return null;
                }
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 2691) {
            GroupSyncRes gsr = new GroupSyncRes();

            try {
                gsr.unmarshall(p);
                message = GroupDBHandler.buildLeaveMessage(gsr, account, context, chatSession, false);

                // A leave notice is kept only when the sender is another user and the group is
                // stored locally, and it is dropped when the current user is an admin of that
                // group.
                boolean isAdmin = false;
                GroupInfo info = GroupDbUtils.loadGroup(context, gsr.sid);
                if (gsr.uid != account.getUid() && info != null) {
                    appId = gsr.uid;
                    chatId = ChatUtils.packIds(gsr.sid, info.timeStamp);
                    preTime = gsr.preTime;
                    sendTime = gsr.sendTime;
                } else {
                    message = null;
                }

                if (message != null && gsr.uid != account.getUid()) {
                    isAdmin = GroupDbUtils.isAdmin(context, gsr.sid, account.getUid());
                    if (isAdmin)
                        message = null;
                }

                // The live duplicate check runs even when the message was already cleared, so the
                // packet is still recorded in the guard.
                if (!isHistory && pushRegistry.checkAndAddLong(2691, gsr.seqId, gsr.uid)) {
                    return null;
                }

            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 521347) {
            GroupInfoRes givPacket = new GroupInfoRes();

            try {
                givPacket.unmarshall(p);
                message = GroupDBHandler.buildKickMessage(givPacket, account, context, chatSession, false);
                chatId = ChatUtils.packIds(givPacket.sid, givPacket.timestamp);
                preTime = givPacket.preTime;
                sendTime = givPacket.sendTime;
                appId = givPacket.admin;

                // When the current user is the one kicked, local group state is updated and no
                // notice is produced.
                if (givPacket.kickedUid == account.getUid()) {
                    GroupDbUtils.markQuit(this.context, givPacket.sid);
                    ChatRoomUtils.deleteRoomRead(this.context, chatId);
                    GroupRequestUtils.removeGroupRequests(this.context, givPacket.sid);
                    message = null;
                }

                // 只有群主有权限踢人，才出现踢人的提示
                if (message != null &&
                        !GroupDbUtils.isAdmin(context, givPacket.sid, account.getUid())) {
                    message = null;
                }

                // A live kick made by the current user produces no notice.
                if (!isHistory) {
                    if (givPacket.admin == account.getUid()) {
                        message = null;
                    }
                }
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }

        } else if (uri == 522627) {
            // The packet is decoded but no message is built, so this URI always returns null.
            GroupLeavePacket grPacket = new GroupLeavePacket();
            try {
                grPacket.unmarshall(p);

            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 521091) {
            GroupNameModifyPacket gcmPacket = new GroupNameModifyPacket();
            try {
                gcmPacket.unmarshall(p);

                // Only change type 1 builds a notice, but the ids below are filled in for every
                // change type.
                if (gcmPacket.changeType == 1) {
                    message = GroupDBHandler.buildUpdateNameMessage(gcmPacket, account, this.context, this.chatSession, false);
                }

                chatId = ChatUtils.packIds(gcmPacket.sid, gcmPacket.timestamp);
                preTime = gcmPacket.preTime;
                sendTime = gcmPacket.sendTime;
                appId = gcmPacket.operator;
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else {
            message = null;
            BaseLogger.error("yymeet-message", "parseServerHistorySignalMsg uri = " + uri);
        }

        if (message != null && !isHistory) {
            if (MessageUtils.hasType4Message(context, chatId, appId, preTime, sendTime)) {
                message = null;
            }
        }
        return message;
    }

}

/*
 * Holds live group chat messages per group until they arrive in order, where each message's
 * groupPreTime must match the last accepted text time for its group, and only then saves them to
 * the message store. When a gap shows, it asks the request sender for the missing range and keeps
 * each request in pendingRequests under a sequence number. A flush pass resends these requests and
 * gives up on them after a set number of passes. Missed-message and server-history responses are
 * decoded from little-endian payloads into YYMessage objects, and signal payloads are turned into
 * system messages by URI. Messages for groups listed in pausedGroups are set aside in
 * pausedMessages instead of being dispatched.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.group.GroupDBHandler;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatMessage;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupEventReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInviteInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupKickInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOfflineResult;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupRenameInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTimestampRes;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.SeqFilter;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class GroupMsgCache {
    /**
     * One outstanding missed-message request. message is the first cached message after the gap.
     * seq is both the id sent to the server and the key in pendingRequests. retryCount counts
     * flush passes, received is set when a response with a matching seqId arrives, and lastTime is
     * the text time just before the gap.
     */
    private class PendingRequest {
        YYMessage message;
        int retryCount;
        int seq;
        boolean received;
        long lastTime;
    }

    /**
     * Keyed by PendingRequest.seq. resendPendingMessages replaces the whole map with the requests
     * still pending.
     */
    private Map<Integer, PendingRequest> pendingRequests = new HashMap();
    /**
     * Per group sid, messages waiting for their predecessor, kept in ascending time order by
     * insertIntoCache with no two entries sharing a time.
     */
    Map<Long, Vector<YYMessage>> messageCache;
    /**
     * Per group, messages that arrive while the group is in pausedGroups, appended in arrival
     * order and never sorted here.
     */
    Map<Long, Vector<YYMessage>> pausedMessages;
    /**
     * Last accepted text time per group, filled lazily from the database. isMessageValid treats 0
     * and -1 as unknown.
     */
    Map<Long, Long> lastTextTimes;

    GroupMsgReader requestSender;
    Context context;
    Handler handler;
    AppConfig config;
    /**
     * At most one posted runnable per sid, so cancelTask can remove it from the handler.
     */
    HashMap<Long, Runnable> delayedTasks = new HashMap();
    /**
     * Stops scheduleFlush from posting flushTask again while one is already queued. reset clears
     * it.
     */
    boolean resendScheduled = false;
    private Runnable flushTask = new GroupPendingFlushTask(this);
    /**
     * Groups that already have a GroupCacheRemoveTask posted, so scheduleRequest posts at most one
     * per group while the sid stays listed.
     */
    List<Long> scheduledGroups;
    Map<Long, Integer> pausedGroups = new HashMap();
    Runnable timeoutTask = new GroupOfflineTimerTask(this);
    private SeqFilter dedupFilter;
    MessageCache messageStore;
    /**
     * Zero means not yet seeded. nextSeq seeds it from the clock.
     */
    public int seqCounter = 0;
    /**
     * Per-group count of dispatched messages, which maybeRequestTs uses to decide when to post a
     * fetch task.
     */
    private Map<Long, Integer> tsCounters;
    private MessageManager accountInfo;
    ImStatManager statListener;

    /**
     * The dedup filter comes from the request sender, so both objects share its state. Its window
     * is set here and set again in reset.
     */
    public GroupMsgCache(GroupMsgReader requestSender, Context context, AppConfig config, MessageManager accountInfo) {
        this.requestSender = requestSender;
        this.config = config;
        this.context = context;
        this.accountInfo = accountInfo;
        this.messageCache = new HashMap();
        this.pausedMessages = new HashMap();
        this.lastTextTimes = new HashMap();
        this.scheduledGroups = new ArrayList();
        this.tsCounters = new HashMap();
        this.messageStore = MessageCache.getOrCreate(context, accountInfo);
        this.handler = ThreadHandlers.getImMsgHandler();
        this.dedupFilter = this.requestSender.getSeqTracker();
        // The same key and limit are used in reset, which removes and re-adds this window.
        this.dedupFilter.setLimit(519811, 100);
    }

    public void setStatListener(ImStatManager statListener) {
        this.statListener = statListener;
    }

    /**
     * Cancels the queued flush and timeout callbacks and clears the per-group maps. Removing and
     * re-adding the dedup window empties its history for that key.
     */
    public void reset() {
        LevelLogUtil.debug("xhalo-message", "GroupMsgCache reset.");
        this.resendScheduled = false;
        this.handler.removeCallbacks(this.flushTask);
        this.handler.removeCallbacks(this.timeoutTask);
        this.messageCache.clear();
        this.pausedMessages.clear();
        this.lastTextTimes.clear();
        this.tsCounters.clear();
        this.pausedGroups.clear();
        this.dedupFilter.removeWindow(519811);
        this.dedupFilter.setLimit(519811, 100);
    }

    /**
     * The log masks sid to its low 32 bits as an unsigned value. Messages for a paused group are
     * only buffered here, with no validity check and no cache insertion.
     */
    public void addGroupMessage(YYMessage message, long sid) {
        LevelLogUtil.verbose("xhalo-message",
                "addGroupMessage time:" + message.time + ", preTime:" + message.groupPreTime + ", sid:" + (((long) ChatUtils.getLowUnsignedInt(sid)) & 4294967295L) + ", text:" + message.content);
        if (this.pausedGroups.containsKey(Long.valueOf(sid))) {
            Vector<YYMessage> pendingMessages = (Vector) this.pausedMessages.get(Long.valueOf(sid));
            if (pendingMessages == null) {
                pendingMessages = new Vector();
                this.pausedMessages.put(Long.valueOf(sid), pendingMessages);
            }
            pendingMessages.add(message);
            return;
        }
        dispatchMessage(message, sid);
    }

    /**
     * Invalid messages, meaning ones not newer than the group's last text time, are not cached.
     * The 30-second remove task and the timestamp counter are still updated for every message.
     */
    void dispatchMessage(YYMessage message, long sid) {
        if (isMessageValid(message, sid)) {
            checkMessageCache(message, sid);
        }
        scheduleRequest(sid, 30000);
        maybeRequestTs(sid);
    }

    public void postGroupTask(long sid) {
        this.handler.post(new MessageFetchTask(this, sid));
    }

    /**
     * Handles a response to requestMissedMessage. The response is used only when its seqId matches
     * a request still in pendingRequests and the group is not paused; otherwise it is dropped.
     * Duplicate sendTimes within the packet are skipped, and only messages strictly newer than
     * lastTextTime are kept. For example, with lastTextTime 1000 and sendTimes 900, 1000 and 1100,
     * only 1100 is kept. Marking the request received lets the next resendPendingMessages pass
     * drop it and release the cached messages that follow the gap.
     */
    public void handleMissedMessages(GroupOfflineResult packet) {
        long sid = ChatUtils.combineToLong(packet.sid, packet.timestamp);
        long lastSendTime = 0;
        if (!this.pausedGroups.containsKey(Long.valueOf(sid))) {
            long lastTextTime;
            if (this.lastTextTimes.containsKey(Long.valueOf(sid))) {
                lastTextTime = (this.lastTextTimes.get(Long.valueOf(sid))).longValue();
            } else {
                // The database is looked up with packet.sid, and the result is cached under the
                // combined sid even when it is 0.
                lastTextTime = GroupDBUtils.getLastTextMsgTs(this.context, packet.sid);
                this.lastTextTimes.put(Long.valueOf(sid), Long.valueOf(lastTextTime));
            }
            Vector<YYMessage> pendingMessages = new Vector();
            Vector<Long> sendTimes = new Vector();
            PendingRequest request = this.pendingRequests.get(Integer.valueOf(packet.seqId));
            if (request != null) {
                // Setting received tells resendPendingMessages to remove this request and drain
                // the group's cache on its next pass.
                request.received = true;
                if (packet.total - packet.messages.size() > 0 && packet.total > 0 && request.lastTime != 0 && request.lastTime != -1) {
                }
                for (GroupChatMessage msg : packet.messages) {
                    // This tracks the sendTime of the last message in packet order, including
                    // entries skipped below for null content, duplicates or unknown type.
                    lastSendTime = msg.sendTime;
                    if (msg.content != null) {
                        if (sendTimes.contains(Long.valueOf(msg.sendTime))) {
                            LevelLogUtil.verbose("xhalo-message", "GroupMsgCache ignore sid:" + (((long) packet.sid) & 4294967295L) + ", sendTime:" + msg.sendTime);
                            continue;
                        }
                        sendTimes.add(Long.valueOf(msg.sendTime));
                        // Type 5 is the highest type handled: type 5 content is raw signal bytes,
                        // and lower types carry a ChatRecordInfo record.
                        if (msg.msgType > (byte) 5) {
                            LevelLogUtil.error("xhalo-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype(" + ((int) msg.msgType) + ") unknown.");
                            continue;
                        }
                        boolean isSignal = msg.msgType == (byte) 5;
                        String body;
                        if (isSignal) {
                            body = new String(msg.content);
                        } else {
                            // A payload that cannot be unmarshalled skips only this message, not
                            // the rest of the packet.
                            ChatRecordInfo recordPacket = new ChatRecordInfo();
                            try {
                                ByteBuffer bb = ByteBuffer.wrap(msg.content);
                                bb.order(ByteOrder.LITTLE_ENDIAN);
                                recordPacket.unmarshall(bb);
                                body = recordPacket.message;
                            } catch (InvalidProtocolData e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                        if (lastTextTime < msg.sendTime && (request == null || request.seq == packet.seqId)) {
                            try {
                                YYMessage newMessage = YYMessage.getInstanceAndValidate(body);
                                if (newMessage == null) {
                                    LevelLogUtil.error("xhalo-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:" + body);
                                    continue;
                                }
                                if (msg.msgType == (byte) 5) {
                                    newMessage.setSignalMsg(true);
                                }
                                newMessage.uid = msg.uid;
                                newMessage.chatId = sid;
                                newMessage.direction = 1;
                                newMessage.status = 17;
                                newMessage.content = body;
                                newMessage.signalData = msg.content;
                                newMessage.time = msg.sendTime;
                                // The seq comes from the clock truncated to int, so messages built
                                // in the same millisecond share a value.
                                newMessage.seq = (int) System.currentTimeMillis();
                                LevelLogUtil.verbose("xhalo-message", "handleGetMissedGroupChatMessageRes msg time:" + newMessage.time + ", sid:" + (((long) ChatUtils.getLowUnsignedInt(sid)) & 4294967295L) + ", sender:" + (((long) msg.uid) & 4294967295L) + ", myUid:" + (((long) this.config.getUid()) & 4294967295L));
                                // For signal messages the decoded system message is stored, not
                                // newMessage. isFromPull is false, so the live duplicate checks in
                                // parseSignalMessage apply.
                                if (newMessage.isSignalMsg()) {
                                    YYMessage sm = parseSignalMessage(newMessage.signalData, false);
                                    if (sm != null) {
                                        pendingMessages.add(sm);
                                    }
                                } else {
                                    // A message sent by the current user is stored as outgoing,
                                    // with direction 0.
                                    if (msg.uid == this.config.getUid()) {
                                        newMessage.direction = 0;
                                    }
                                    pendingMessages.add(newMessage);
                                }
                                // Signal messages keep direction 1, so they are also reported to
                                // the stat listener.
                                if (this.statListener != null && newMessage.direction == 1) {
                                    this.statListener.reportGroupMsg(sid, 1);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            continue;
                        }
                        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache GetMissedRes ignore sid:" + (((long) packet.sid) & 4294967295L) + ", message:" + body + ", lastTextMsgTs:" + lastTextTime + ", sendTime:" + msg.sendTime);
                    }
                }
                // lastTextTimes only moves forward, to the last sendTime in the packet.
                if (lastSendTime != 0 && lastTextTime < lastSendTime) {
                    this.lastTextTimes.put(Long.valueOf(sid), Long.valueOf(lastSendTime));
                }
                // All kept messages are saved in one batch after the loop.
                this.messageStore.saveMessages(pendingMessages);
            }
        }
    }

    /**
     * Returns true when every message was sent by the current user, and also when the list is
     * empty.
     */
    boolean isSelfOnly(GroupOfflineResult packet) {
        for (GroupChatMessage msg : packet.messages) {
            if (msg.uid != this.config.getUid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces any earlier entry for sid without removing that runnable from the handler.
     * scheduleGroupTask calls cancelTask first for that reason.
     */
    public void postTask(Runnable task, long sid) {
        this.delayedTasks.put(Long.valueOf(sid), task);
        this.handler.post(task);
    }

    public void cancelTask(long sid) {
        Runnable button = this.delayedTasks.remove(Long.valueOf(sid));
        if (button != null) {
            this.handler.removeCallbacks(button);
        }
    }

    /**
     * Cancelling before posting means at most one GroupOfflineMsgTask per group is tracked, so a
     * newer response replaces a queued older one.
     */
    public void scheduleGroupTask(GroupOfflineResult packet, long cid) {
        long sid = ChatUtils.combineToLong(packet.sid, packet.timestamp);
        Runnable task = new GroupOfflineMsgTask(this, sid, packet, cid);
        cancelTask(sid);
        postTask(task, sid);
    }

    /**
     * Stores a page of server history for a group and reports the range to the listener. A paused
     * group gets onError(9) and nothing is stored. Duplicate sendTimes are skipped. The min and
     * max sendTime and the count take in every unique message, including those that are later
     * dropped for null content, an unknown type or a parse failure. Messages get status 16, where
     * missed messages get 17.
     */
    public void handleServerHistoryRes(GroupOfflineResult resp, PullHistoryMsgListener listener) {
        long sid = ChatUtils.combineToLong(resp.sid, resp.timestamp);
        if (this.pausedGroups.containsKey(Long.valueOf(sid))) {
            if (listener != null) {
                try {
                    listener.onError(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        long minSendTime = 0;
        long maxSendTime = 0;
        Vector<YYMessage> pendingMessages = new Vector();
        Vector<Long> sendTimes = new Vector();
        for (GroupChatMessage message : resp.messages) {
            if (sendTimes.contains(Long.valueOf(message.sendTime))) {
                continue;
            }
            sendTimes.add(Long.valueOf(message.sendTime));
            // Zero stands for unset, so the first unique sendTime sets both bounds.
            if (minSendTime == 0 || minSendTime > message.sendTime) {
                minSendTime = message.sendTime;
            }
            if (maxSendTime == 0 || maxSendTime < message.sendTime) {
                maxSendTime = message.sendTime;
            }
            if (message.content != null) {
                if (message.msgType > (byte) 5) {
                    LevelLogUtil.error("xhalo-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype(" + ((int) message.msgType) + ") unknown.");
                } else {
                    boolean isSignal = false;
                    if (message.msgType == (byte) 5) {
                        isSignal = true;
                    }
                    if (message.msgType > (byte) 5) {
                        LevelLogUtil.error("xhalo-group", "GroupMsgReader handleGetServerHistoryMessageRes msgtype(" + ((int) message.msgType) + ") unknown.");
                    } else {
                        String body;
                        if (isSignal) {
                            body = new String(message.content);
                        } else {
                            ChatRecordInfo recordPacket = new ChatRecordInfo();
                            try {
                                ByteBuffer bb = ByteBuffer.wrap(message.content);
                                bb.order(ByteOrder.LITTLE_ENDIAN);
                                recordPacket.unmarshall(bb);
                                body = recordPacket.message;
                            } catch (InvalidProtocolData e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                        try {
                            YYMessage newMessage = YYMessage.getInstanceAndValidate(body);
                            if (newMessage == null) {
                                LevelLogUtil.error("xhalo-message", "GroupMsgCache.handleGetServerHistoryMessageRes parse fail:" + body);
                            } else {
                                if (message.msgType == (byte) 5) {
                                    newMessage.setSignalMsg(true);
                                }
                                newMessage.uid = message.uid;
                                newMessage.chatId = sid;
                                newMessage.direction = 1;
                                newMessage.status = 16;
                                newMessage.content = body;
                                newMessage.signalData = message.content;
                                newMessage.time = message.sendTime;
                                newMessage.seq = (int) System.currentTimeMillis();
                                if (newMessage.isSignalMsg()) {
                                    // Text messages gathered so far are inserted before the signal
                                    // message is handled, which keeps their insert order relative
                                    // to it.
                                    if (pendingMessages.size() > 0) {
                                        ServerHistoryUtils.insertMessages(this.context, pendingMessages, sid);
                                        pendingMessages.clear();
                                    }
                                    // The signal message goes through the pull path, which skips
                                    // live duplicate checks and writes to server history instead
                                    // of the message store.
                                    handleSignalMessage(newMessage.signalData, true);
                                } else {
                                    if (message.uid == this.config.getUid()) {
                                        newMessage.direction = 0;
                                    }
                                    pendingMessages.add(newMessage);
                                }
                                if (this.statListener != null && newMessage.direction == 1) {
                                    this.statListener.reportGroupMsg(sid, 1);
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        // The remaining text messages are inserted once at the end. A failure here is only
        // printed, and the listener is still called.
        if (pendingMessages.size() > 0) {
            try {
                ServerHistoryUtils.insertMessages(this.context, pendingMessages, sid);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (listener != null) {
            // The number left on the server, floored at zero. For example, total 50 with 20
            // messages in the page gives 30.
            int remain = resp.total - resp.messages.size();
            if (remain < 0) {
                remain = 0;
            }
            LevelLogUtil.verbose("TimelineFragment", "GroupMsgCache.handleGetServerHistoryMessageRes count(" + sendTimes.size() + ") remain(" + remain + ")");
            try {
                listener.onHistoryPulled(minSendTime, maxSendTime, sendTimes.size(), remain);
            } catch (RemoteException e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Returns a value from 8 to 12 inclusive, since nextInt(5) yields 0 to 4. A new Random is
     * seeded from the clock on every call.
     */
    private int randomUpdateTsCount() {
        int count = new Random(System.currentTimeMillis()).nextInt(5) + 8;
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache getRandomUpdateTsCount count:" + count + ")");
        return count;
    }

    /**
     * Counts messages per group starting at 1 and posts a fetch task when the count divides evenly
     * by a fresh random value from 8 to 12. For example, count 10 posts a task if the draw is 10.
     * The first seven messages can never trigger a post, because the divisor is at least 8.
     */
    private void maybeRequestTs(long sid) {
        if (!this.tsCounters.containsKey(Long.valueOf(sid))) {
            this.tsCounters.put(Long.valueOf(sid), 1);
        }
        Integer count = this.tsCounters.get(Long.valueOf(sid));
        if (count.intValue() % randomUpdateTsCount() == 0) {
            postGroupTask(sid);
        }
        this.tsCounters.put(Long.valueOf(sid), Integer.valueOf(count.intValue() + 1));
    }

    /**
     * Posts a GroupCacheRemoveTask only for a group not already in scheduledGroups.
     */
    private void scheduleRequest(long sid, int delay) {
        if (!this.scheduledGroups.contains(Long.valueOf(sid))) {
            this.scheduledGroups.add(Long.valueOf(sid));
            this.handler.postDelayed(new GroupCacheRemoveTask(this, sid), (long) delay);
        }
    }

    /**
     * Returns null while the group has no cached last text time or it is 0, so callers must handle
     * null. Every successful call uses up one value from nextSeq. The group id is the low 32 bits
     * of sid.
     */
    final GroupEventReq buildMissedRequest(long sid) {
        int gid = ChatUtils.getLowUnsignedInt(sid);
        int lastTs = GroupDBUtils.getTimestamp(this.context, gid);
        Long lastTextTime = this.lastTextTimes.get(Long.valueOf(sid));
        if (lastTextTime == null || lastTextTime.longValue() == 0) {
            return null;
        }
        GroupEventReq request = new GroupEventReq();
        request.uid = gid;
        request.seqId = lastTs;
        request.option = nextSeq();
        request.gid = lastTextTime;
        return request;
    }

    /**
     * Accepts a message when the group's last text time is unknown (0 or -1). In that case the
     * message becomes the new baseline: groupPreTime is forced to 0, the group's cache is dropped,
     * and lastTextTimes is set to the message time. Otherwise the message must be strictly newer.
     * For example, with last time 500, a message at 500 is rejected and one at 501 is accepted. A
     * value read from the database is cached only when it is nonzero.
     */
    private boolean isMessageValid(YYMessage message, long sid) {
        long lastTextMsgTs;
        boolean valid = true;
        int gid = ChatUtils.getLowUnsignedInt(sid);
        if (this.lastTextTimes.containsKey(Long.valueOf(sid))) {
            lastTextMsgTs = (this.lastTextTimes.get(Long.valueOf(sid))).longValue();
        } else {
            lastTextMsgTs = GroupDBUtils.getLastTextMsgTs(this.context, gid);
            if (lastTextMsgTs != 0) {
                this.lastTextTimes.put(Long.valueOf(sid), Long.valueOf(lastTextMsgTs));
            }
        }
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache isYYMessageValid sid:" + (((long) gid) & 4294967295L) + " , groupPreTime:" + message.groupPreTime + " , time:" + message.time + " , lastTextMsgTs:" + lastTextMsgTs);
        if (lastTextMsgTs == 0 || lastTextMsgTs == -1) {
            lastTextMsgTs = message.time;
            message.groupPreTime = 0;
            this.messageCache.remove(Long.valueOf(sid));
            this.lastTextTimes.put(Long.valueOf(sid), Long.valueOf(message.time));
        } else if (lastTextMsgTs >= message.time) {
            valid = false;
        }
        if (!valid) {
            LevelLogUtil.error("xhalo-message", "isYYMessageValid return not valid lastTextMsgTs:" + lastTextMsgTs + ", msgtime:" + message.time);
        }
        return valid;
    }

    /**
     * Keeps the group vector in ascending time order. The loop moves past entries whose time is
     * less than or equal to the new one and stops at the first later entry. For example, inserting
     * 250 into [100, 200, 300] goes at index 2. An entry with an equal time marks a duplicate, so
     * inserting 200 leaves the vector unchanged.
     */
    private Vector<YYMessage> insertIntoCache(YYMessage message, long sid) {
        Vector<YYMessage> msgVector = (Vector) this.messageCache.get(Long.valueOf(sid));
        if (msgVector == null) {
            msgVector = new Vector();
            this.messageCache.put(Long.valueOf(sid), msgVector);
        }
        int i = 0;
        int insertPos = msgVector.size();
        boolean hasDuplicate = false;
        while (i < insertPos) {
            if (message.time >= msgVector.get(i).time) {
                if (message.time == msgVector.get(i).time) {
                    hasDuplicate = true;
                }
                i++;
            } else {
                insertPos = i;
            }
        }
        if (!hasDuplicate) {
            msgVector.insertElementAt(message, insertPos);
        }
        return msgVector;
    }

    /**
     * Releases cached messages from the front for as long as each one chains on. A message chains
     * on when its groupPreTime equals the previous accepted time, or when it is 0. For example,
     * with lastTime 100 and a cache of (pre 100, t 150), (pre 150, t 200), (pre 300, t 400), the
     * first two are saved, lastTime becomes 200, and a missed request covers 200 to 400. It relies
     * on lastTextTimes having an entry for sid, which the true path of isMessageValid ensures.
     * Otherwise unboxing the missing value throws.
     */
    private boolean checkMessageCache(YYMessage message, long sid) {
        long lastTime;
        Vector<YYMessage> removals = new Vector();
        Vector<YYMessage> msgVector = insertIntoCache(message, sid);
        lastTime = (this.lastTextTimes.get(Long.valueOf(sid))).longValue();
        for (YYMessage mMessage : msgVector) {
            LevelLogUtil.verbose("xhalo-message", "GroupMsgCache checkMessageCache one groupPreTime:" + mMessage.groupPreTime + ", lastTime:" + lastTime);
            if (mMessage.groupPreTime != lastTime && mMessage.groupPreTime != 0) {
                break;
            }
            // The user's own messages are not saved here, but they still advance the chain and are
            // removed.
            if (mMessage.uid != this.config.getUid()) {
                if (mMessage.isSignalMsg()) {
                    handleSignalMessage(mMessage.signalData, false);
                } else {
                    int i;
                    if (mMessage.chatId == this.accountInfo.getCurrentChatId()) {
                        // Status 16 is used when the group is the chat currently open, and 17
                        // otherwise.
                        i = 16;
                    } else {
                        i = 17;
                    }
                    mMessage.status = i;
                    this.messageStore.saveMessage(mMessage);
                }
            }
            this.lastTextTimes.put(Long.valueOf(sid), Long.valueOf(mMessage.time));
            removals.add(mMessage);
            lastTime = mMessage.time;
        }
        for (YYMessage removed : removals) {
            msgVector.remove(removed);
        }
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache checkMessageCache msgVector size:" + msgVector.size() + ", lastTime:" + lastTime);
        // A gap remains, so the first cached message marks the upper end of the missing range. An
        // empty vector is dropped and the remove task is scheduled again.
        if (msgVector.size() > 0) {
            requestMissedMessage(msgVector.get(0), lastTime);
        } else {
            this.messageCache.remove(Long.valueOf(sid));
            scheduleRequest(sid, 30000);
        }
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache checkMessageCache mMessageCacheMap size:" + this.messageCache.size());
        // A flush is scheduled as long as any group still has cached messages.
        if (this.messageCache.size() > 0) {
            scheduleFlush();
        }
        return true;
    }

    /**
     * Sends at most one request per gap message. If a pending request already targets this exact
     * message, nothing happens. Otherwise an older request for the same chat is replaced. When
     * several requests share a chat, the seq found last in map order is the one removed. With
     * lastTime 0 the request is only logged, not sent. A new request starts its retry count at 3.
     */
    final void requestMissedMessage(YYMessage message, long lastTime) {
        int seqValue = 0;
        for (Map.Entry<Integer, PendingRequest> entry : this.pendingRequests.entrySet()) {
            if (entry.getValue().message.equals(message)) {
                LevelLogUtil.verbose("xhalo-message", "GroupMsgCache requestGetMissedMessage but return msg time:" + message.time + ", msg chatId:" + message.chatId);
                return;
            }
            if (entry.getValue().message.chatId == message.chatId) {
                seqValue = entry.getValue().seq;
            }
        }
        if (lastTime == 0) {
            LevelLogUtil.error("xhalo-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
        } else {
            if (seqValue != 0) {
                this.pendingRequests.remove(Integer.valueOf(seqValue));
            }
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.message = message;
            pendingRequest.seq = nextSeq();
            pendingRequest.retryCount = 3;
            pendingRequest.lastTime = lastTime;
            pendingRequest.received = false;
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seq), pendingRequest);
            this.requestSender.requestMissedMsg(message.chatId, lastTime, message.time, pendingRequest.seq, (short) 150);
        }
    }

    /**
     * Seeds from the clock the first time, and again whenever the counter wraps round to exactly
     * 0. Returns the current value and then increments it, so results can be negative once the int
     * overflows.
     */
    public int nextSeq() {
        if (this.seqCounter == 0) {
            this.seqCounter = (int) System.currentTimeMillis();
        }
        int i = this.seqCounter;
        this.seqCounter = i + 1;
        return i;
    }

    public boolean isGroupUnblocked(long sid) {
        return !this.pausedGroups.containsKey(Long.valueOf(sid));
    }

    /**
     * One flush pass over pendingRequests. A request that has been received, or whose count
     * reaches 150, is removed. Otherwise the request is resent with the same seq when its count is
     * 30 or 80. Since counting starts at 3, the first resend comes on pass 27 and the request
     * gives up on pass 147. Returns the chat ids of requests that are still waiting.
     */
    final List<Long> resendPendingMessages() {
        List<Long> sids = new LinkedList();
        List<PendingRequest> removals = new LinkedList();
        Map<Integer, PendingRequest> requests = new HashMap();
        for (Map.Entry<Integer, PendingRequest> entry : this.pendingRequests.entrySet()) {
            PendingRequest request = entry.getValue();
            if (request.received) {
                LevelLogUtil.verbose("xhalo-message", "GroupMsgCache handleResendMessages recv Res sid:" + (((long) ChatUtils.getLowUnsignedInt(request.message.chatId)) & 4294967295L));
                // A received request gets its count reset and is incremented below, but the
                // received flag alone moves it to the removal list.
                request.retryCount = 0;
            } else if (request.retryCount == 30) {
                LevelLogUtil.verbose("xhalo-message", "GroupMsgCache handleResendMessages resend 1 sid:" + (((long) ChatUtils.getLowUnsignedInt(request.message.chatId)) & 4294967295L));
                this.requestSender.requestMissedMsg(request.message.chatId, request.lastTime, request.message.time, request.seq, (short) 150);
            } else if (request.retryCount == 80) {
                LevelLogUtil.verbose("xhalo-message", "GroupMsgCache handleResendMessages resend 2 sid:" + (((long) ChatUtils.getLowUnsignedInt(request.message.chatId)) & 4294967295L));
                this.requestSender.requestMissedMsg(request.message.chatId, request.lastTime, request.message.time, request.seq, (short) 150);
            }
            request.retryCount++;
            if (request.retryCount < 150 && !request.received) {
                requests.put(entry.getKey(), request);
                sids.add(Long.valueOf(request.message.chatId));
                continue;
            }
            LevelLogUtil.verbose("xhalo-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:" + (((long) ChatUtils.getLowUnsignedInt(request.message.chatId)) & 4294967295L) + ", recRes:" + request.received);
            removals.add(request);
        }
        // The map is replaced rather than edited, because entries cannot be removed while
        // iterating its entry set.
        this.pendingRequests = requests;
        // Giving up treats the gap as settled. The gap message is saved, unless it is the user's
        // own, and the cached messages whose groupPreTime exactly equals the previous time follow
        // it. lastTextTimes moves to the last message released.
        for (PendingRequest request2 : removals) {
            if (request2.message != null) {
                Vector<YYMessage> msgVector = (Vector) this.messageCache.get(Long.valueOf(request2.message.chatId));
                if (msgVector != null) {
                    msgVector.remove(request2.message);
                    if (request2.message.uid != this.config.getUid()) {
                        request2.message.status = request2.message.chatId == this.accountInfo.getCurrentChatId() ? 16 : 17;
                        this.messageStore.saveMessage(request2.message);
                    }
                    long lastTime = request2.message.time;
                    Vector<YYMessage> handled = new Vector();
                    for (YYMessage cached : msgVector) {
                        // Only an exact match continues the chain here. A groupPreTime of 0 stops
                        // this loop.
                        if (cached.groupPreTime != lastTime) {
                            break;
                        }
                        if (cached.uid != this.config.getUid()) {
                            if (cached.isSignalMsg()) {
                                handleSignalMessage(cached.signalData, false);
                            } else {
                                cached.status = cached.chatId == this.accountInfo.getCurrentChatId() ? 16 : 17;
                                this.messageStore.saveMessage(cached);
                            }
                        }
                        lastTime = cached.time;
                        handled.add(cached);
                    }
                    for (YYMessage cached : handled) {
                        msgVector.remove(cached);
                    }
                    this.lastTextTimes.put(Long.valueOf(request2.message.chatId), Long.valueOf(lastTime));
                    // An emptied group is removed from the cache and gets its 30-second remove
                    // task.
                    if (msgVector.size() == 0) {
                        this.messageCache.remove(Long.valueOf(request2.message.chatId));
                        scheduleRequest(request2.message.chatId, 30000);
                    }
                }
            }
        }
        return sids;
    }

    /**
     * Posts flushTask once, 100 ms later. Further calls do nothing until resendScheduled is
     * cleared.
     */
    final void scheduleFlush() {
        if (!this.resendScheduled) {
            this.handler.removeCallbacks(this.flushTask);
            this.handler.postDelayed(this.flushTask, 100);
            this.resendScheduled = true;
        }
    }

    /**
     * Posts a load task for the given groups and restarts the one-second timeout, so repeated
     * calls push the timeout back.
     */
    public void waitFetchOfflineMessages(HashSet<Long> gids) {
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache waitFetchGroupOfflineMsg");
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.post(new GroupCacheLoadTask(this, gids));
        this.handler.postDelayed(this.timeoutTask, 1000);
    }

    public void fetchOfflineMessages(HashSet<Long> gids) {
        this.handler.post(new GroupOfflineResetTask(this, gids));
    }

    final void requestGroupSync(long sid) {
        this.handler.post(new GroupOnlineEnableTask(this, sid));
    }

    public void postGroupUpdate(long sid, long ts) {
        this.handler.post(new GroupTsUpdateTask(this, sid, ts));
    }

    /**
     * Pulled history goes to server history, and an insert failure there is only printed. Live
     * signals go to the message store.
     */
    private void handleSignalMessage(byte[] data, boolean isFromPull) {
        YYMessage message = parseSignalMessage(data, isFromPull);
        if (message != null) {
            if (isFromPull) {
                try {
                    ServerHistoryUtils.insertMessage(this.context, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.messageStore.saveMessage(message);
            }
        }
    }

    /**
     * Decodes a signal payload into a system message, or returns null. The payload is copied into
     * a little-endian buffer to read its URI. It is then copied again and the header is skipped,
     * so unmarshalling starts at the body. Each branch fills gid, sendTime, refMsgId and
     * refMsgSender for the duplicate checks at the end. Live signals, where isFromPull is false,
     * go through the dedup filter and the database existence checks. Pulled ones skip them. If
     * unmarshalling fails, message keeps whatever the branch had set before the failure.
     */
    YYMessage parseSignalMessage(byte[] data, boolean isFromPull) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteBuffer bb = ByteBuffer.allocate(data.length);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data);
        int uri = ProtoUtil.peekUri(bb);
        ByteBuffer realBB = ByteBuffer.allocate(bb.limit());
        realBB.order(ByteOrder.LITTLE_ENDIAN);
        // Rewinding copies the whole payload from offset 0, and flip limits realBB to the copied
        // length before the header is skipped.
        bb.rewind();
        realBB.put(bb);
        bb.rewind();
        realBB.flip();
        ProtoUtil.skipHeader(realBB);
        LevelLogUtil.warn("xhalo-message", "111 parseServerHistorySignalMsg uri = " + uri);
        YYMessage message = null;
        boolean isTitle = false;
        long sendTime = 0;
        long refMsgId = 0;
        int refMsgSender = 0;
        long gid = 0;
        if (uri == 729987) {
            GroupInviteInfo info = new GroupInviteInfo();
            try {
                info.unmarshall(realBB);
                gid = ChatUtils.combineToLong(info.sid, info.timestamp);
                message = GroupDBHandler.buildInviteMessage(info, this.config, this.context, this.accountInfo);
                sendTime = info.sendTime;
                refMsgId = info.msgId;
                refMsgSender = info.inviter;
                // When the attribute flag is set, the family-group refresh is broadcast and the
                // message is treated as a title message. This happens before the duplicate checks,
                // so the broadcast goes out even for a signal that is then dropped.
                if (GroupFlags.BitFlags.hasFlag8(info.groupAttr)) {
                    notifyFamilyGroupRefresh(gid);
                    isTitle = true;
                }
                if (!isFromPull && this.dedupFilter.isDuplicateWide(729987, info.seqId, refMsgSender)) {
                    return null;
                }
                // For the current user's own live signal, the message is dropped if a matching
                // message from that uid already exists for this seq.
                if (!isFromPull && refMsgSender == this.config.getUid() && MessageUtils.hasType4MessageFromUid(this.context, gid, refMsgSender, (long) info.seqId)) {
                    return null;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 730499) {
            GroupTimestampRes info2 = new GroupTimestampRes();
            try {
                info2.unmarshall(realBB);
                message = GroupDBHandler.buildLeaveMessage(info2, this.config, this.context, this.accountInfo);
                // The current user's own signal yields no message, but the dedup check below still
                // runs.
                if (info2.uid == this.config.getUid()) {
                    message = null;
                } else {
                    gid = ChatUtils.combineToLong(info2.sid, info2.timestamp);
                    sendTime = info2.sendTime;
                    refMsgId = info2.seqId;
                    refMsgSender = info2.uid;
                    if (GroupFlags.BitFlags.hasFlag8(info2.groupAttr)) {
                        notifyFamilyGroupRefresh(gid);
                        isTitle = true;
                    }
                }
                if (!isFromPull && this.dedupFilter.isDuplicateWide(730499, info2.seqId, info2.uid)) {
                    return null;
                }
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 730243) {
            GroupInfoRes info3 = new GroupInfoRes();
            try {
                info3.unmarshall(realBB);
                message = GroupDBHandler.buildKickMessage(info3, this.config, this.context, this.accountInfo);
                gid = ChatUtils.combineToLong(info3.sid, info3.timestamp);
                sendTime = info3.sendTime;
                refMsgId = info3.msgId;
                refMsgSender = info3.admin;
                // When the kicked uid is the current user, every local trace of the group is
                // deleted and no message is produced.
                if (info3.kickedUid == this.config.getUid()) {
                    MessageUtils.deleteChatMessages(this.context, gid);
                    ServerHistoryUtils.deleteByChatId(this.context, info3.sid);
                    GroupDBUtils.deleteGroup(this.context, info3.sid);
                    ChatUtils.deleteChat(this.context, gid);
                    ChatRoomDb.deleteRoomHistory(this.context, gid);
                    message = null;
                }
                if (GroupFlags.BitFlags.hasFlag8(info3.groupAttr)) {
                    notifyFamilyGroupRefresh(gid);
                    isTitle = true;
                }
                // For live signals, the message is also dropped when the current user is the
                // admin.
                if (!isFromPull && info3.admin == this.config.getUid()) {
                    message = null;
                }
            } catch (InvalidProtocolData e22) {
                e22.printStackTrace();
            }
        } else if (uri == 730755) {
            GroupKickInfo info4 = new GroupKickInfo();
            try {
                info4.unmarshall(realBB);
                message = GroupDBHandler.buildKickInfoMessage(info4, this.config, this.context, this.accountInfo);
                // The reference fields are copied only when a message was built, and refMsgSender
                // stays 0 in this branch. The refresh broadcast is sent either way.
                if (message != null) {
                    gid = info4.gid;
                    sendTime = info4.sendTime;
                    refMsgId = info4.msgId;
                }
                notifyFamilyGroupRefresh(info4.gid);
            } catch (InvalidProtocolData e222) {
                e222.printStackTrace();
            }
        } else if (uri == 729731) {
            GroupRenameInfo groupRenameInfo = new GroupRenameInfo();
            try {
                groupRenameInfo.unmarshall(realBB);
                // A message is built only when needNotify is 1. The reference fields are still
                // filled in.
                if (groupRenameInfo.needNotify == 1) {
                    message = GroupDBHandler.buildRenameMessage(groupRenameInfo, this.config, this.context, this.accountInfo);
                } else {
                    message = null;
                }
                gid = ChatUtils.combineToLong(groupRenameInfo.sid, groupRenameInfo.timestamp);
                sendTime = groupRenameInfo.sendTime;
                refMsgId = groupRenameInfo.msgId;
                refMsgSender = groupRenameInfo.uid;
            } catch (InvalidProtocolData e2222) {
                e2222.printStackTrace();
                // Resets the sender so a partly decoded payload leaves no stale value.
                refMsgSender = 0;
            }
        } else {
            LevelLogUtil.error("xhalo-message", "parseServerHistorySignalMsg uri = " + uri);
            message = null;
        }
        // Title messages are checked by content, and when they pass they also move the group's
        // stored last text time to the message time. Other messages are checked by the type-4
        // lookup. Pulled messages pass both checks without a lookup.
        if (message != null) {
            if (isTitle) {
                if (isFromPull || !MessageUtils.hasMessageWithContent(this.context, 10000L, refMsgSender, sendTime, refMsgId, message.content)) {
                    GroupDBUtils.updateLastTextMsgTs(this.context, ChatUtils.getLowUnsignedInt(gid), message.time);
                    return message;
                }
            } else if (isFromPull || !MessageUtils.hasType4Message(this.context, gid, refMsgSender, sendTime, refMsgId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Broadcasts the group id as a long extra on the application's own refresh action.
     */
    private void notifyFamilyGroupRefresh(long gid) {
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        intent.putExtra("gid", gid);
        this.context.sendBroadcast(intent);
    }
}

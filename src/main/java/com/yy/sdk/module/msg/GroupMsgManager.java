/*
 * Decodes group chat packets from the connection and handles each one on the message handler:
 * pushed messages, replies to missed-message requests, and results of last-time updates. Outgoing
 * requests for missed or history messages and last-time updates are sent through the same
 * connection. Each of these outgoing requests is recorded by sequence id in pendingRequests, and a
 * timeout task is posted for it. Per-chat state lives in GroupMsgCache, which is built with this
 * manager and calls back notifyIdle. seqChatIds, chatTimes and requestCallbacks are cleared by
 * reset or resetChatSeq. pendingRequests is always touched under its own lock.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.groupchat.ChatRoomNotifyReq;
import com.yy.sdk.protocol.groupchat.ChatRoomResultRes;
import com.yy.sdk.protocol.groupchat.GroupIdReq;
import com.yy.sdk.protocol.groupchat.GroupMemberListRes;
import com.yy.sdk.protocol.groupchat.GroupMsgPush;
import com.yy.sdk.protocol.groupchat.GroupSettingsPacket;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class GroupMsgManager implements PacketListener {
    PushRouter channel;
    AppConfig config;
    private Context context;
    GroupMsgCache cache;
    /**
     * Keyed by chat id; resetChatSeq drops one chat's entry, or all entries at once.
     */
    HashMap<Long, Long> chatTimes;
    private Handler handler;
    GroupManager groupModule;
    ReplayGuard protocol;
    /**
     * Maps request sequence id to chat id; resetChatSeq searches it by value to find a chat's
     * sequence id.
     */
    HashMap<Integer, Long> seqChatIds;
    private Connection sender;
    private ImStatManager statistic;
    private MessageManager settings;
    /**
     * Requests waiting for a reply, keyed by sequence id; every access synchronizes on the map
     * itself.
     */
    final HashMap<Integer, PendingRequest> pendingRequests;
    /**
     * History-pull listeners keyed by the sequence id from cache.nextSeq; filled by
     * requestServerHistoryMessage and emptied only by reset.
     */
    HashMap<Integer, Object> requestCallbacks;

    /**
     * type is 1 for missed-message fetches and 0 for history pulls. Last-time updates leave type
     * and sendTime at 0; otherwise sendTime is SystemClock.elapsedRealtime at sending.
     */
    static class PendingRequest {
        long sendTime;
        byte type;
        int seqId;
    }

    public interface TimeUpdateListener {
        void onTimeUpdate(long chatId, long lastMsgTime);
    }

    /**
     * Registers for the pushed group message (518019), the missed-message response (519811) and the
     * last-time result (518531), the last two each with a replay guard capacity of 100.
     */
    public GroupMsgManager(Context context, Connection sender, OfflineMsgDispatcher offlineMsgDispatcher, AppConfig config, GroupManager groupModule, MessageManager messageModule, PushRouter pushRouter) {
        this.seqChatIds = new HashMap();
        this.chatTimes = new HashMap();
        this.requestCallbacks = new HashMap();
        this.context = context;
        this.sender = sender;
        this.config = config;
        this.groupModule = groupModule;
        this.settings = messageModule;
        this.channel = pushRouter;
        this.protocol = groupModule.getProtocol();
        this.pendingRequests = new HashMap();
        this.handler = ThreadUtil.getMsgHandler();
        this.cache = new GroupMsgCache(this, this.context, this.config, this.settings);
        // Time updates from the group module reach cache.postRetry through this forwarder.
        this.groupModule.dispatchMsgRecord(new GroupTimeUpdateForwarder(this));
        sender.registerHandler(518019, this);
        sender.registerHandler(519811, this);
        sender.registerHandler(518531, this);
        this.protocol.setMaxSize(519811, 100);
        this.protocol.setMaxSize(518531, 100);
    }

    public ReplayGuard getProtocol() {
        return this.protocol;
    }

    @Deprecated
    public void setStatistic(ImStatManager statistic) {
        this.statistic = statistic;
        this.cache.setStatReporter(statistic);
    }

    /**
     * Clears both replay guards and then sets their capacity back to 100, as the constructor does.
     * The cache, sequence mappings and history callbacks are reset as well; pendingRequests and
     * chatTimes are left as they are.
     */
    public void reset() {
        BaseLogger.debug("yymeet-message", "GroupMsgCache reset.");
        this.protocol.remove(519811);
        this.protocol.remove(518531);
        this.protocol.setMaxSize(519811, 100);
        this.protocol.setMaxSize(518531, 100);
        this.cache.reset();
        this.seqChatIds.clear();
        this.requestCallbacks.clear();
    }

    private void dispatchGroupMsg(GroupMsgPush groupChatMessage) {
        // Handling runs later on the message handler, not inside onData.
        this.handler.post(new GroupMessageTask(this, groupChatMessage));
    }

    private void dispatchSyncMsg(GroupMemberListRes res) {
        this.handler.post(new MissedGroupMsgResTask(this, res));
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean rest) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader onData uri:" + uri + ", hasHead:" + rest);
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (rest) {
            ProtoCodec.skipHeader(data);
        }
        GroupMsgPush groupChatMessage;
        PendingRequest p;
        if (uri == 518019) {
            groupChatMessage = new GroupMsgPush();
            try {
                groupChatMessage.unmarshall(data);
                dispatchGroupMsg(groupChatMessage);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 519811) {
            GroupMemberListRes res = new GroupMemberListRes();
            try {
                res.unmarshall(data);
                dispatchSyncMsg(res);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 518531) {
            ChatRoomResultRes res2 = new ChatRoomResultRes();
            try {
                res2.unmarshall(data);
                synchronized (this.pendingRequests) {
                    p = this.pendingRequests.remove(Integer.valueOf(res2.resCode));
                }
            } catch (InvalidProtocolData e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * The chat id is split with ChatUtils.getLowInt and getHighInt into appId and seqId. The
     * request's own sequence id goes in sid, maxCount in flags and the direction in type. The
     * pending entry is stored before sending, so a fast reply always finds it. With needAck,
     * 519811 is passed as the expected reply uri. GroupSeqCancelTask runs after REQUEST_TIMEOUT
     * whether or not a reply came.
     */
    private void sendGetMissedGroupChat(long chatId, long t1, long t2, int seqId, short maxCount, short desc, boolean needAck, byte type) {
        GroupSettingsPacket req = new GroupSettingsPacket();
        req.appId = ChatUtils.getLowInt(chatId);
        req.seqId = ChatUtils.getHighInt(chatId);
        req.sid = seqId;
        req.preTime = t1;
        req.sendTime = t2;
        req.flags = maxCount;
        req.type = desc;
        BaseLogger.verbose("yymeet-message", "GroupMsgReader sendGetMissedGroupChatMessage chatId:" + chatId + " , time1:" + t1 + " , time2:" + t2 + " , seqId:" + seqId + " , maxCount:" + maxCount + " reverse:" + desc);
        PendingRequest p = new PendingRequest();
        p.seqId = seqId;
        p.type = type;
        p.sendTime = SystemClock.elapsedRealtime();
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), p);
        }
        if (needAck) {
            this.sender.send(ProtoCodec.protoToBuffer(519555, req), 519811);
        } else {
            this.sender.send(ProtoCodec.protoToBuffer(519555, req));
        }
        this.handler.postDelayed(new GroupSeqCancelTask(this, seqId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * With all set, both maps are emptied. Otherwise the first sequence id found for chatId is
     * removed. If none is found, key 0 is removed, which is a no-op unless some chat sits under 0.
     * Only one entry goes even if a chat appears under several sequence ids.
     */
    public void resetChatSeq(long chatId, boolean all) {
        if (all) {
            this.seqChatIds.clear();
            this.chatTimes.clear();
            return;
        }
        Integer seqId = Integer.valueOf(0);
        for (Map.Entry<Integer, Long> entry : this.seqChatIds.entrySet()) {
            if (entry.getValue().longValue() == chatId) {
                seqId = entry.getKey();
                break;
            }
        }
        this.seqChatIds.remove(seqId);
        this.chatTimes.remove(Long.valueOf(chatId));
    }

    public void requestGetMissedMessage(long chatId, long t1, long t2, int seqId, short maxCount) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader requestGetMissedMessage chatId:" + chatId + " , time1:" + t1 + " , time2:" + t2 + " , seqId:" + seqId + " , maxCount:" + maxCount);
        // Missed fetches are always descending (desc 1), without an expected reply uri, and tagged
        // type 1.
        sendGetMissedGroupChat(chatId, t1, t2, seqId, maxCount, (short) 1, false, (byte) 1);
    }

    public void requestServerHistoryMessage(long gid, long t1, long t2, short maxCount, boolean reverse, PullHistoryMsgListener callback) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader requestServerHistoryMessage gid(" + gid + ") time1(" + t1 + ") time2(" + t2 + ") maxCount(" + maxCount + ")");
        // The callback is stored before anything is sent, so the error task posted below can find
        // it by this sequence id.
        int seqId = this.cache.nextSeq();
        this.requestCallbacks.put(Integer.valueOf(seqId), callback);
        // The request goes out only while the cache reports the chat idle. Otherwise nothing is
        // sent, but the callback stays registered and PullHistoryErrorTask still runs after
        // REQUEST_TIMEOUT.
        if (this.cache.isChatIdle(gid)) {
            sendGetMissedGroupChat(gid, t1, t2, seqId, maxCount, (short) (reverse ? 1 : 0), true, (byte) 0);
        }
        this.handler.postDelayed(new PullHistoryErrorTask(this, seqId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    public void sendGroupChatMessageAck(GroupIdReq req) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader sendGroupChatMessageAck sendtime:" + req.groupId);
        this.sender.send(ProtoCodec.protoToBuffer(519299, req));
    }

    public void sendUpdateGroupChatLastTime(ChatRoomNotifyReq req) {
        // uid is masked to print as unsigned.
        BaseLogger.verbose("yymeet-message", "GroupMsgReader sendUpdateUpdateGroupChatMessageLastTime sid:" + (req.uid & 0xFFFFFFFFL) + ", lastTime:" + req.roomId);
        // The request's resCode doubles as its sequence id; the 518531 reply echoes it back, and
        // onData matches on it.
        int seqId = req.resCode;
        PendingRequest p = new PendingRequest();
        p.seqId = seqId;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), p);
        }
        this.sender.send(ProtoCodec.protoToBuffer(518275, req), 518531);
        this.handler.postDelayed(new GroupSeqTimeoutTask(this, seqId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Called by the cache when no group chat waits for missed messages any more: what the fetches
     * brought is written now rather than at the next save.
     */
    public void notifyIdle(int pending, boolean idle) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader notifyIdle pending=" + pending + " idle=" + idle);
        // pending is only logged; the save is posted only when idle is true.
        if (idle) {
            MessageSaver.getOrCreate(this.context, this.settings).postSave();
        }
    }

    public void updateGroupChatLastTime(long chatId) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader updateUpdateGroupChatMessageLastTime chatId:" + chatId);
        // The cache decides when the last-time update is actually sent.
        this.cache.scheduleCheck(chatId);
    }

    public void handleSendGroupMessageRes(YYMessage msg) {
        BaseLogger.verbose("yymeet-message", "GroupMsgReader handleSendGroupMessageRes chatId:" + msg.chatId + ", preTs(" + msg.groupPreTime + ") sendTs(" + msg.time + ")");
        // The confirmed sent message is added to the cache under its own chat id.
        this.cache.addGroupMessage(msg, msg.chatId);
    }
}

/*
 * Runs the client side of group call signaling: it builds requests, sends them over the given
 * connection, and turns the replies that reach onData into callbacks on a GroupEventListener. A
 * call moves through SignalState values: joinGroupCall or rejoinGroupCall sets JOINING, a 200 join
 * reply sets TALK, any other reply sets END and tears the call down, and reset returns to IDLE.
 * Media channel join, reget and leave requests run beside this, matched through the shared reqId
 * and sid fields, and each pending request has a Runnable timeout on a Handler plus a flag
 * mirroring whether it is queued. A sequence filter drops repeated server messages per reply URI,
 * and member pushes are applied incrementally while their transId stays in order, otherwise the
 * full member list is pulled again. A separate 15-second UI-alive timer ends the call unless it is
 * restarted first.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.group.GroupEventListener;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.call.CallResponse;
import sg.bigo.drarimex.sdk.proto.call.MediaServerResponse;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.proto.call.RegetMediaServerRes;
import sg.bigo.drarimex.sdk.protocol.SeqFilter;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupIdPairReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMediaInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupShortReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupStatusReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTypedValue;
import sg.bigo.drarimex.sdk.protocol.groupchat.KickUserFromChannelReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.KickUserFromChannelRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.LeaveMediaGroupRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.MediaUserMapRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.PMediaUserInfo;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * 群通话信令的实现
 */
public class GroupCallImpl implements sg.bigo.svcapi.proto.PacketListener {
    private final static String TAG = "lorlator-group-xhalo";

    final   GroupEventListener      listener;                /** service的event listener */
    private AppConfig               config;                 /** 应用的一些配置 */
    sg.bigo.svcapi.report.PushRouter        responder;              /** 用于上报错误 */
    private Context                 context;                /** 上下文 */
    private sg.bigo.svcapi.Connection              sender;                 /** 发送协议的连接 */
    private GroupManager   groupSession;           /** 群session，问她要seqId等 */
    /**
     * When this equals 2, joinMediaChannel and regetMediaChannel OR bit 2 into their base flag
     * 177, giving 179; any other value leaves 177.
     */
    private int                     callFlags = 0;          /** 呼叫标志位 */
    /**
     * Windows of 100 entries per reply URI are set in the constructor and rebuilt by
     * resetDupFilter.
     */
    private sg.bigo.drarimex.sdk.protocol.SeqFilter            dupFilter = new SeqFilter();/** 用于过滤服务器的重复消息 */
    /**
     * Only the join, media and reget timers post here; the UI-alive timer uses the daemon handler,
     * so stopping one kind never cancels the other.
     */
    private Handler                 handler = ThreadHandlers.getReqHandler(); /** 用于超时计时的Handler */
    /** 下面的一些ID、一些Timer，是做信令各个阶段对cancel/timeout做状态机用的 */
    SignalState state = SignalState.GCST_IDLE;/** 状态 */
    /**
     * Zero means no group; set by joinGroupCall and joinMediaChannel, cleared by reset, and
     * compared against incoming pushes and leave requests.
     */
    long                    curGid;                 /** 当前群的Gid */
    int                     sid;                    /** pyy的sid */
    /**
     * Shared by media join, reget, leave and kick requests, so any newer request overwrites it and
     * a reply to an older one fails the match and is only logged.
     */
    int                     reqId;                  /** 当前pyy的请求的reqId */
    private int                     leaveReqId;             /** leave请求的reqId */
    /**
     * Holds SystemClock.elapsedRealtime() of the last media leave, or 0 once its reply arrives;
     * reset does not clear it.
     */
    private long                    leaveTime;              /** leave请求的时间 */
    /**
     * Last push transId applied; reset leaves it untouched, so it carries over between groups.
     */
    private long                    transId;                /** 群推送的transId */
    /** 各超时任务及其是否在等待中 */
    boolean                 joinTimerPending = false;
    private Runnable                joinTimeout = new JoinGroupCallTimeoutTask(this);
    boolean                 mediaTimerPending = false;
    private Runnable                mediaTimeout = new JoinMediaChannelTimeoutTask(this);
    boolean                 regetTimerPending = false;
    private Runnable                regetTimeout = new RegetMediaChannelTimeoutTask(this);
    /**
     * Set by rejoinGroupCall so that a successful join reply is followed by a media server reget.
     */
    private boolean                 pendingRejoin = false;  /** 是否正在等待自动重新join */
    private boolean                 uiAliveTimerPending = false; /** ui是否存在Timer等待中 */
    Runnable                        uiAliveTimeout = new GroupCallStepTask(this);

    /** 超时后取消，并告诉客户端加入群通话失败 */
    private void startJoinTimer() {
        // Removing before posting keeps at most one copy queued, so a repeated start restarts the
        // countdown instead of stacking a second timeout.
        handler.removeCallbacks(joinTimeout);
        handler.postDelayed(joinTimeout, Timeouts.REQUEST_TIMEOUT);
        joinTimerPending = true;
    }
    private void stopJoinTimer() {
        handler.removeCallbacks(joinTimeout);
        joinTimerPending = false;
    }
    /** 60s后取消，并告诉客户端连接媒体服务器失败 */
    private void startMediaTimer() {
        handler.removeCallbacks(mediaTimeout);
        // Fixed at 60000 ms, while the join and reget timers use Timeouts.REQUEST_TIMEOUT.
        handler.postDelayed(mediaTimeout, 60000);
        mediaTimerPending = true;
    }
    private void stopMediaTimer() {
        handler.removeCallbacks(mediaTimeout);
        mediaTimerPending = false;
    }
    /** 超时后取消，并告诉客户端重新连接媒体服务器失败 */
    private void startRegetTimer() {
        handler.removeCallbacks(regetTimeout);
        handler.postDelayed(regetTimeout, Timeouts.REQUEST_TIMEOUT);
        regetTimerPending = true;
    }
    private void stopRegetTimer() {
        handler.removeCallbacks(regetTimeout);
        regetTimerPending = false;
    }

    /**
     * Registers this object for twelve reply URIs on the connection and gives eleven of them a
     * duplicate window of 100; 1736 is registered without a window.
     */
    public GroupCallImpl(Context ctx, AppConfig cfg, sg.bigo.svcapi.Connection ss, GroupManager gssn, GroupEventListener listener, sg.bigo.svcapi.report.PushRouter responder) {
        context = ctx;
        config = cfg;
        sender = ss;
        groupSession = gssn;
        this.listener = listener;
        this.responder = responder;

        sender.addPacketListener(11907, this);
        sender.addPacketListener(16771, this);
        sender.addPacketListener(18051, this);
        sender.addPacketListener(18563, this);
        sender.addPacketListener(20611, this);
        sender.addPacketListener(16259, this);
        sender.addPacketListener(19075, this);
        sender.addPacketListener(15747, this);
        sender.addPacketListener(1736, this);
        sender.addPacketListener(1224, this);
        sender.addPacketListener(5832, this);
        sender.addPacketListener(6344, this);
        dupFilter.setLimit(11907, 100);
        dupFilter.setLimit(16771, 100);
        dupFilter.setLimit(18051, 100);
        dupFilter.setLimit(18563, 100);
        dupFilter.setLimit(20611, 100);
        dupFilter.setLimit(16259, 100);
        dupFilter.setLimit(19075, 100);
        dupFilter.setLimit(15747, 100);
        dupFilter.setLimit(1224, 100);
        dupFilter.setLimit(5832, 100);
        dupFilter.setLimit(6344, 100);
    }

    /**
     * Dropping and recreating each window forgets the seqIds seen so far, so replies that would
     * have been filtered are accepted again; the URI set matches the constructor's eleven.
     */
    public void resetDupFilter() {
        dupFilter.removeWindow(11907);
        dupFilter.removeWindow(16771);
        dupFilter.removeWindow(18051);
        dupFilter.removeWindow(18563);
        dupFilter.removeWindow(20611);
        dupFilter.removeWindow(16259);
        dupFilter.removeWindow(19075);
        dupFilter.removeWindow(15747);
        dupFilter.removeWindow(1224);
        dupFilter.removeWindow(5832);
        dupFilter.removeWindow(6344);
        dupFilter.setLimit(11907, 100);
        dupFilter.setLimit(16771, 100);
        dupFilter.setLimit(18051, 100);
        dupFilter.setLimit(18563, 100);
        dupFilter.setLimit(20611, 100);
        dupFilter.setLimit(16259, 100);
        dupFilter.setLimit(19075, 100);
        dupFilter.setLimit(15747, 100);
        dupFilter.setLimit(1224, 100);
        dupFilter.setLimit(5832, 100);
        dupFilter.setLimit(6344, 100);
    }

    /**
     * Only the timers whose flags are set get cancelled. transId, leaveReqId, leaveTime and the
     * duplicate windows survive, so a media join within 30 s of a leave still sees leaveTime.
     */
    public void reset() {
        // 无主动操作，释放资源即可
        if (joinTimerPending) {
            stopJoinTimer();
        }
        if (mediaTimerPending) {
            stopMediaTimer();
        }
        if (regetTimerPending) {
            stopRegetTimer();
        }
        if (uiAliveTimerPending) {
            stopUiAliveTimer();
        }
        curGid = 0;
        sid = 0;
        reqId = 0;
        pendingRejoin = false;
        state = SignalState.GCST_IDLE; // totally idle
    }

    /** 加入群通话 */
    public int joinGroupCall(long gid) {
        // No state check is made, so a call already running is replaced: curGid is overwritten and
        // the timers restarted.
        GroupStatusReq req = new GroupStatusReq();
        req.seqId = groupSession.nextSeqId();
        req.gid = gid;
        req.type = 0;
        // netType is 0 only when the config returns the string "0"; any other value, null
        // included, gives 1.
        if ("0".equals(config.getNetType())) {
            req.netType = 0;
        } else {
            req.netType = 1;
        }
        // Set before sending so that pushes for this group pass the gid check in
        // handleMediaGroupPush.
        curGid = gid;
        // The reply arrives on 15747 and goes to handleJoinMediaGroupCallRes, which only accepts
        // it while state is JOINING.
        sender.send(ProtoUtil.protoToBuffer(15491, req), 15747);
        AppLog.debug(TAG, "[GroupCallImpl]join group call, groupid=" + String.format("0x%X", gid));

        startJoinTimer();
        // startUiAliveTimer posts without removing, so stopping first keeps a single UI-alive task
        // queued.
        stopUiAliveTimer();
        startUiAliveTimer(15000);
        state = SignalState.GCST_JOINING;
        return 0;
    }

    /** 主动重加群网络通话 */
    public int rejoinGroupCall() {
        // Returns 0 whether or not anything was sent; nothing happens unless a group is set and
        // state is not IDLE.
        long gid = curGid;

        if (gid != 0 && isInCall()) {
            GroupStatusReq req = new GroupStatusReq();
            req.seqId = groupSession.nextSeqId();
            req.gid = gid;
            req.type = 0;
            if ("0".equals(config.getNetType())) {
                req.netType = 0;
            } else {
                req.netType = 1;
            }
            sender.send(ProtoUtil.protoToBuffer(15491, req), 15747);
            AppLog.debug(TAG, "[GroupCallImpl]join current group call, groupid=" + String.format("0x%X", gid));

            startJoinTimer();
            stopUiAliveTimer();
            startUiAliveTimer(15000);
            state = SignalState.GCST_JOINING;
            // Makes a 200 reply trigger regetMediaChannel with the sid carried in that reply.
            pendingRejoin = true;
        }
        return 0;
    }

    /** 离开群通话 */
    public int leaveGroupCall(long groupId) {
        // Returns 9 when idle or when groupId is not the current group, otherwise 0; for example
        // with curGid 5, leaveGroupCall(6) returns 9 and sends nothing.
        int code = 0;

        if (state == SignalState.GCST_IDLE || groupId != curGid) {
            AppLog.warn(TAG, "[GroupCallImpl] leave group call return, groupid=" + groupId + ", mGid:" + curGid);
            code = 9;
        } else {
            AppLog.info(TAG, "[GroupCallImpl] leave group call, gid=" + groupId);

            // END is set by a rejected join reply just before this runs, so no leave request goes
            // out for a join the server refused; reset still runs.
            if (state != SignalState.GCST_END) {
                sendLeaveGroupCall(groupId);
            }
            reset();
        }
        return code;
    }

    /**
     * Same teardown as leaveGroupCall but aimed at curGid and without a result code.
     */
    public void leaveCurrentGroupCall() {
        // 不在空闲状态时强制离开当前群通话
        if (state != SignalState.GCST_IDLE) {
            if (state != SignalState.GCST_END) {
                sendLeaveGroupCall(curGid);
            }
            reset();
        }
    }

    private void sendLeaveGroupCall(long gid) {
        GroupShortReq req = new GroupShortReq();
        req.gid = gid;
        req.seqId = groupSession.nextSeqId();
        req.flag = 1;
        // The reply on 16259 only reaches handleLeaveMediaGroupRes; local state was already reset
        // by the caller.
        sender.send(ProtoUtil.protoToBuffer(16003, req), 16259);
        AppLog.debug(TAG, "[GroupCallImpl] send leave group call, gid=" + gid + ", seqId=" + req.seqId);
    }

    /** 加入媒体频道 */
    public int joinMediaChannel(long gid, int sid) {
        sg.bigo.drarimex.sdk.proto.call.CallHeader req = new sg.bigo.drarimex.sdk.proto.call.CallHeader();
        req.seqId = groupSession.nextSeqId();
        req.sid = sid;
        // Base flag 177, becoming 179 when callFlags is 2.
        req.flag = 177;
        if (callFlags == 2) {
            req.flag |= 2;
        }
        req.uid = config.getUid();
        req.clientIp = config.getClientIp();
        req.clientType = 1;
        req.appId = config.getAppId();

        // Stored so handleJoinMediaChannelRes accepts only the reply to this request.
        reqId = req.seqId;
        this.sid = sid;
        curGid = gid;
        // Started before sending, so the 60 s limit covers every resend.
        startMediaTimer();
        // Within 30 s of a media leave whose reply has not yet cleared leaveTime, the third
        // sendWithRetry argument is 0 instead of 5; e.g. leave at 100000 ms and join at 120000 ms
        // gives 20000 ≤ 30000, so 0 is used.
        if (leaveTime != 0 && (SystemClock.elapsedRealtime() - leaveTime) <= (30 * 1000)) {
            // 30s 内重新join
            sender.sendWithRetry(ProtoUtil.protoToBuffer(5064, req), 1224, 0);
        } else
            sender.sendWithRetry(ProtoUtil.protoToBuffer(5064, req), 1224, 5);
        AppLog.debug(TAG, "[GroupCallImpl] joinMediaChannel from:" + (config.getUid() & 0xFFFFFFFFL)
                + " sid:" + (sid & 0xFFFFFFFFL) + " flag:" + req.flag + " appid:" + req.appId + " ip:" + req.clientIp);
        return 0;
    }

    /** 重新获取媒体服务器地址 */
    public int regetMediaChannel(long gid, int sidx) {
        // Returns 2 with no network, 3 when the connection is down, 0 once sent; unlike
        // joinMediaChannel the client IP comes from the login info.
        if (!NetworkUtil.isNetworkAvailable(context))
            return 2;

        if (!sender.isConnected())
            return 3;

        sg.bigo.drarimex.sdk.proto.call.MediaServerRequest req = new sg.bigo.drarimex.sdk.proto.call.MediaServerRequest();
        req.seqId = groupSession.nextSeqId();
        req.fromUid = config.getUid();
        req.uid = config.getUid();
        req.clientIp = config.getLoginInfo().clientIp;
        req.sid = sidx;
        req.flag = 177;
        if (callFlags == 2) {
            req.flag |= 2;
        }
        // Overwrites reqId and sid but not curGid, so the reply is reported under the group set
        // earlier.
        reqId = req.seqId;
        sid = sidx;
        startRegetTimer();
        sender.send(ProtoUtil.protoToBuffer(5576, req), 5832);
        AppLog.debug(TAG, "[GroupCallImpl] regetMediaChannel from:" + (config.getUid() & 0xFFFFFFFFL) + " sid:" + (sidx & 0xFFFFFFFFL));
        return 0;
    }

    /** 离开媒体频道 */
    public int leaveMediaChannel(long gid, int sidx) {
        // Same 2/3/0 results as regetMediaChannel; no timer is started, and the 1736 reply only
        // clears leaveTime.
        if (!NetworkUtil.isNetworkAvailable(context))
            return 2;

        if (!sender.isConnected())
            return 3;

        sg.bigo.drarimex.sdk.proto.call.CallRequest req = new sg.bigo.drarimex.sdk.proto.call.CallRequest();
        req.seqId = groupSession.nextSeqId();
        req.fromUid = config.getUid();
        req.uid = config.getUid();
        req.sid = sidx;
        // Overwriting reqId here makes any pending media join or reget reply fail its match
        // afterwards.
        reqId = req.seqId;
        sid = sidx;
        leaveReqId = req.seqId;
        leaveTime = SystemClock.elapsedRealtime(); // just remember when we send request
        sender.send(ProtoUtil.protoToBuffer(1480, req), 1736);
        AppLog.info(TAG, "[GroupCallImpl] leaveMediaChannel from:" + (config.getUid() & 0xFFFFFFFFL)
                + " sid:" + (sidx & 0xFFFFFFFFL));
        return 0;
    }

    /** 踢人 */
    public int kickMediaChannel(long gid, int flags, int[] kickids) {
        // Same 2/3/0 results; kickids must not be null because the loop reads it directly, while
        // an empty array sends an empty kick list.
        if (!NetworkUtil.isNetworkAvailable(context))
            return 2;

        if (!sender.isConnected())
            return 3;

        KickUserFromChannelReq req = new KickUserFromChannelReq();
        req.seqId = groupSession.nextSeqId();
        req.uid = config.getUid();
        req.flag = flags;
        // The sid sent here is derived from gid through ChatUtils.getLowUnsignedInt, not taken
        // from the stored sid field.
        req.sid = ChatUtils.getLowUnsignedInt(gid);
        req.appId = config.getAppId();
        for (int id : kickids) {
            req.kickUids.add(id);
        }
        // Takes over reqId as well, so a media join or reget reply still pending is ignored from
        // now on.
        reqId = req.seqId;
        sender.send(ProtoUtil.protoToBuffer(6088, req), 6344);
        AppLog.debug(TAG, "[GroupCallImpl] kickMediaChannel:" + req.toString());
        return 0;
    }

    /** 获取群媒体成员信息 */
    public void getMediaGroupInfo(long cid) {
        // Also called by handleMediaGroupPush when push transIds skip, to pull the whole member
        // list again.
        GroupTypedValue req = new GroupTypedValue();
        req.gid = cid;
        req.seqId = groupSession.nextSeqId();
        // The reply on 18563 is handled by handleGetMediaGroupInfoRes.
        sender.send(ProtoUtil.protoToBuffer(18307, req), 18563);
        AppLog.debug(TAG, "get media group info: gid=" + req.gid);
    }

    /**
     * Logs every user before the duplicate check, so repeated replies still show in the log;
     * unlike pushes it neither checks curGid nor touches transId.
     */
    private void handleGetMediaGroupInfoRes(GroupMediaInfo res) {
        AppLog.debug(TAG, "GetMediaGroupInfoRes: seqId=" + (res.seqId & 0xFFFFFFFFL));
        AppLog.debug(TAG, "gid=" + res.gid + ", transId=" + (res.transId & 0xFFFFFFFFL));
        AppLog.debug(TAG, "addUser size=" + res.users.size());
        for (Integer uid : res.users.keySet()) {
            AppLog.debug(TAG, "uid =" + (uid & 0xFFFFFFFFL) + ", state = " + res.users.get(uid).status);
        }
        // Replies the filter flags as repeats stop here, before any listener call.
        if (dupFilter.isDuplicateWide(18563, res.seqId, config.getUid()))
            return;

        AppLog.debug(TAG, "[GroupCallImpl] handleGetMediaGroupInfoRes.");

        // Sends a single entry carrying the full member list with its statuses.
        GroupMemberStateInfo gmsi = new GroupMemberStateInfo();
        gmsi.mGid = res.gid;
        gmsi.mMembers = new ArrayList<Integer>();
        gmsi.mStatus = new ArrayList<Short>();
        gmsi.mFlag = 0; // status list
        for (Map.Entry<Integer, PMediaUserInfo> e : res.users.entrySet()) {
            gmsi.mMembers.add(e.getKey());
            gmsi.mStatus.add(e.getValue().status);
        }
        try {
            GroupMemberStateInfo[] array = { gmsi };
            listener.onMemberStatesArray(array);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sent one-way with no seqId, so no reply is tracked and no timer guards it.
     */
    private void sendAckPush(long groupId, long transId) {
        GroupIdPairReq req = new GroupIdPairReq();
        req.gid = groupId;
        req.transId = transId;
        sender.sendOneWay(ProtoUtil.protoToBuffer(22403, req));
        AppLog.debug(TAG, "[GroupCallImpl] ack push transId " + transId);
    }

    /**
     * Acks first, before the gid check, so pushes for other groups or out-of-order pushes are
     * acknowledged too.
     */
    private void handleMediaGroupPush(MediaUserMapRes res) {
        AppLog.debug(TAG, "mediaGroupPush: gid=" + res.gid + ", transId=" + (res.transId & 0xFFFFFFFFL));
        AppLog.debug(TAG, "addUser size=" + res.addUsers.size());
        AppLog.debug(TAG, "changeUser size=" + res.changeUsers.size());
        AppLog.debug(TAG, "delUser size=" + res.delUsers.size());

        if (res.ackFlag == 1) {
            sendAckPush(res.gid, res.transId);
        }

        AppLog.debug(TAG, "[GroupCallImpl] handleMediaGroupPush.");

        // Pushes for a group other than the current one are only logged.
        if (curGid != res.gid) {
            AppLog.warn(TAG, "[GroupCallImpl] handleMediaGroupPush return for mGid(" + curGid + ") gid(" + res.gid + ")");
        } else if (transId + 1 != res.transId) {
            AppLog.info(TAG, "[GroupCallImpl] handleMediaGroupPush pull currentId(" + transId + ") inTransId(" + res.transId + ")");
            transId = res.transId;
            getMediaGroupInfo(res.gid);
        } else {
            transId = res.transId;

            // size counts the non-empty categories, 0 to 3, so the array has no null slots; with 2
            // adds, 0 changes and 1 delete it is 2, holding flag 1 then flag 3.
            int size = 0;
            if (res.addUsers.size() > 0)
                size++;
            if (res.changeUsers.size() > 0)
                size++;
            if (res.delUsers.size() > 0)
                size++;

            GroupMemberStateInfo[] arr = new GroupMemberStateInfo[size];

            int i = 0;
            if (res.addUsers.size() > 0) { // added
                arr[i] = new GroupMemberStateInfo();
                arr[i].mGid = res.gid;
                arr[i].mMembers = new ArrayList<Integer>();
                arr[i].mStatus = new ArrayList<Short>();
                for (Integer uid : res.addUsers.keySet()) {
                    arr[i].mMembers.add(uid);
                    arr[i].mStatus.add(res.addUsers.get(uid).status);
                    AppLog.debug(TAG, "add uid =" + (uid & 0xFFFFFFFFL) + ", state = " + res.addUsers.get(uid).status);
                }
                // Entries are tagged 1 for added, 2 for changed and 3 for deleted, while 0 marks
                // the full list from handleGetMediaGroupInfoRes.
                arr[i].mFlag = 1;
                i++;
            }
            if (res.changeUsers.size() > 0) { // changed
                arr[i] = new GroupMemberStateInfo();
                arr[i].mGid = res.gid;
                arr[i].mMembers = new ArrayList<Integer>();
                arr[i].mStatus = new ArrayList<Short>();
                for (Integer uid : res.changeUsers.keySet()) {
                    arr[i].mMembers.add(uid);
                    arr[i].mStatus.add(res.changeUsers.get(uid).status);
                    AppLog.debug(TAG, "change uid =" + (uid & 0xFFFFFFFFL) + ", state = " + res.changeUsers.get(uid).status);
                }
                arr[i].mFlag = 2;
                i++;
            }
            if (res.delUsers.size() > 0) { // deleted
                arr[i] = new GroupMemberStateInfo();
                arr[i].mGid = res.gid;
                arr[i].mMembers = new ArrayList<Integer>();
                arr[i].mStatus = new ArrayList<Short>();
                for (Integer uid : res.delUsers.keySet()) {
                    arr[i].mMembers.add(uid);
                    // The delete map holds Short values directly, not PMediaUserInfo entries.
                    arr[i].mStatus.add(res.delUsers.get(uid));
                    AppLog.debug(TAG, "del uid =" + (uid & 0xFFFFFFFFL));
                }
                arr[i].mFlag = 3;
                i++;
            }
            // If every category is empty the listener still receives an empty array.
            try {
                listener.onMemberStatesArray(arr);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only forwards the gid; call state is not changed here because the leave path already ran
     * reset.
     */
    private void handleLeaveMediaGroupRes(LeaveMediaGroupRes res) {
        AppLog.info(TAG, "handleLeaveMediaGroupRes: gid=" + res.gid + ", seqId=" + (res.seqId & 0xFFFFFFFFL));
        try {
            listener.onLongEvent(res.gid);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Accepts a reply only in JOINING; replies after a leave, reset or a finished join are logged
     * and dropped.
     */
    private void handleJoinMediaGroupCallRes(GroupInfoReq res) {
        if (state != SignalState.GCST_JOINING) {
            // stale data? log for it
            AppLog.warn(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for state :" + state + ", gid:" + res.gid + ", mGid:" + curGid);
            return;
        }

        if (dupFilter.isDuplicateWide(15747, res.seqId, config.getUid())) {
            AppLog.warn(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for seqId is dup, seqId:" + res.seqId);
            return;
        }

        AppLog.debug(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes. res: " + res.resCode);

        // 停掉加入超时计时
        stopJoinTimer();
        try {
            // The listener is told 0 for a 200 reply and 1 for anything else, with the gid and sid
            // from the reply.
            if (res.resCode == 200) {
                listener.onMemberIntEvent(0, res.gid, res.sid);
            } else {
                listener.onMemberIntEvent(1, res.gid, res.sid);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        if (res.resCode == 200) {
            state = SignalState.GCST_TALK;
            dumpState();
            stopUiAliveTimer(); // 重启UI存活检查
            startUiAliveTimer(15000);
            // Cleared before the reget so a later plain join does not repeat it.
            if (pendingRejoin) {
                pendingRejoin = false;
                regetMediaChannel(res.gid, res.sid);
            }
        } else { // some error, leave
            // END is set before leaveGroupCall so it skips sending a leave and only resets,
            // leaving state IDLE at the end.
            state = SignalState.GCST_END;
            leaveGroupCall(res.gid);
            // Result codes 420 and 453 are not reported; every other failure code is sent to the
            // responder with the join request URI 15491.
            if (res.resCode != 420 && res.resCode != 453) {
                sg.bigo.svcapi.report.SvcRequest req = new sg.bigo.svcapi.report.SvcRequest(9, 2, 15491, res.resCode);
                responder.report(req);
            }
        }
    }

    /**
     * Accepted only if reqId still matches the last request and the filter does not flag it;
     * otherwise only a log, and the media timer keeps running.
     */
    private void handleJoinMediaChannelRes(MediaServerResponse res) {
        if (res.reqId != reqId || dupFilter.isDuplicate(1224, res.reqId))
            AppLog.warn(TAG, "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + reqId);
        else {
            AppLog.debug(TAG, "[GroupCallImpl] handleJoinMediaChannelRes.");
            stopMediaTimer();
            // Cleared so a second copy of the same reply fails the reqId match.
            reqId = 0;
            PYYMediaServerInfo info = null;
            int res_code = 0;
            // Success needs a non-zero sid, a non-empty cookie and at least one proxy list; e.g.
            // sid 9, a 16-byte cookie, no media proxies and one video proxy succeeds.
            if (res.sid == 0 || res.cookie == null || res.cookie.length == 0
                    || (res.mediaProxyInfo.isEmpty() && res.videoProxyInfo.isEmpty())) { // 空cookie也认为连接失败
                AppLog.warn(TAG, "handleJoinMediaChannelRes res:" + res.toString());
                res_code = 1;
            } else {
                info = new PYYMediaServerInfo();
                info.mSrcId = res.srcId;
                info.mCookie = res.cookie;
                info.mTimestamp = res.timestamp;
                info.mMediaProxyInfo = res.mediaProxyInfo;
                info.mVideoProxyInfo = res.videoProxyInfo;
            }
            dumpState();
            try {
                // Reports with res_code 0 and filled info on success, or 1 and null info on
                // failure, using curGid and the sid from the reply.
                listener.onMediaServerEvent(res_code, curGid, res.sid, info);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the same reqId match and clearing as the media join handler, but against the reget
     * duplicate window.
     */
    private void handleRegetMediaChannelRes(RegetMediaServerRes res) {
        if (res.reqId != reqId || dupFilter.isDuplicate(5832, res.reqId))
            AppLog.warn(TAG, "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + reqId);
        else {
            AppLog.debug(TAG, "[GroupCallImpl] handleRegetMediaChannelRes.");
            stopRegetTimer();
            reqId = 0;
            PYYMediaServerInfo info = null;
            int res_code = 0;
            // Stricter than the join check on proxies: a reply with only video proxies counts as a
            // failure here, and no cookie or timestamp is copied.
            if (res.srcId == 0 || res.mediaProxyInfo.isEmpty()) {
                AppLog.warn(TAG, "handleRegetMediaChannelRes res:" + res.toString());
                res_code = 1;
            } else {
                info = new PYYMediaServerInfo();
                info.mSrcId = res.srcId;
                info.mPipUid = res.pipUid;
                info.mMediaProxyInfo = res.mediaProxyInfo;
                info.mVideoProxyInfo = res.videoProxyInfo;
            }
            try {
                // Reports the stored sid, not one from the reply.
                listener.onMediaServerUpdated(res_code, curGid, sid, info);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called for every decoded push after handleMediaGroupPush, even when that push was ignored or
     * triggered a full pull; onData passes ackFlag as reserve.
     */
    private void dispatchGroupCallState(long gid, Map<Integer, PMediaUserInfo> addMap, Map<Integer, PMediaUserInfo> changeMap, Map<Integer, Short> delMap, long transId, int reserve) {
        try {
            listener.onLongThreeMapsEvent(gid, addMap, changeMap, delMap, transId, reserve);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data,
            boolean len_prefix) {
        // Byte order is set before any read, since every decoder below reads from this buffer.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When len_prefix is set the protocol header is skipped first so the decoders start at the
        // body.
        if (len_prefix) {
            ProtoUtil.skipHeader(data);
        }
        if (uri == 18563) {// 群媒体成员信息的响应
            GroupMediaInfo gmiRes = new GroupMediaInfo();
            try {
                gmiRes.unmarshall(data);
                handleGetMediaGroupInfoRes(gmiRes);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 20611) {// 推送，告诉状态
            MediaUserMapRes multiMap = new MediaUserMapRes();
            try {
                multiMap.unmarshall(data);
                handleMediaGroupPush(multiMap);
                // Runs after the incremental handling, so the raw maps and transId reach the
                // listener no matter which branch that handling took.
                dispatchGroupCallState(multiMap.gid, multiMap.addUsers, multiMap.changeUsers, multiMap.delUsers, multiMap.transId, multiMap.ackFlag);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 16259) {// leave群呼响应
            LeaveMediaGroupRes leaveRes = new LeaveMediaGroupRes();
            try {
                leaveRes.unmarshall(data);
                handleLeaveMediaGroupRes(leaveRes);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 15747) {// 加入群通话的响应
            GroupInfoReq res = new GroupInfoReq();
            try {
                res.unmarshall(data);
                handleJoinMediaGroupCallRes(res);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 1224) {
            MediaServerResponse res = new MediaServerResponse();
            try {
                res.unmarshall(data);
                handleJoinMediaChannelRes(res);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 5832) {
            RegetMediaServerRes res = new RegetMediaServerRes();
            try {
                res.unmarshall(data);
                handleRegetMediaChannelRes(res);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        } else if (uri == 1736) {
            CallResponse res = new CallResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
            // leaveTime is cleared only for the reply to the latest leave, after which
            // joinMediaChannel passes 5 again.
            if (res.reqId == leaveReqId)
                leaveTime = 0; // reset time if succ
        } else if (uri == 6344) {
            KickUserFromChannelRes res = new KickUserFromChannelRes();
            try {
                res.unmarshall(data);
                AppLog.info(TAG, "PKickUserFromChannelRes " + res.toString());
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        }
    }

    /** 群被移除时通知，并重启UI存活检查；返回是否属于当前群通话 */
    public boolean notifyGroupRemoved(long groupId) {
        // Only a call past IDLE and not END on the same group counts; the UI-alive timer is
        // restarted, not stopped, so the call still ends if it lapses.
        if (state != SignalState.GCST_END && state != SignalState.GCST_IDLE && curGid == groupId) {
            try {
                listener.onGroupRemoved(groupId);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
            stopUiAliveTimer();
            startUiAliveTimer(15000);
            return true;
        }
        // Logged so a mismatch between the removed group and the current call state can be traced.
        dumpState();
        return false;
    }

    /** UI仍存在于内存中的Timeout，当用户按挂断后会停止这Timer */
    /* package */final void onUIAliveTimeout() {
        // Runs when the UI-alive window lapses without a restart and leaves the current call
        // through leaveGroupCall.
        AppLog.debug(TAG, "[GroupCallImpl] onUIAliveTimeout");

        // Cleared first so the reset inside leaveGroupCall does not try to stop a task that has
        // already run.
        uiAliveTimerPending = false;
        // If state is already IDLE this returns 9 and changes nothing.
        leaveGroupCall(curGid);
        try {
            listener.onMemberJoined(((GroupCallDetails.Status) null).code, curGid);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /** 启动一个任务检查ui有没有存在于app中 */
    public void startUiAliveTimer(int timeout) {
        // timeout is in milliseconds; posts without removing an earlier copy, which is why callers
        // stop the timer before each start.
        uiAliveTimerPending = true;
        ThreadHandlers.getDaemonHandler().postDelayed(uiAliveTimeout, timeout);
    }

    public void stopUiAliveTimer() {
        uiAliveTimerPending = false;
        ThreadHandlers.getDaemonHandler().removeCallbacks(uiAliveTimeout);
    }

    private void dumpState() {
        AppLog.warn(TAG, "[GroupCallImpl] dumpState state:" + state + ", gid:" + curGid);
    }

    /** 把pyy也退出掉 */
    public void exitCall() {
        // Only hands the exit to the group manager while a call is active on a known group; local
        // state is not changed here.
        if (state != SignalState.GCST_END && state != SignalState.GCST_IDLE && curGid != 0) {
            groupSession.exitGroupCall(curGid);
        }
    }

    public boolean isInCall() {
        // END and JOINING count as in a call too; only IDLE does not.
        return state != SignalState.GCST_IDLE;
    }

    enum SignalState {
        // 群通话的一些状态
        GCST_DIALING,
        GCST_JOINING,
        GCST_INCOMING,
        GCST_TALK,
        /**
         * Set after the server rejects a join; the leave paths skip sending a leave for it.
         */
        GCST_END,
        GCST_IDLE
    }
}

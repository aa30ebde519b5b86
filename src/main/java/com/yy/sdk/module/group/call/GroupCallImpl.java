/*
 * Runs the signalling side of a group call over a Connection: joining and leaving the group call,
 * getting, re-getting, leaving and kicking from a media channel, and relaying member changes to
 * the GroupEventListener. Each request goes out through ProtoCodec.encode and sendPacket. The
 * reply comes back through onData, which picks a handler by uri, and each handler checks the call
 * state, the stored request id or the ReplayGuard before it notifies the listener. The state is
 * shared by all methods: mState, mgGroupId, mReqId and mSid, plus three request timers on one
 * handler and a 15 s UI-alive timer on the main handler. The usual order is joinGroupCall, then a
 * 200 reply moving JOINING to TALK, then joinMediaChannel or regetMediaChannel, with keepUIAlive
 * restarting the UI window while the call lasts.
 */
package com.yy.sdk.module.group.call;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.group.GroupEventListener;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.call.CallRequest;
import com.yy.sdk.proto.call.CallResponse;
import com.yy.sdk.proto.call.CallResultInfo;
import com.yy.sdk.proto.call.ClientCallInfo;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.call.ProxyServerList;
import com.yy.sdk.proto.call.SessionHeader;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.groupchat.ChatRoomCountRecord;
import com.yy.sdk.protocol.groupchat.ChatRoomKickReq;
import com.yy.sdk.protocol.groupchat.ChatRoomTimeRes;
import com.yy.sdk.protocol.groupchat.GroupInfoPacket;
import com.yy.sdk.protocol.groupchat.GroupKeyPair;
import com.yy.sdk.protocol.groupchat.GroupRoomRecord;
import com.yy.sdk.protocol.groupchat.GroupSeqGidPacket;
import com.yy.sdk.protocol.groupchat.KickUserFromChannelReq;
import com.yy.sdk.protocol.groupchat.KickUserFromChannelRes;
import com.yy.sdk.protocol.groupchat.PMediaUserInfo;
import com.yy.sdk.protocol.groupchat.PMediaUsersRes;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Map;

public class GroupCallImpl implements PacketListener {
    /**
     * Request id of the latest join, reget, leave or kick media request. Replies on 1224 and 5832
     * are accepted only when their reqId equals it, and it is zeroed once one is accepted, so any
     * newer request makes replies to older ones drop.
     */
    int mReqId;
    int mSid;
    /**
     * Group of the current call, 0 when there is none. It is set by joinGroupCall and
     * joinMediaChannel, cleared by resetState, and compared with pushes, leave requests and
     * keepUIAlive.
     */
    long mgGroupId;
    private Context mContext;
    private AppConfig mEnv;
    /**
     * elapsedRealtime in ms of the last leaveMediaChannel. It goes back to 0 when the 1736 reply
     * to that leave arrives, and joinMediaChannel reads it.
     */
    private long mLastLeaveTime;
    private int mLeaveReqId;
    /**
     * Timestamp of the last member push that was applied or pulled. resetState does not clear it,
     * so it carries over from one call to the next.
     */
    private long mPushTransId;
    private GroupManager mSession;
    private Connection mSrv;
    /**
     * Keeps the ids already seen per uri, up to the size set for each. A true result from
     * checkAndAdd means a repeat, and the handler drops that packet.
     */
    private ReplayGuard mDupChecker = new ReplayGuard();
    /**
     * The join, join-media and reget timers post here, while the UI-alive timer posts on the main
     * handler, so stopping one kind leaves the other pending.
     */
    private Handler mHandler = ThreadUtil.getHandler();
    SignalState mState = SignalState.GCST_IDLE;
    /**
     * Each ...TimerSet flag mirrors whether its runnable is posted, so resetState cancels only the
     * timers that are running.
     */
    boolean mJoinTimerSet = false;
    /**
     * Each timeout task is built with this instance, and its own code decides what happens when it
     * fires.
     */
    private Runnable mTimeoutRunnable = new JoinGroupCallTimeoutTask(this);
    boolean mJoinMediaTimerSet = false;
    private Runnable mJoinMediaTimeoutRunnable = new JoinMediaChannelTimeoutTask(this);
    boolean mRegetMediaTimerSet = false;
    private Runnable mRegetMediaTimeoutRunnable = new RegetMediaChannelTimeoutTask(this);
    private boolean mRejoinCall = false;
    private boolean mUIAliveTimerSet = false;
    Runnable mUIAliveTimeout = new GroupCallImplRunnableStop(this);
    final GroupEventListener mGroupEventListener;
    /**
     * Read by joinMediaChannel and regetMediaChannel for the flag: a value of 2 gives 177 | 2 =
     * 179, and any other value gives 177.
     */
    private int mCallType = 0;
    PushRouter mReporter;

    public GroupCallImpl(Context context, AppConfig env, Connection srv, GroupManager session, GroupEventListener eventListener, PushRouter reporter) {
        this.mContext = context;
        this.mEnv = env;
        this.mSrv = srv;
        this.mSession = session;
        this.mGroupEventListener = eventListener;
        this.mReporter = reporter;
        // Twelve uris are registered here, and onData acts on eight of them. Packets on the other
        // registered uris reach onData and fall through all of its checks.
        this.mSrv.registerListener(11907, this);
        this.mSrv.registerListener(16771, this);
        this.mSrv.registerListener(18051, this);
        this.mSrv.registerListener(18563, this);
        this.mSrv.registerListener(20611, this);
        this.mSrv.registerListener(16259, this);
        this.mSrv.registerListener(19075, this);
        this.mSrv.registerListener(15747, this);
        this.mSrv.registerListener(1736, this);
        this.mSrv.registerListener(1224, this);
        this.mSrv.registerListener(5832, this);
        this.mSrv.registerListener(6344, this);
        // Eleven uris get a replay limit of 100. Uri 1736 gets none, because its reply is matched
        // against mLeaveReqId instead.
        this.mDupChecker.setMaxSize(11907, 100);
        this.mDupChecker.setMaxSize(16771, 100);
        this.mDupChecker.setMaxSize(18051, 100);
        this.mDupChecker.setMaxSize(18563, 100);
        this.mDupChecker.setMaxSize(20611, 100);
        this.mDupChecker.setMaxSize(16259, 100);
        this.mDupChecker.setMaxSize(19075, 100);
        this.mDupChecker.setMaxSize(15747, 100);
        this.mDupChecker.setMaxSize(1224, 100);
        this.mDupChecker.setMaxSize(5832, 100);
        this.mDupChecker.setMaxSize(6344, 100);
    }

    /**
     * Drops every seen id so that repeats are accepted again, then sets the sizes once more. The
     * list has to match the constructor's, or a uri would lose its limit.
     */
    public void resetReplayGuard() {
        this.mDupChecker.remove(11907);
        this.mDupChecker.remove(16771);
        this.mDupChecker.remove(18051);
        this.mDupChecker.remove(18563);
        this.mDupChecker.remove(20611);
        this.mDupChecker.remove(16259);
        this.mDupChecker.remove(19075);
        this.mDupChecker.remove(15747);
        this.mDupChecker.remove(1224);
        this.mDupChecker.remove(5832);
        this.mDupChecker.remove(6344);
        this.mDupChecker.setMaxSize(11907, 100);
        this.mDupChecker.setMaxSize(16771, 100);
        this.mDupChecker.setMaxSize(18051, 100);
        this.mDupChecker.setMaxSize(18563, 100);
        this.mDupChecker.setMaxSize(20611, 100);
        this.mDupChecker.setMaxSize(16259, 100);
        this.mDupChecker.setMaxSize(19075, 100);
        this.mDupChecker.setMaxSize(15747, 100);
        this.mDupChecker.setMaxSize(1224, 100);
        this.mDupChecker.setMaxSize(5832, 100);
        this.mDupChecker.setMaxSize(6344, 100);
    }

    /**
     * Cancels any pending timers, clears the group, sid, request id and rejoin flag, and returns
     * to IDLE. It leaves mPushTransId, mLastLeaveTime, mLeaveReqId and the replay guard as they
     * are.
     */
    public void resetState() {
        if (this.mJoinTimerSet) {
            stopJoinTimer();
        }
        if (this.mJoinMediaTimerSet) {
            stopJoinMediaTimer();
        }
        if (this.mRegetMediaTimerSet) {
            stopRegetMediaTimer();
        }
        if (this.mUIAliveTimerSet) {
            stopUIAliveTimer();
        }
        this.mgGroupId = 0;
        this.mSid = 0;
        this.mReqId = 0;
        this.mRejoinCall = false;
        this.mState = SignalState.GCST_IDLE;
    }

    private void startJoinTimer() {
        // Removing first keeps only one timeout pending, so a second start restarts the whole
        // window instead of adding another one.
        this.mHandler.removeCallbacks(this.mTimeoutRunnable);
        this.mHandler.postDelayed(this.mTimeoutRunnable, NetworkTimeouts.DEFAULT_TIMEOUT);
        this.mJoinTimerSet = true;
    }

    private void stopJoinTimer() {
        this.mHandler.removeCallbacks(this.mTimeoutRunnable);
        this.mJoinTimerSet = false;
    }

    private void startJoinMediaTimer() {
        this.mHandler.removeCallbacks(this.mJoinMediaTimeoutRunnable);
        // Joining a media channel gets twice the default timeout, while a reget gets the default
        // timeout once.
        this.mHandler.postDelayed(this.mJoinMediaTimeoutRunnable, NetworkTimeouts.DEFAULT_TIMEOUT * 2);
        this.mJoinMediaTimerSet = true;
    }

    private void stopJoinMediaTimer() {
        this.mHandler.removeCallbacks(this.mJoinMediaTimeoutRunnable);
        this.mJoinMediaTimerSet = false;
    }

    private void startRegetMediaTimer() {
        this.mHandler.removeCallbacks(this.mRegetMediaTimeoutRunnable);
        this.mHandler.postDelayed(this.mRegetMediaTimeoutRunnable, NetworkTimeouts.DEFAULT_TIMEOUT);
        this.mRegetMediaTimerSet = true;
    }

    private void stopRegetMediaTimer() {
        this.mHandler.removeCallbacks(this.mRegetMediaTimeoutRunnable);
        this.mRegetMediaTimerSet = false;
    }

    /**
     * Puts a fresh sequence id in uid and stores gid before sending, so that the reply and later
     * pushes match it. It then arms the join timer and a fresh 15 s UI window and enters JOINING.
     * It returns 0, and the outcome arrives on 15747 in handleJoinMediaGroupCallRes.
     */
    public int joinGroupCall(long gId) {
        GroupRoomRecord req = new GroupRoomRecord();
        req.uid = this.mSession.nextSeqId();
        req.roomId = gId;
        req.seqId = 0;
        this.mgGroupId = gId;
        this.mSrv.sendPacket(ProtoCodec.encode(15491, req), 15747);
        BaseLogger.d("lorlator-group", "[GroupCallImpl]join group call, groupid=" + String.format("0x%X", new Object[]{Long.valueOf(gId)}));
        startJoinTimer();
        // Stopping before starting is needed because startUIAliveTimer only posts; without the
        // stop, two timeouts could be pending at once.
        stopUIAliveTimer();
        startUIAliveTimer(15000);
        this.mState = SignalState.GCST_JOINING;
        return 0;
    }

    /**
     * Sends the same join for the stored group, but returns 0 without sending anything when there
     * is no group or the state is IDLE. It sets mRejoinCall so that a 200 reply goes on to
     * regetMediaChannel.
     */
    public int rejoinCurrentGroupCall() {
        long gId = this.mgGroupId;
        if (gId == 0 || !isInCall()) {
            return 0;
        }
        GroupRoomRecord req = new GroupRoomRecord();
        req.uid = this.mSession.nextSeqId();
        req.roomId = gId;
        req.seqId = 0;
        this.mSrv.sendPacket(ProtoCodec.encode(15491, req), 15747);
        BaseLogger.d("lorlator-group", "[GroupCallImpl]join current group call, groupid=" + String.format("0x%X", new Object[]{Long.valueOf(gId)}));
        startJoinTimer();
        stopUIAliveTimer();
        startUIAliveTimer(15000);
        this.mState = SignalState.GCST_JOINING;
        this.mRejoinCall = true;
        return 0;
    }

    /**
     * Returns 9, and changes nothing, when the state is IDLE or gId is not the current group;
     * otherwise it leaves the call and returns 0.
     */
    public int leaveGroupCall(long gId) {
        if (this.mState == SignalState.GCST_IDLE || this.mgGroupId != gId) {
            BaseLogger.w("lorlator-group", "[GroupCallImpl] leave group call return, groupid=" + gId + ", mGid:" + this.mgGroupId);
            return 9;
        }
        BaseLogger.i("lorlator-group", "[GroupCallImpl] leave group call, gid=" + gId);
        // The state cannot be IDLE here, so only END skips the packet. handleJoinMediaGroupCallRes
        // sets END just before calling this method after a refused join.
        if (!(this.mState == SignalState.GCST_END || this.mState == SignalState.GCST_IDLE)) {
            sendLeaveGroupCall(gId);
        }
        resetState();
        return 0;
    }

    /**
     * Works like leaveGroupCall, but for whatever group is current, with no gid check and no
     * result code.
     */
    public void leaveCurrentGroupCall() {
        if (this.mState != SignalState.GCST_IDLE) {
            if (!(this.mState == SignalState.GCST_END || this.mState == SignalState.GCST_IDLE)) {
                sendLeaveGroupCall(this.mgGroupId);
            }
            resetState();
        }
    }

    private void sendLeaveGroupCall(long gId) {
        ChatRoomKickReq req = new ChatRoomKickReq();
        req.roomId = gId;
        req.uid = this.mSession.nextSeqId();
        req.resCode = 1;
        this.mSrv.sendPacket(ProtoCodec.encode(16003, req), 16259);
        BaseLogger.d("lorlator-group", "[GroupCallImpl] send leave group call, gid=" + gId + ", seqId=" + req.uid);
    }

    /**
     * Stores reqId, sid and gid before sending, so the 1224 reply is matched and reported against
     * them, and starts the doubled timer. It returns 0, and the result arrives in
     * handleJoinMediaChannelRes.
     */
    public int joinMediaChannel(long gid, int sid) {
        ClientCallInfo clientCallInfo = new ClientCallInfo();
        clientCallInfo.reqId = this.mSession.nextSeqId();
        clientCallInfo.sid = sid;
        clientCallInfo.flag = (short) ((this.mCallType == 2 ? 2 : 0) | 177);
        clientCallInfo.srcId = this.mEnv.getUid();
        clientCallInfo.ip = this.mEnv.getIp();
        clientCallInfo.clientType = 1;
        clientCallInfo.appId = this.mEnv.getAppId();
        this.mReqId = clientCallInfo.reqId;
        this.mSid = sid;
        this.mgGroupId = gid;
        startJoinMediaTimer();
        // a join within 30s of the last leave is sent without resend attempts
        if (this.mLastLeaveTime == 0 || SystemClock.elapsedRealtime() - this.mLastLeaveTime > 30000) {
            // Example: a leave at 100000 ms and a join at 120000 ms differ by 20000, which is not
            // over 30000, so the last argument is 0. A join at 140000 ms differs by 40000 and gets
            // 5, and so does any join after the leave reply has reset the time to 0.
            this.mSrv.sendPacket(ProtoCodec.encode(5064, clientCallInfo), 1224, 5);
        } else {
            this.mSrv.sendPacket(ProtoCodec.encode(5064, clientCallInfo), 1224, 0);
        }
        // Masking with 4294967295L prints the ints as unsigned, so -1 is logged as 4294967295.
        BaseLogger.d("lorlator-group", "[GroupCallImpl] joinMediaChannel from:" + (this.mEnv.getUid() & 4294967295L) + " sid:" + (((long) sid) & 4294967295L) + " flag:" + clientCallInfo.flag + " appid:" + clientCallInfo.appId + " ip:" + clientCallInfo.ip + " reqId:" + (((long) clientCallInfo.reqId) & 4294967295L));
        return 0;
    }

    /**
     * Returns 2 with no network, 3 with no server connection, and 0 once the request is sent. The
     * header carries the uid as srcId and sid, the client ip in its uid field and the channel sid
     * in its ip field. mgGroupId is left unchanged.
     */
    public int regetMediaChannel(long gid, int sid) {
        if (!FileUtil2.isNetworkConnected(this.mContext)) {
            return 2;
        }
        if (!this.mSrv.isConnected()) {
            return 3;
        }
        SessionHeader sessionHeader = new SessionHeader();
        sessionHeader.reqId = this.mSession.nextSeqId();
        sessionHeader.srcId = this.mEnv.getUid();
        sessionHeader.sid = this.mEnv.getUid();
        sessionHeader.uid = this.mEnv.getNetInfo().clientIp;
        sessionHeader.ip = sid;
        sessionHeader.flag = (short) ((this.mCallType == 2 ? 2 : 0) | 177);
        this.mReqId = sessionHeader.reqId;
        this.mSid = sid;
        startRegetMediaTimer();
        this.mSrv.sendPacket(ProtoCodec.encode(5576, sessionHeader), 5832);
        BaseLogger.d("lorlator-group", "[GroupCallImpl] regetMediaChannel from:" + (this.mEnv.getUid() & 4294967295L) + " sid:" + (((long) sid) & 4294967295L));
        return 0;
    }

    /**
     * Returns the same 2 and 3 codes as regetMediaChannel. It records the request id in
     * mLeaveReqId and the leave time, so that a joinMediaChannel within 30 s sends with 0; the
     * matching 1736 reply clears that time.
     */
    public int leaveMediaChannel(long gid, int sid) {
        if (!FileUtil2.isNetworkConnected(this.mContext)) {
            return 2;
        }
        if (!this.mSrv.isConnected()) {
            return 3;
        }
        CallRequest req = new CallRequest();
        req.reqId = this.mSession.nextSeqId();
        req.srcId = this.mEnv.getUid();
        req.uid = this.mEnv.getUid();
        req.sid = sid;
        this.mReqId = req.reqId;
        this.mSid = sid;
        this.mLeaveReqId = req.reqId;
        this.mLastLeaveTime = SystemClock.elapsedRealtime();
        this.mSrv.sendPacket(ProtoCodec.encode(1480, req), 1736);
        BaseLogger.i("lorlator-group", "[GroupCallImpl] leaveMediaChannel from:" + (this.mEnv.getUid() & 4294967295L) + " sid:" + (((long) sid) & 4294967295L));
        return 0;
    }

    /**
     * Sends only the high int of groupid, taken by ChatUtils.getHighInt. Because it overwrites
     * mReqId, a join or reget media reply still pending when it runs is dropped when it arrives.
     */
    public int kickMediaChannel(long groupid, int sid, int[] uids) {
        if (!FileUtil2.isNetworkConnected(this.mContext)) {
            return 2;
        }
        if (!this.mSrv.isConnected()) {
            return 3;
        }
        KickUserFromChannelReq req = new KickUserFromChannelReq();
        req.reqId = this.mSession.nextSeqId();
        req.fromUid = this.mEnv.getUid();
        req.sid = sid;
        req.gidHigh = ChatUtils.getHighInt(groupid);
        req.appId = this.mEnv.getAppId();
        // The uids are copied one by one into the request list, and an empty array sends a kick
        // with no users in it.
        for (int uid : uids) {
            req.uids.add(Integer.valueOf(uid));
        }
        this.mReqId = req.reqId;
        this.mSrv.sendPacket(ProtoCodec.encode(6088, req), 6344);
        BaseLogger.d("lorlator-group", "[GroupCallImpl] kickMediaChannel:" + req.toString());
        return 0;
    }

    /**
     * Asks for the full member list, whose reply on 18563 goes to handleGetMediaGroupInfoRes.
     * handleMediaGroupPush calls it when a push arrives out of sequence.
     */
    public void getMediaGroupInfo(long gid) {
        GroupSeqGidPacket pkt = new GroupSeqGidPacket();
        pkt.groupId = gid;
        pkt.seqId = this.mSession.nextSeqId();
        this.mSrv.sendPacket(ProtoCodec.encode(18307, pkt), 18563);
        BaseLogger.d("lorlator-group", "get media group info: gid=" + pkt.groupId);
    }

    /**
     * Logs every member first, then reports the whole list as one entry, unless this seqId was
     * already seen for this uid. The entry uses res.sid as its group id.
     */
    private void handleGetMediaGroupInfoRes(GroupInfoPacket res) {
        int i;
        BaseLogger.d("lorlator-group", "GetMediaGroupInfoRes: seqId=" + (((long) res.seqId) & 4294967295L));
        BaseLogger.d("lorlator-group", "gid=" + res.sid + ", transId=" + (res.groupId & 4294967295L));
        BaseLogger.d("lorlator-group", "addUser size=" + res.members.size());
        for (Integer intValue : res.members.keySet()) {
            i = intValue.intValue();
            BaseLogger.d("lorlator-group", "uid =" + (((long) i) & 4294967295L) + ", state = " + res.members.get(Integer.valueOf(i)).status);
        }
        // The reply is not checked against mgGroupId or mState, so any reply that is not a repeat
        // is forwarded.
        if (!this.mDupChecker.checkAndAddLong(18563, res.seqId, this.mEnv.getUid())) {
            BaseLogger.d("lorlator-group", "[GroupCallImpl] handleGetMediaGroupInfoRes.");
            GroupMemberStateInfo groupStateInfo = new GroupMemberStateInfo();
            groupStateInfo.mGid = res.sid;
            groupStateInfo.mMembers = new ArrayList();
            groupStateInfo.mStatus = new ArrayList();
            // mFlag 0 marks a full list, unlike the 1, 2 and 3 that handleMediaGroupPush uses.
            groupStateInfo.mFlag = 0;
            for (Map.Entry<Integer, PMediaUserInfo> entry : res.members.entrySet()) {
                groupStateInfo.mMembers.add(entry.getKey());
                groupStateInfo.mStatus.add(Short.valueOf(entry.getValue().status));
            }
            try {
                this.mGroupEventListener.onGroupMembersStateChanged(new GroupMemberStateInfo[]{groupStateInfo});
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Echoes the group id and the push timestamp back to the server, and sends with no reply uri.
     */
    private void sendPushAck(long gid, long transId) {
        GroupKeyPair ack = new GroupKeyPair();
        ack.firstId = gid;
        ack.secondId = transId;
        this.mSrv.sendPacket(ProtoCodec.encode(22403, ack));
        BaseLogger.d("lorlator-group", "[GroupCallImpl] ack push transId " + transId);
    }

    /**
     * Applies a member push when it belongs to the current group and directly follows the last
     * push applied; on a gap it pulls the full list instead. The changes go to the listener as one
     * entry per non-empty map.
     */
    private void handleMediaGroupPush(PMediaUsersRes push) {
        int count = 0;
        BaseLogger.d("lorlator-group", "mediaGroupPush: gid=" + push.groupId + ", transId=" + (push.timestamp & 4294967295L));
        BaseLogger.d("lorlator-group", "addUser size=" + push.members.size());
        BaseLogger.d("lorlator-group", "changeUser size=" + push.admins.size());
        BaseLogger.d("lorlator-group", "delUser size=" + push.roles.size());
        // The ack is sent before the group check, so a push for another group is still acked when
        // its flag is 1.
        if (push.flag == 1) {
            sendPushAck(push.groupId, push.timestamp);
        }
        BaseLogger.d("lorlator-group", "[GroupCallImpl] handleMediaGroupPush.");
        if (this.mgGroupId != push.groupId) {
            BaseLogger.w("lorlator-group", "[GroupCallImpl] handleMediaGroupPush return for mGid(" + this.mgGroupId + ") gid(" + push.groupId + ")");
        } else if (this.mPushTransId + 1 != push.timestamp) {
            // a push was missed, so pull the full member list instead
            BaseLogger.i("lorlator-group", "[GroupCallImpl] handleMediaGroupPush pull currentId(" + this.mPushTransId + ") inTransId(" + push.timestamp + ")");
            // Example: with mPushTransId at 7, a push with timestamp 10 skips 8 and 9, so the full
            // list is pulled and 10 is stored; the next push is then expected to carry 11.
            this.mPushTransId = push.timestamp;
            getMediaGroupInfo(push.groupId);
        } else {
            int temp;
            int count2;
            this.mPushTransId = push.timestamp;
            // The array gets one slot per non-empty map. Example: 2 members, 0 admins and 1 role
            // give a length of 2, with members at 0 (flag 1) and roles at 1 (flag 3). If all three
            // maps are empty, an empty array is still sent.
            if (push.members.size() > 0) {
                temp = 1;
            } else {
                temp = 0;
            }
            if (push.admins.size() > 0) {
                temp++;
            }
            if (push.roles.size() > 0) {
                count2 = temp + 1;
            } else {
                count2 = temp;
            }
            GroupMemberStateInfo[] groupStateInfo = new GroupMemberStateInfo[count2];
            if (push.members.size() > 0) {
                groupStateInfo[0] = new GroupMemberStateInfo();
                groupStateInfo[0].mGid = push.groupId;
                groupStateInfo[0].mMembers = new ArrayList();
                groupStateInfo[0].mStatus = new ArrayList();
                for (Integer intValue : push.members.keySet()) {
                    int i = intValue.intValue();
                    groupStateInfo[0].mMembers.add(intValue);
                    groupStateInfo[0].mStatus.add(Short.valueOf(push.members.get(intValue).status));
                    BaseLogger.d("lorlator-group", "add uid =" + (((long) i) & 4294967295L) + ", state = " + push.members.get(intValue).status);
                }
                // Flag 1 goes with the members map, which is logged as added users.
                groupStateInfo[0].mFlag = 1;
                count = 1;
            }
            if (push.admins.size() > 0) {
                groupStateInfo[count] = new GroupMemberStateInfo();
                groupStateInfo[count].mGid = push.groupId;
                groupStateInfo[count].mMembers = new ArrayList();
                groupStateInfo[count].mStatus = new ArrayList();
                for (Integer intValue2 : push.admins.keySet()) {
                    int i = intValue2.intValue();
                    groupStateInfo[count].mMembers.add(intValue2);
                    groupStateInfo[count].mStatus.add(Short.valueOf(push.admins.get(intValue2).status));
                    BaseLogger.d("lorlator-group", "change uid =" + (((long) i) & 4294967295L) + ", state = " + push.admins.get(intValue2).status);
                }
                // Flag 2 goes with the admins map, which is logged as changed users.
                groupStateInfo[count].mFlag = 2;
                count++;
            }
            if (push.roles.size() > 0) {
                groupStateInfo[count] = new GroupMemberStateInfo();
                groupStateInfo[count].mGid = push.groupId;
                groupStateInfo[count].mMembers = new ArrayList();
                groupStateInfo[count].mStatus = new ArrayList();
                for (Integer intValue3 : push.roles.keySet()) {
                    int i = intValue3.intValue();
                    groupStateInfo[count].mMembers.add(intValue3);
                    // The Short values of the roles map are used directly as the status.
                    groupStateInfo[count].mStatus.add(push.roles.get(intValue3));
                    BaseLogger.d("lorlator-group", "del uid =" + (((long) i) & 4294967295L));
                }
                // Flag 3 goes with the roles map, which is logged as deleted users.
                groupStateInfo[count].mFlag = 3;
                count++;
            }
            try {
                this.mGroupEventListener.onGroupMembersStateChanged(groupStateInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes res.timestamp, which is logged as the gid, to onGroupIdChanged, and leaves mState and
     * mgGroupId unchanged.
     */
    private void handleLeaveMediaGroupRes(ChatRoomTimeRes res) {
        BaseLogger.i("lorlator-group", "handleLeaveMediaGroupRes: gid=" + res.timestamp + ", seqId=" + (((long) res.uid) & 4294967295L));
        try {
            this.mGroupEventListener.onGroupIdChanged(res.timestamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepted only in JOINING and only once per res.uid. res.seqId holds the result code, and 200
     * means the join succeeded.
     */
    private void handleJoinMediaGroupCallRes(ChatRoomCountRecord res) {
        if (this.mState != SignalState.GCST_JOINING) {
            BaseLogger.w("lorlator-group", "[GroupCallImpl] handleJoinMediaGroupCallRes return for state :" + this.mState + ", gid:" + res.roomId + ", mGid:" + this.mgGroupId);
        } else if (this.mDupChecker.checkAndAddLong(15747, res.uid, this.mEnv.getUid())) {
            BaseLogger.w("lorlator-group", "[GroupCallImpl] handleJoinMediaGroupCallRes return for seqId is dup, seqId:" + res.uid);
        } else {
            BaseLogger.d("lorlator-group", "[GroupCallImpl] handleJoinMediaGroupCallRes. res: " + res.seqId);
            stopJoinTimer();
            try {
                if (res.seqId == 200) {
                    // The first argument is 0 for 200 and 1 for any other code, with roomId and
                    // currNum passed on as they came.
                    this.mGroupEventListener.onGroupPrivilegeChanged(0, res.roomId, res.currNum);
                } else {
                    this.mGroupEventListener.onGroupPrivilegeChanged(1, res.roomId, res.currNum);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (res.seqId == 200) {
                // On 200 the call enters TALK with a fresh 15 s UI window, and a rejoin clears its
                // flag and re-gets the media channel, using currNum as the sid.
                this.mState = SignalState.GCST_TALK;
                dumpState();
                stopUIAliveTimer();
                startUIAliveTimer(15000);
                if (this.mRejoinCall) {
                    this.mRejoinCall = false;
                    regetMediaChannel(res.roomId, res.currNum);
                    return;
                }
                return;
            }
            // END is set first, so leaveGroupCall resets the call without sending a leave packet.
            // If roomId differs from mgGroupId, leaveGroupCall returns 9 and the state stays END.
            this.mState = SignalState.GCST_END;
            leaveGroupCall(res.roomId);
            // Codes 420 and 453 are not reported. Example: code 500 sends SvcRequest(9, 2, 15491,
            // 500).
            if (!(res.seqId == 420 || res.seqId == 453)) {
                SvcRequest request = new SvcRequest(9, 2, 15491, res.seqId);
                this.mReporter.sendRequest(request);
            }
        }
    }

    /**
     * Drops a reply whose reqId is not the current mReqId or was already seen. Otherwise it stops
     * the timer and reports the media servers, or a failure, to the listener.
     */
    private void handleJoinMediaChannelRes(CallResultInfo res) {
        int ret = 0;
        if (res.reqId != this.mReqId || this.mDupChecker.checkAndAddInt(1224, res.reqId)) {
            BaseLogger.w("lorlator-group", "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + this.mReqId);
            return;
        }
        BaseLogger.d("lorlator-group", "[GroupCallImpl] handleJoinMediaChannelRes.");
        stopJoinMediaTimer();
        // Zeroing mReqId makes any later copy fail the first check, before the replay guard is
        // even consulted.
        this.mReqId = 0;
        PYYMediaServerInfo mediaInfo = null;
        // A zero sid, a null or empty cookie, or both proxy lists empty give ret 1 with null
        // mediaInfo; otherwise ret is 0 and mediaInfo is filled.
        if (res.sid == 0 || res.cookie == null || res.cookie.length == 0 || (res.mediaProxyInfo.isEmpty() && res.videoProxyInfo.isEmpty())) {
            BaseLogger.w("lorlator-group", "handleJoinMediaChannelRes res:" + res.toString());
            ret = 1;
        } else {
            mediaInfo = new PYYMediaServerInfo();
            mediaInfo.mSrcId = res.srcId;
            mediaInfo.mCookie = res.cookie;
            mediaInfo.mTimestamp = res.timestamp;
            mediaInfo.mMediaProxyInfo = res.mediaProxyInfo;
            mediaInfo.mVideoProxyInfo = res.videoProxyInfo;
        }
        dumpState();
        try {
            // Reports the current group and the sid from the reply.
            this.mGroupEventListener.onGroupMediaServerChanged(ret, this.mgGroupId, res.sid, mediaInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reqId and repeat checks as handleJoinMediaChannelRes, on uri 5832, and reports
     * through onGroupMediaServerAssigned.
     */
    private void handleRegetMediaChannelRes(ProxyServerList res) {
        int ret = 0;
        if (res.reqId != this.mReqId || this.mDupChecker.checkAndAddInt(5832, res.reqId)) {
            BaseLogger.w("lorlator-group", "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + this.mReqId);
            return;
        }
        BaseLogger.d("lorlator-group", "[GroupCallImpl] handleRegetMediaChannelRes.");
        stopRegetMediaTimer();
        this.mReqId = 0;
        PYYMediaServerInfo mediaInfo = null;
        // Only the media proxy list is required, so an empty video proxy list still counts as
        // success.
        if (res.sid == 0 || res.mediaProxyInfo.isEmpty()) {
            BaseLogger.w("lorlator-group", "handleRegetMediaChannelRes res:" + res.toString());
            ret = 1;
        } else {
            mediaInfo = new PYYMediaServerInfo();
            mediaInfo.mSrcId = res.sid;
            mediaInfo.mPipUid = res.uid;
            mediaInfo.mMediaProxyInfo = res.mediaProxyInfo;
            mediaInfo.mVideoProxyInfo = res.videoProxyInfo;
        }
        try {
            // Reports the mSid stored by regetMediaChannel, not the sid from the reply.
            this.mGroupEventListener.onGroupMediaServerAssigned(ret, this.mgGroupId, this.mSid, mediaInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the push's three maps, timestamp and flag unchanged, and swallows a RemoteException
     * after printing it.
     */
    private void notifyMediaGroupChange(long gId, Map<Integer, PMediaUserInfo> members, Map<Integer, PMediaUserInfo> admins, Map<Integer, Short> roles, long transId, int flag) {
        try {
            this.mGroupEventListener.onGroupExtrasFullChanged(gId, members, admins, roles, transId, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean compressed) {
        // The byte order is set to little-endian before any unmarshall, and for compressed data
        // the header is skipped first.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (compressed) {
            ProtoCodec.skipHeader(data);
        }
        if (uri == 18563) {
            GroupInfoPacket pkt = new GroupInfoPacket();
            try {
                pkt.unmarshall(data);
                handleGetMediaGroupInfoRes(pkt);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 20611) {
            PMediaUsersRes res = new PMediaUsersRes();
            try {
                res.unmarshall(data);
                handleMediaGroupPush(res);
                // This runs after handleMediaGroupPush whatever its group and sequence checks
                // decided, so the listener gets the raw push even when it was ignored or replaced
                // by a pull.
                notifyMediaGroupChange(res.groupId, res.members, res.admins, res.roles, res.timestamp, res.flag);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 16259) {
            ChatRoomTimeRes res2 = new ChatRoomTimeRes();
            try {
                res2.unmarshall(data);
                handleLeaveMediaGroupRes(res2);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 15747) {
            ChatRoomCountRecord res3 = new ChatRoomCountRecord();
            try {
                res3.unmarshall(data);
                handleJoinMediaGroupCallRes(res3);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 1224) {
            CallResultInfo res4 = new CallResultInfo();
            try {
                res4.unmarshall(data);
                handleJoinMediaChannelRes(res4);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 5832) {
            ProxyServerList res5 = new ProxyServerList();
            try {
                res5.unmarshall(data);
                handleRegetMediaChannelRes(res5);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 1736) {
            CallResponse res6 = new CallResponse();
            try {
                res6.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
            // Only the reply to the latest leave clears mLastLeaveTime, so joinMediaChannel sends
            // with 5 again.
            if (res6.reqId == this.mLeaveReqId) {
                this.mLastLeaveTime = 0;
            }
        } else if (uri == 6344) {
            KickUserFromChannelRes res7 = new KickUserFromChannelRes();
            try {
                res7.unmarshall(data);
                BaseLogger.i("lorlator-group", "PKickUserFromChannelRes " + res7.toString());
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false, with only a log line, when the call is over or gid is not the current group.
     * Otherwise it notifies onGroupSynced and restarts the 15 s window.
     */
    public boolean keepUIAlive(long gid) {
        if (this.mState == SignalState.GCST_END || this.mState == SignalState.GCST_IDLE || this.mgGroupId != gid) {
            dumpState();
            return false;
        }
        try {
            this.mGroupEventListener.onGroupSynced(gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        stopUIAliveTimer();
        startUIAliveTimer(15000);
        return true;
    }

    /**
     * Clears the timer flag, leaves the call and reports FailCodes.UI_ALIVE_TIMEOUT for the group
     * through onGroupRenamed.
     */
    final void onUIAliveTimeout() {
        BaseLogger.d("lorlator-group", "[GroupCallImpl] onUIAliveTimeout");
        this.mUIAliveTimerSet = false;
        // The group is read before leaveGroupCall runs, because resetState zeroes mgGroupId and
        // the report still needs the old value.
        long gid = this.mgGroupId;
        leaveGroupCall(gid);
        try {
            this.mGroupEventListener.onGroupRenamed(GroupCallDetails.FailCodes.UI_ALIVE_TIMEOUT, gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts without removing first, so callers stop the timer before starting it. The timeout is
     * in milliseconds, and 15000 is used in every shown call.
     */
    public void startUIAliveTimer(int timeout) {
        this.mUIAliveTimerSet = true;
        ThreadUtil.getMainHandler().postDelayed(this.mUIAliveTimeout, timeout);
    }

    public void stopUIAliveTimer() {
        this.mUIAliveTimerSet = false;
        ThreadUtil.getMainHandler().removeCallbacks(this.mUIAliveTimeout);
    }

    private void dumpState() {
        BaseLogger.w("lorlator-group", "[GroupCallImpl] dumpState state:" + this.mState + ", gid:" + this.mgGroupId);
    }

    /**
     * While a call is up, restarts the window in which the UI must answer (as after a new login,
     * before the call is joined again), so the call is not left meanwhile.
     */
    public void keepMediaCallAlive() {
        // Unlike keepUIAlive, it needs no gid match and sends no onGroupSynced.
        if (this.mState != SignalState.GCST_END && this.mState != SignalState.GCST_IDLE && this.mgGroupId != 0) {
            stopUIAliveTimer();
            startUIAliveTimer(15000);
        }
    }

    /**
     * True in END as well, since only IDLE counts as out of a call.
     */
    public boolean isInCall() {
        return this.mState != SignalState.GCST_IDLE;
    }

    /**
     * The shown code moves IDLE to JOINING on join, JOINING to TALK on a 200 reply, JOINING to END
     * on a refusal, and back to IDLE through resetState.
     */
    enum SignalState {
        GCST_DIALING,
        GCST_JOINING,
        GCST_INCOMING,
        GCST_TALK,
        GCST_END,
        GCST_IDLE
    }
}

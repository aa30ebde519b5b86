/*
 * Bridges the app's group-chat and chat-room calls to the server connection. Each outgoing request
 * is filled from AppConfig (appId, uid, name), takes a sequence id from the connection, is usually
 * recorded in pendingRequests with a delayed timeout task on the shared handler, and is sent
 * together with the URI of its expected reply. Replies and server pushes come back through onData,
 * which unmarshals by URI and hands each packet to a handle method; that method claims the pending
 * entry by seqId and forwards the result to GroupDBHandler or to the caller's callback. Pushes
 * that may arrive twice pass through the ReplayGuard first. Many interface methods only delegate
 * to GroupCallImpl, ChatRoomManager or GroupNewFeatureHandler, which share this manager, its
 * connection and the same GroupDBHandler.
 */
package com.yy.sdk.module.group;

import android.content.ContentValues;
import com.yy.yymeet.content.GroupProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.chatroom.ChatRoomIntCallback;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.ChatRoomManager;
import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;
import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.module.chatroom.random.RandomRoomPrefs;
import com.yy.sdk.module.group.call.GroupCallImpl;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.msg.GroupMsgManager;
import com.yy.sdk.module.msg.MessageManager;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.chatroom.ChatRoomUserCountNotify;
import com.yy.sdk.protocol.chatroom.GetEntryInfoReq;
import com.yy.sdk.protocol.chatroom.GetEntryInfoRes;
import com.yy.sdk.protocol.chatroom.random.GetDynamicRoomReq;
import com.yy.sdk.protocol.chatroom.random.GetDynamicRoomRes;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomNoticeReq;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomNoticeRes;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomUserCountReq;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomUserCountRes;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomReq;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomRes;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomTipsReq;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomTipsRes;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomUserCountReq;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomUserCountRes;
import com.yy.sdk.protocol.chatroom.random.GetUserRandomRoomTopicReq;
import com.yy.sdk.protocol.chatroom.random.GetUserRandomRoomTopicRes;
import com.yy.sdk.protocol.chatroom.random.RandomRoomAvailableReq;
import com.yy.sdk.protocol.chatroom.random.RandomRoomAvailableRes;
import com.yy.sdk.protocol.chatroom.random.RandomRoomFrozenNotify;
import com.yy.sdk.protocol.chatroom.random.RandomRoomGroupProto.GiftRecord;
import com.yy.sdk.protocol.chatroom.random.RandomRoomGroupProto.GiftUidList;
import com.yy.sdk.protocol.chatroom.random.UpdateUserRandomRoomTopicReq;
import com.yy.sdk.protocol.chatroom.random.UpdateUserRandomRoomTopicRes;
import com.yy.sdk.protocol.groupchat.ChatMessageReq;
import com.yy.sdk.protocol.groupchat.ChatRoomJoinReq;
import com.yy.sdk.protocol.groupchat.ChatRoomLeaveRes;
import com.yy.sdk.protocol.groupchat.ChatRoomNameReq;
import com.yy.sdk.protocol.groupchat.ChatRoomOpResRes;
import com.yy.sdk.protocol.groupchat.ChatRoomQuitReq;
import com.yy.sdk.protocol.groupchat.ChatRoomStatusRes;
import com.yy.sdk.protocol.groupchat.ChatUserInfo;
import com.yy.sdk.protocol.groupchat.GetMediaPermissionReq;
import com.yy.sdk.protocol.groupchat.GetUserGroupByNameRes;
import com.yy.sdk.protocol.groupchat.GroupChatUserInfo;
import com.yy.sdk.protocol.groupchat.GroupEventReq;
import com.yy.sdk.protocol.groupchat.GroupInfoRes;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteBlacklistPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteNotifyPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteOptionPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteReq;
import com.yy.sdk.protocol.groupchat.GroupInviteRes;
import com.yy.sdk.protocol.groupchat.GroupInviteResponsePacket;
import com.yy.sdk.protocol.groupchat.GroupMemberInfo;
import com.yy.sdk.protocol.groupchat.GroupNameMapPacket;
import com.yy.sdk.protocol.groupchat.GroupOptionalGidPacket;
import com.yy.sdk.protocol.groupchat.GroupOptionalUidPacket;
import com.yy.sdk.protocol.groupchat.GroupStatusRes;
import com.yy.sdk.protocol.groupchat.GroupSyncRes;
import com.yy.sdk.protocol.groupchat.GroupUidListPacket;
import com.yy.sdk.protocol.groupchat.GroupUidSeqPacket;
import com.yy.sdk.protocol.groupchat.GroupUserInfoNotify;
import com.yy.sdk.protocol.groupchat.KickUserFromGroupChatRes;
import com.yy.sdk.protocol.groupchat.SubscribeNumReq;
import com.yy.sdk.protocol.groupchat.UpdateGroupAliasReq;
import com.yy.sdk.protocol.groupchat.UpdateGroupFlagReq;
import com.yy.sdk.protocol.groupchat.UpdateGroupFlagRes;
import com.yy.sdk.protocol.groupchat.UpdateGroupInfoNotify;
import com.yy.sdk.protocol.groupchat.UpdateGroupRemarkRes;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.service.EventCallback;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements the IGroupManager binder stub, so its public interface methods are entered through
 * AIDL. The same object is the PacketListener for every URI registered in the constructor and the
 * OfflineDataListener for offline message batches. Most interface methods return 0 once a request
 * is sent, or 2 and 3 for the no-network and not-connected checks; the real outcome reaches
 * GroupDBHandler or a callback later.
 */
public class GroupManager extends IGroupManager.Stub implements OfflineDataListener, PacketListener {
    private static final String TAG = "lorlator-group";
    private AppConfig config;
    private Context context;
    /**
     * Receives SvcRequest failure reports built from non-success result codes of the create,
     * invite and join replies.
     */
    PushRouter mAppStatReporter;
    /**
     * Sink for nearly all results produced here; the three sub-managers are given the same
     * instance, so they all report through one place.
     */
    GroupDBHandler mGroupDBHandler;
    private GroupCallImpl mGroupMediaCall;
    private ChatRoomManager mNewGroupManager;
    private GroupNewFeatureHandler mNewHandler;
    private RequestManager mRequestManager;
    /**
     * Connection shared with every sub-manager; it supplies sequence ids, connection state,
     * sending and push registration.
     */
    private Connection sender;
    /**
     * Supplied by the owner; isReady simply asks it.
     */
    private ReadyChecker readyChecker;
    /**
     * Handler from ThreadUtil on which every timeout task is posted; RequestManager is built with
     * the same handler.
     */
    private Handler handler = ThreadUtil.getHandler();
    /**
     * Duplicate filter for pushes and some replies, keyed by URI, seqId and a uid. Its per-URI
     * history size is set in the constructor and set again in startService.
     */
    private ReplayGuard rateLimiter = new ReplayGuard();
    /**
     * In-flight requests keyed by seqId. Each entry's info holds whatever its reply handler needs:
     * a request record, a boxed id or the caller's callback. Every access here locks the map
     * itself, because request methods add entries while reply handlers remove them.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Lets the owner decide what ready means; isReady delegates to it.
     */
    public interface ReadyChecker {
        boolean isReady();
    }

    /**
     * Builds the three sub-managers around one shared GroupDBHandler and connection, registers
     * this object for each push URI, caps the guard history for three URIs and finally creates the
     * RequestManager used by getEntryInfo. The sub-managers take this object and mGroupDBHandler
     * as arguments, so the handler has to be created before them.
     */
    public GroupManager(Context context, AppConfig config, Connection sender, ReadyChecker checker, PushRouter adapter) {
        this.context = context;
        this.config = config;
        this.sender = sender;
        this.readyChecker = checker;
        this.mAppStatReporter = adapter;
        // Created first because GroupCallImpl, ChatRoomManager and GroupNewFeatureHandler below
        // each take it as an argument.
        this.mGroupDBHandler = new GroupDBHandler(context, config, this);
        this.mGroupMediaCall = new GroupCallImpl(context, config, sender, this, this.mGroupDBHandler, adapter);
        this.mNewGroupManager = new ChatRoomManager(sender, config, context, this, this.mGroupDBHandler, this.mAppStatReporter);
        this.mNewHandler = new GroupNewFeatureHandler(sender, config, context, this, this.mGroupDBHandler);
        // Each registration routes packets carrying that URI to onData, where a branch with the
        // same number unmarshals and handles them.
        this.sender.regPushHandler(513155, this);
        this.sender.regPushHandler(512643, this);
        this.sender.regPushHandler(517251, this);
        this.sender.regPushHandler(521091, this);
        this.sender.regPushHandler(522371, this);
        this.sender.regPushHandler(521859, this);
        this.sender.regPushHandler(522627, this);
        this.sender.regPushHandler(515203, this);
        this.sender.regPushHandler(516227, this);
        this.sender.regPushHandler(516483, this);
        this.sender.regPushHandler(515971, this);
        this.sender.regPushHandler(520323, this);
        this.sender.regPushHandler(520835, this);
        this.sender.regPushHandler(521347, this);
        this.sender.regPushHandler(2691, this);
        this.sender.regPushHandler(19587, this);
        this.sender.regPushHandler(4995, this);
        this.sender.regPushHandler(264841, this);
        this.sender.regPushHandler(78473, this);
        this.sender.regPushHandler(265353, this);
        this.sender.regPushHandler(265865, this);
        this.sender.regPushHandler(672131, this);
        this.sender.regPushHandler(704137, this);
        this.sender.regPushHandler(1131657, this);
        this.sender.regPushHandler(709257, this);
        this.sender.regPushHandler(714121, this);
        this.sender.regPushHandler(714633, this);
        this.sender.regPushHandler(1129097, this);
        this.sender.regPushHandler(1129609, this);
        this.sender.regPushHandler(1128585, this);
        // Caps the guard history at 100 entries for the invite push and the two leave pushes,
        // whose handlers key the guard with the sender's uid; other URIs passed to checkAndAddLong
        // get no explicit size here.
        this.rateLimiter.setMaxSize(516227, 100);
        this.rateLimiter.setMaxSize(4995, 100);
        this.rateLimiter.setMaxSize(2691, 100);
        this.sender.regPushHandler(705929, this);
        this.sender.regPushHandler(715657, this);
        this.sender.regPushHandler(620573, this);
        // Created last and given the same connection and handler, so entry-info timeouts run on
        // the same handler as the other timeouts.
        this.mRequestManager = new RequestManager(this.sender, this.handler);
    }

    /**
     * Resets per-session state. The guard history for the three capped URIs is removed and the cap
     * of 100 is applied again right after, so the next session starts empty but keeps the same
     * limit. The media call's own guard and the pending kick uids stored by handleAppKickUserRes
     * are cleared as well.
     */
    public void startService() {
        this.rateLimiter.remove(516227);
        this.rateLimiter.remove(4995);
        this.rateLimiter.remove(2691);
        this.rateLimiter.setMaxSize(516227, 100);
        this.rateLimiter.setMaxSize(4995, 100);
        this.rateLimiter.setMaxSize(2691, 100);
        this.mGroupMediaCall.resetReplayGuard();
        this.mGroupDBHandler.clearPendingUids();
    }

    /**
     * Returns the shared guard itself, not a copy, so callers see and change the same history that
     * the handlers here use.
     */
    public ReplayGuard getProtocol() {
        return this.rateLimiter;
    }

    @Override
    public void leaveCurrentGroupCall() {
        this.mGroupMediaCall.leaveCurrentGroupCall();
    }

    /**
     * Wiring done after construction: the MessageManager is handed to GroupDBHandler for its later
     * callbacks.
     */
    public void dispatchMsg(MessageManager messageManager) {
        this.mGroupDBHandler.setMessageManager(messageManager);
    }

    /**
     * Same late wiring for the user-info sender used by GroupDBHandler.
     */
    public void dispatchNotify(AppUserManager userManager) {
        this.mGroupDBHandler.setUserInfoSender(userManager);
    }

    public boolean isReady() {
        return this.readyChecker.isReady();
    }

    /**
     * Stores the message timestamp the server gave group sid (in its answer to a missed-message
     * request), unless the group already holds a newer one; the next sync of the group starts
     * from it.
     */
    public void updateLastSeq(int sid, int timestamp) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        try {
            // The WHERE clause keeps the stored value from going backwards. With 500 stored, a
            // call with 400 matches no row, a call with 600 replaces it, and a NULL column is
            // filled in. The sid is written into the SQL as a quoted literal.
            this.context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                    "sid=\"" + sid + "\" AND (timestamp IS NULL OR timestamp<" + timestamp + ")", null);
        } catch (RuntimeException e) {
            // A provider failure is logged and swallowed, so the caller gets no sign that the row
            // was left unchanged.
            BaseLogger.warnWithThrowable(TAG, "updateLastSeq failed", e);
        }
    }

    /**
     * Every request built here takes its seqId from the connection, and reply handlers look the
     * request up again by that value.
     */
    public int nextSeqId() {
        return this.sender.getNextSeqId();
    }

    /**
     * Wraps each uid in a GroupMemberInfo with only uid set. An empty array gives an empty list; a
     * null array throws NullPointerException.
     */
    public List<GroupMemberInfo> buildMemberList(int[] uids) {
        List<GroupMemberInfo> members = new ArrayList<>();
        for (int uid : uids) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.uid = uid;
            members.add(member);
        }
        return members;
    }

    /**
     * Claims the entry for seqId under the map lock and returns it, or null when none was added or
     * another path already removed it. Because removal and lookup are one step, a reply and a
     * timeout can't both act on the same entry.
     */
    private PendingRequest removePendingRequest(int seqId) {
        PendingRequest request;
        synchronized (this.pendingRequests) {
            request = this.pendingRequests.remove(Integer.valueOf(seqId));
        }
        return request;
    }

    /**
     * Keeps groupNo, name and the invited uids so handleCreateGroupRes can build its result, then
     * posts CreateGroupTimeoutTask after NetworkTimeouts.DEFAULT_TIMEOUT. The uids list is kept by
     * reference, and handleCreateGroupRes later removes uids from it.
     */
    private void startCreateGroupTimeout(int seqId, int groupNo, String groupName, List<Integer> uids) {
        // Masking with 4294967295L turns the signed int into its unsigned value for logging: a
        // seqId of -1 prints as 4294967295. The same mask is used in every log line in this class.
        BaseLogger.i(TAG, "[GroupManager]startCreateGroupTimeout seqId:" + (4294967295L & seqId));
        CreateGroupRequest createGroupReq = new CreateGroupRequest();
        createGroupReq.groupNo = groupNo;
        createGroupReq.groupName = groupName;
        createGroupReq.uids = uids;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = createGroupReq;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new CreateGroupTimeoutTask(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Keeps gid, sid and the invitee list; handleInviteGroupRes starts its friend list from these
     * members before removing the refused ones.
     */
    private void startInviteGroupTimeout(int seqId, long gid, int sid, List<GroupMemberInfo> uids) {
        BaseLogger.i(TAG, "[GroupManager]startInviteGroupTimeout seqId:" + (4294967295L & seqId));
        InviteRequest request = new InviteRequest();
        request.gid = gid;
        request.sid = sid;
        request.members = uids;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new InviteGroupTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Keeps the kicked uids; handleAppKickUserRes hands them to GroupDBHandler.setPendingUids
     * before reporting the result.
     */
    private void startKickGroupTimeout(int seqId, long gid, int sid, List<Integer> uids) {
        BaseLogger.i(TAG, "[GroupManager]startKickGroupTimeout seqId:" + (4294967295L & seqId));
        KickRequest kickRequest = new KickRequest();
        kickRequest.gid = gid;
        kickRequest.sid = sid;
        kickRequest.uids = uids;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = kickRequest;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new KickGroupTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Records the leave request under its seqId and posts GroupTimeoutNoop as the timeout task.
     */
    private void startLeaveGroupTimeout(int seqId, long gid, int sid) {
        BaseLogger.i(TAG, "[GroupManager]startLeaveGroupTimeout seqId:" + (4294967295L & seqId));
        LeaveRequest leaveRequest = new LeaveRequest();
        leaveRequest.gid = gid;
        leaveRequest.sid = sid;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = leaveRequest;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new GroupTimeoutNoop(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The stored name, not the one echoed by the server, is what handleUpdateNameResult later
     * reports to GroupDBHandler.
     */
    private void startUpdateNameTimeout(int seqId, long gid, int opType, String name) {
        BaseLogger.i(TAG, "[GroupManager]startUpdateNameTimeout seqId:" + (4294967295L & seqId));
        UpdateNameRequest updateNameRequest = new UpdateNameRequest();
        updateNameRequest.gid = gid;
        updateNameRequest.opType = opType;
        updateNameRequest.name = name;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = updateNameRequest;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new UpdateGroupNameTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Keeps the requested gids; handleFetchNameResult removes this entry without reading it.
     */
    private void startPullGroupNameTimeout(int seqId, long[] gids) {
        BaseLogger.i(TAG, "[GroupManager]startPullGroupNameTimeout seqId:" + (4294967295L & seqId));
        PullNameRequest nameRequest = new PullNameRequest();
        nameRequest.gids = gids;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = nameRequest;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new PullGroupNameTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * mode (0 for one group, 3 for all groups) is read back by handleFetchGroupResult and passed
     * on to GroupListResponseTask.
     */
    private void startGetUserGroupByNameTimeout(int seqId, long gid, short mode) {
        BaseLogger.i(TAG, "[GroupManager]startGetUserGroupByNameV2Timeout seqId:" + (4294967295L & seqId));
        UserGroupByNameRequest request = new UserGroupByNameRequest();
        request.gid = gid;
        request.mode = mode;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new GetUserGroupByNameV2Timeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Same as the single fetch, but the record also carries the caller's callback and gids, and
     * its type tells handleFetchGroupResult that the reply belongs to a batch.
     */
    private void startBatchGetUserGroupByNameTimeout(int seqId, long[] gids, short mode, GroupNamesCallback callback) {
        BaseLogger.i(TAG, "[GroupManager]startBatchGetUserGroupByNameV2Timeout seqId:" + (4294967295L & seqId));
        BatchUserGroupRequest request = new BatchUserGroupRequest();
        request.gids = gids;
        request.mode = mode;
        request.callback = callback;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new BatchGetUserGroupByNameV2Timeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Reports a status code for one gid through onGroupMemberStateInfo, using a
     * GroupMemberStateInfo whose only field set is the gid. getGroupRole uses it with 2 (no
     * network) and 3 (not connected).
     */
    void notifyGroupState(int resCode, long gid) {
        GroupMemberStateInfo stateInfo = new GroupMemberStateInfo();
        stateInfo.mGid = gid;
        try {
            this.mGroupDBHandler.onGroupMemberStateInfo(resCode, stateInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry's info is the boxed gid alone; handleOnJoinGroupChatRes accepts the reply only if
     * info is a Long.
     */
    private void startJoinGroupTimeout(int seqId, Long gid) {
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = gid;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        this.handler.postDelayed(new SendLongTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The flags field of the record holds the uid array that queryMembersByFlags built;
     * handleUpdateGroupFlagRes passes it back with the flag and opType.
     */
    private void startUpdateGroupFlagTimeout(int seqId, long gid, int flag, int opType, int[] uids) {
        GroupFlagRequest request = new GroupFlagRequest();
        request.gid = gid;
        request.flag = flag;
        request.opType = opType;
        request.flags = uids;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new PermissionTimeoutTask(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Keeps gid and alias so handleUpdateGroupRemarkRes can report them; the posted timeout task
     * is SubscribeTimeoutTask.
     */
    private void startUpdateAliasTimeout(int seqId, long gid, String alias) {
        AliasRequest request = new AliasRequest();
        request.gid = gid;
        request.alias = alias;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new SubscribeTimeoutTask(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The entry's info is the boxed roomId; handleSubscribeNumByGroupUserRes only checks that the
     * entry exists.
     */
    private void startSubscribeNumTimeout(int seqId, Long roomId) {
        BaseLogger.i(TAG, "[GroupManager]startSubscribeNumTimeout seqId:" + (4294967295L & seqId));
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = roomId;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new SubscribeNumTimeoutTask(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Same layout as the subscribe entry, with CancelSubscribeTimeoutTask as the timeout.
     */
    private void startCancelSubscribeNumTimeout(int seqId, Long roomId) {
        BaseLogger.i(TAG, "[GroupManager]startcCancelSubScribeNumByGroupUserTimeout seqId:" + (4294967295L & seqId));
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = roomId;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new CancelSubscribeTimeoutTask(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The entry holds only inviteOpt, which handleUpdateMediaPermissionRes reads back; the gid
     * goes to the timeout task instead.
     */
    private void startUpdateMediaPermissionTimeout(int seqId, Long gid, Integer inviteOpt) {
        BaseLogger.i(TAG, "[GroupManager]startUpdateGroupMediaPermissionTimeout seqId:" + (4294967295L & seqId));
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = inviteOpt;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new UpdateMediaPermissionTimeoutTask(this, seqId, gid), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The entry holds the caller's callback, which handleGetMediaPermissionRes calls with the
     * result; the gid goes to the timeout task.
     */
    private void startGetMediaPermissionTimeout(int seqId, Long gid, ServiceCallback callback) {
        BaseLogger.i(TAG, "[GroupManager]startGetGroupMediaPermissionTimeout seqId:" + (4294967295L & seqId));
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(pendingRequest.seqId), pendingRequest);
        }
        this.handler.postDelayed(new GroupMediaPermissionTimeout(this, seqId, gid), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * GroupDBHandler keeps the listener; the results that the handle methods here pass to
     * GroupDBHandler reach the app through it.
     */
    @Override
    public void registerGroupListener(GroupEventListener listener) {
        this.mGroupDBHandler.setGroupEventListener(listener);
    }

    /**
     * Sends a group-creation request. Every given uid becomes an invitee, the caller's own uid is
     * added if it is missing, and groupAttr is fixed to 2. The pending record keeps the uid list
     * without the added self. Example: uids {7, 9} with own uid 5 sends invitees 7, 9, 5, while
     * the record holds [7, 9]. Returns 0 at once; the result arrives through handleCreateGroupRes.
     */
    @Override
    public int queryRoomMembers(int groupNo, String groupName, int[] uids) {
        BaseLogger.i(TAG, "[GroupManager]createGroup, groupNo=" + (4294967295L & groupNo) + ", groupName:" + groupName);
        GroupInviteNotifyPacket packet = new GroupInviteNotifyPacket();
        packet.appId = this.config.appId();
        packet.seqId = nextSeqId();
        packet.inviter = this.config.uid();
        packet.groupName = groupName;
        List<Integer> uidList = new ArrayList<>();
        for (int uid : uids) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.uid = uid;
            packet.invites.add(member);
            uidList.add(Integer.valueOf(member.uid));
        }
        // The check looks at uidList, which the loop filled with the same uids, so a caller who
        // already listed themselves is not added twice.
        if (!uidList.contains(Integer.valueOf(this.config.uid()))) {
            GroupMemberInfo member2 = new GroupMemberInfo();
            member2.uid = this.config.uid();
            packet.invites.add(member2);
        }
        packet.groupAttr = 2;
        // The record is stored before the send so that a reply arriving at once still finds it.
        startCreateGroupTimeout(packet.seqId, groupNo, groupName, uidList);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(514947, packet);
        this.sender.send(out, 515203);
        BaseLogger.i(TAG, "[GroupManager]create group with " + packet.toString());
        return 0;
    }

    /**
     * Sends an invitation into an existing group. The gid is split by ChatUtils into its low int,
     * sent as sid, and its high int, sent as timestamp; replies rebuild the gid with packIds(sid,
     * timestamp). The invitee list sent is also stored as the pending record's members.
     */
    @Override
    public int queryRoomByKey(long gid, String groupName, int[] uids) {
        BaseLogger.i(TAG, "[GroupManager]inviteGroup, gid=" + gid + ", groupName:" + groupName);
        GroupInviteApplyPacket packet = new GroupInviteApplyPacket();
        packet.appId = this.config.appId();
        packet.seqId = nextSeqId();
        packet.sid = ChatUtils.getLowInt(gid);
        packet.timestamp = ChatUtils.getHighInt(gid);
        packet.inviter = this.config.uid();
        packet.invites = buildMemberList(uids);
        packet.groupName = groupName;
        ByteBuffer out = ProtoCodec.protoToByteBuffer(516227, packet);
        this.sender.send(out, 516483);
        BaseLogger.i(TAG, "[GroupManager]invite group to " + packet.toString());
        startInviteGroupTimeout(packet.seqId, gid, packet.sid, packet.invites);
        return 0;
    }

    /**
     * Sends a quit request of type 1 for the gid, split into sid and timestamp like the other
     * group requests. The pending leave record is stored before sending. No reply URI is passed to
     * send here, and the method returns 0 at once.
     */
    @Override
    public int getRoomCount(long gid) {
        BaseLogger.i(TAG, "[GroupManager]leaveGroup, gid=" + gid);
        ChatRoomQuitReq packet = new ChatRoomQuitReq();
        packet.appId = this.config.appId();
        packet.sid = ChatUtils.getLowInt(gid);
        packet.timestamp = ChatUtils.getHighInt(gid);
        packet.type = 1;
        packet.uid = this.config.uid();
        packet.userName = this.config.name();
        packet.seqId = nextSeqId();
        startLeaveGroupTimeout(packet.seqId, gid, packet.sid);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(515459, packet);
        this.sender.send(out);
        BaseLogger.i(TAG, "[GroupManager]leave group to sid: " + (4294967295L & packet.sid));
        return 0;
    }

    /**
     * Sends a kick request for the given uids with the caller as kicker. The log line reads
     * uids[0], so an empty array throws ArrayIndexOutOfBoundsException before anything is stored
     * or sent. The uids are also copied into a boxed list for the pending kick record.
     */
    @Override
    public int queryMemberIds(long gid, int[] uids) {
        BaseLogger.i(TAG, "[GroupManager]kickSomeOne, gid=" + gid + ", myUid:" + (this.config.uid() & 4294967295L) + ", killedUid:" + (4294967295L & uids[0]));
        GroupUidSeqPacket packet = new GroupUidSeqPacket();
        packet.appId = this.config.appId();
        packet.sid = ChatUtils.getLowInt(gid);
        packet.timestamp = ChatUtils.getHighInt(gid);
        packet.kicker = this.config.uid();
        packet.seqId = nextSeqId();
        packet.uids = buildMemberList(uids);
        List<Integer> uidList = new ArrayList<>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        startKickGroupTimeout(packet.seqId, gid, packet.sid, uidList);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(520067, packet);
        this.sender.send(out, 520323);
        BaseLogger.i(TAG, "[GroupManager]kick someone form group sid: " + (4294967295L & packet.sid) + ", kicker:" + (4294967295L & packet.kicker) + ", seqId:" + (packet.seqId & 4294967295L));
        return 0;
    }

    /**
     * This method and the next five forward their arguments unchanged to GroupCallImpl and return
     * its result code.
     */
    @Override
    public int getGroupOwner(long gid) {
        BaseLogger.i(TAG, "[GroupManager]joinMediaGroupCall, gid=" + gid);
        return this.mGroupMediaCall.joinGroupCall(gid);
    }

    @Override
    public int getGroupType(long gid) {
        BaseLogger.d(TAG, "[GroupManager]leaveMediaGroupCall, gid=" + gid);
        return this.mGroupMediaCall.leaveGroupCall(gid);
    }

    @Override
    public int checkRoomPermission(long gid, int triggerType) {
        BaseLogger.i(TAG, "[GroupManager]joinMediaChannel, gid=" + gid);
        return this.mGroupMediaCall.joinMediaChannel(gid, triggerType);
    }

    @Override
    public int getMemberLevel(long gid, int triggerType) {
        return this.mGroupMediaCall.regetMediaChannel(gid, triggerType);
    }

    @Override
    public int getMemberFlag(long gid, int backUid) {
        return this.mGroupMediaCall.leaveMediaChannel(gid, backUid);
    }

    @Override
    public int queryMembersByRole(long gid, int kickedUid, int[] backUids) {
        return this.mGroupMediaCall.kickMediaChannel(gid, kickedUid, backUids);
    }

    /**
     * Sends a status pull for the gid. The GroupStatusRes reply is dispatched to
     * handleGetGroupStatusRes, which keeps no pending entry, so this request has no timeout.
     */
    @Override
    public void closeGroup(long gid) {
        GroupOptionalGidPacket packet = new GroupOptionalGidPacket();
        packet.groupId = gid;
        packet.seqId = nextSeqId();
        ByteBuffer out = ProtoCodec.protoToByteBuffer(19331, packet);
        this.sender.send(out, 19587);
        BaseLogger.i(TAG, "[GroupManager]pullGroupChatStatus gid: " + packet.groupId + ", seqId:" + (packet.seqId & 4294967295L));
    }

    @Override
    public void openGroup(long gid) {
        BaseLogger.i(TAG, "[GroupManager]pullMediaGroupInfo, gid=" + gid);
        this.mGroupMediaCall.getMediaGroupInfo(gid);
    }

    /**
     * A gid of 0 is refused with a warning. Otherwise a subscribe packet with seqId 0 is sent
     * without a reply URI and without a pending entry.
     */
    @Override
    public void clearGroupCache(long gid) {
        if (gid == 0) {
            BaseLogger.w(TAG, "[GroupManager]previous gid is 0, do not send subscribe message");
            return;
        }
        GroupOptionalUidPacket packet = new GroupOptionalUidPacket();
        packet.groupId = gid;
        packet.seqId = 0;
        ByteBuffer out = ProtoCodec.protoToByteBuffer(21635, packet);
        this.sender.send(out);
        BaseLogger.i(TAG, "subscribe group, gid=" + gid);
    }

    /**
     * Fetches the user's groups, or a single group. Returns 2 with no network and 3 when the
     * connection is down; for a nonzero gid the same code is also pushed through notifyGroupState,
     * while for gid 0 the code is only returned. Otherwise the request is stored, sent and 0
     * returned, and the reply goes to handleFetchGroupResult.
     */
    @Override
    public int getGroupRole(long gid) {
        BaseLogger.i(TAG, "[GroupManager]fetchMyGroups gid:" + gid);
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            if (gid != 0) {
                notifyGroupState(2, gid);
            }
            return 2;
        } else if (!this.sender.isConnected()) {
            if (gid != 0) {
                notifyGroupState(3, gid);
            }
            return 3;
        } else {
            ChatMessageReq req = new ChatMessageReq();
            req.appId = this.config.appId();
            req.uid = this.config.uid();
            req.userName = this.config.name();
            // a zero gid asks for all groups of the user
            if (gid == 0) {
                req.flag = 3;
            } else {
                req.flag = 0;
            }
            req.gid = gid;
            req.seqId = nextSeqId();
            // The flag doubles as the record's mode, so handleFetchGroupResult can tell
            // GroupListResponseTask whether the reply covers all groups (3) or one group (0).
            startGetUserGroupByNameTimeout(req.seqId, gid, req.flag);
            BaseLogger.i(TAG, "fetchMyGroups uid:" + (4294967295L & req.uid) + ", appId:" + req.appId + ", seqId:" + (4294967295L & req.seqId));
            ByteBuffer out = ProtoCodec.protoToByteBuffer(516995, req);
            this.sender.send(out, 517251);
            return 0;
        }
    }

    /**
     * Same request as getGroupRole with flag 0 and gid 0, but the wanted gids travel in gidList
     * and the callback rides in a BatchUserGroupRequest. The failure codes 2 and 3 are only
     * returned; the callback is not called for them.
     */
    public int batchFetchMyGroups(long[] gids, GroupNamesCallback callback) {
        BaseLogger.i(TAG, "[GroupManager]batchFetchMyGroups.");
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        ChatMessageReq req = new ChatMessageReq();
        req.appId = this.config.appId();
        req.uid = this.config.uid();
        req.userName = this.config.name();
        req.flag = 0;
        req.gid = 0;
        req.seqId = nextSeqId();
        for (long l : gids) {
            req.gidList.add(l);
        }
        BaseLogger.i(TAG, "[GroupManager]batchFetchMyGroups bb size:" + req.size());
        startBatchGetUserGroupByNameTimeout(req.seqId, gids, req.flag, callback);
        BaseLogger.i(TAG, "batchFetchMyGroups uid:" + (4294967295L & req.uid) + ", appId:" + req.appId + ", seqId:" + (4294967295L & req.seqId) + ", gids:" + Arrays.toString(gids));
        ByteBuffer out = ProtoCodec.protoToByteBuffer(516995, req);
        this.sender.send(out, 517251);
        return 0;
    }

    /**
     * Hands the group ids to GroupDBHandler.deleteGroupMessages.
     */
    public void notifyGroupIds(HashSet<Long> cgids) {
        this.mGroupDBHandler.deleteGroupMessages(cgids);
    }

    /**
     * Sends a rename request with opType 1 and returns 0, or 2 and 3 for the network checks. The
     * reply comes on 512643 and, since its opType is not 16, reaches handleUpdateNameResult, which
     * reports the name stored here.
     */
    @Override
    public int queryMemberByName(long gid, String newName) {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        ChatRoomNameReq packet = new ChatRoomNameReq();
        packet.appId = this.config.appId();
        packet.uid = this.config.uid();
        packet.opType = 1;
        packet.sid = ChatUtils.getLowInt(gid);
        packet.timestamp = ChatUtils.getHighInt(gid);
        packet.seqId = nextSeqId();
        packet.groupName = newName;
        BaseLogger.i(TAG, "updateGroupName gid=" + gid + ", name=" + newName + ", seqId:" + (packet.seqId & 4294967295L));
        startUpdateNameTimeout(packet.seqId, gid, packet.sid, newName);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(512387, packet);
        this.sender.send(out, 512643);
        return 0;
    }

    /**
     * Asks for the names of several groups in one packet of type 1 and returns 0, or 2 and 3 for
     * the network checks. The reply comes on 513155 and, unless its type is 16, reaches
     * handleFetchNameResult.
     */
    @Override
    public int queryGroupsByIds(long[] gids) {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        GroupUidListPacket bb = new GroupUidListPacket();
        bb.appId = this.config.appId();
        bb.uid = this.config.uid();
        bb.type = 1;
        for (long gid : gids) {
            bb.gids.add(Long.valueOf(gid));
        }
        bb.seqId = nextSeqId();
        BaseLogger.i(TAG, "pullGroupName gids=" + Arrays.toString(gids) + ", seqId:" + (4294967295L & bb.seqId));
        startPullGroupNameTimeout(bb.seqId, gids);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(512899, bb);
        this.sender.send(out, 513155);
        return 0;
    }

    /**
     * Sends a subscribe-number request for the room, stores the roomId under its seqId, and
     * returns 0, or 2 and 3 for the network checks. handleSubscribeNumByGroupUserRes reports
     * resCode, roomId and the current count.
     */
    @Override
    public int getMemberCount(long roomId) throws RemoteException {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        SubscribeNumReq req = new SubscribeNumReq();
        req.uid = this.config.uid();
        req.seqId = nextSeqId();
        req.roomId = roomId;
        startSubscribeNumTimeout(req.seqId, Long.valueOf(req.roomId));
        ByteBuffer out = ProtoCodec.protoToByteBuffer(264585, req);
        this.sender.send(out, 264841);
        BaseLogger.i(TAG, "subscribeNumByGroupUser uid: " + req.uid + ", room id: " + req.roomId + ", seqId:" + (req.seqId & 4294967295L));
        return 0;
    }

    /**
     * Sends the cancel request matching getMemberCount; the reply on 265353 reaches
     * handleCancelSubscribeNumRes, which reports resCode and roomId.
     */
    @Override
    public int getGroupStatus(long roomId) throws RemoteException {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        ChatRoomJoinReq req = new ChatRoomJoinReq();
        req.uid = this.config.uid();
        req.seqId = nextSeqId();
        req.roomId = roomId;
        startCancelSubscribeNumTimeout(req.seqId, Long.valueOf(req.roomId));
        ByteBuffer out = ProtoCodec.protoToByteBuffer(265097, req);
        this.sender.send(out, 265353);
        BaseLogger.i(TAG, "cancelSubScribeNumByGroupUser room id: " + (req.roomId & 4294967295L) + ", seqId:" + (req.seqId & 4294967295L));
        return 0;
    }

    /**
     * Sends the new inviteOpt for the room and stores it under the seqId, so
     * handleUpdateMediaPermissionRes can report the value that was asked for along with the
     * server's resCode.
     */
    @Override
    public int getMemberRole(long roomId, int inviteOpt) throws RemoteException {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        GroupInviteReq req = new GroupInviteReq();
        req.uid = this.config.uid();
        req.seqId = nextSeqId();
        req.gid = roomId;
        req.inviteOpt = inviteOpt;
        startUpdateMediaPermissionTimeout(req.seqId, Long.valueOf(req.gid), Integer.valueOf(req.inviteOpt));
        ByteBuffer out = ProtoCodec.protoToByteBuffer(671875, req);
        this.sender.send(out, 672131);
        BaseLogger.i(TAG, "updateGroupMediaPermission room id: " + (req.gid & 4294967295L) + ", seqId:" + (req.seqId & 4294967295L) + ", inviteOpt:" + req.inviteOpt);
        return 0;
    }

    /**
     * Asks for the room's current inviteOpt. The callback is stored, not called here;
     * handleGetMediaPermissionRes calls it with the value or the error code. Only the two network
     * checks return early without it being called.
     */
    @Override
    public int registerStatusCallback(long roomId, ServiceCallback callback) throws RemoteException {
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.sender.isConnected()) {
            return 3;
        }
        GetMediaPermissionReq req = new GetMediaPermissionReq();
        req.uid = this.config.uid();
        req.seqId = nextSeqId();
        req.gid = roomId;
        startGetMediaPermissionTimeout(req.seqId, Long.valueOf(req.gid), callback);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(672387, req);
        this.sender.send(out, 672643);
        BaseLogger.i(TAG, "getGroupMediaPermission room id: " + (req.gid & 4294967295L) + ", seqId:" + (req.seqId & 4294967295L));
        return 0;
    }

    // Dispatches incoming packets by their URI.
    @Override
    public void onData(int type, ByteBuffer buf, boolean hasHead) {
        BaseLogger.i(TAG, "onData uri=" + type + " hasHead=" + hasHead);
        // Byte order is set before any field is read, and the header is skipped when hasHead is
        // true, so each unmarshall starts at the body.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHead) {
            ProtoCodec.skipHeader(buf);
        }
        // Each branch unmarshals into the packet type for its URI. An InvalidProtocolData is
        // printed and the packet dropped, so a malformed packet never reaches its handler. A URI
        // with no branch falls through and is ignored.
        if (type == 515203) {
            GroupInviteResponsePacket packet = new GroupInviteResponsePacket();
            try {
                packet.unmarshall(buf);
                handleCreateGroupRes(packet);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (type == 516227) {
            GroupInviteApplyPacket packet2 = new GroupInviteApplyPacket();
            try {
                packet2.unmarshall(buf);
                handleInviteGroup(packet2);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (type == 516483) {
            GroupInviteBlacklistPacket packet3 = new GroupInviteBlacklistPacket();
            try {
                packet3.unmarshall(buf);
                handleInviteGroupRes(packet3);
            } catch (InvalidProtocolData e3) {
                e3.printStackTrace();
            }
        } else if (type == 4995) {
            GroupEventReq packet4 = new GroupEventReq();
            try {
                packet4.unmarshall(buf);
                handleLeaveGroupV2(packet4);
            } catch (InvalidProtocolData e4) {
                e4.printStackTrace();
            }
        } else if (type == 2691) {
            GroupSyncRes packet5 = new GroupSyncRes();
            try {
                packet5.unmarshall(buf);
                handleLeaveGroup(packet5);
            } catch (InvalidProtocolData e5) {
                e5.printStackTrace();
            }
        } else if (type == 515971) {
            ChatUserInfo chatUserInfo = new ChatUserInfo();
            try {
                chatUserInfo.unmarshall(buf);
                handleOnJoinGroupChatRes(chatUserInfo);
            } catch (InvalidProtocolData e6) {
                e6.printStackTrace();
            }
        } else if (type == 520323) {
            KickUserFromGroupChatRes appKickUserFromGroupChatRes = new KickUserFromGroupChatRes();
            try {
                appKickUserFromGroupChatRes.unmarshall(buf);
                BaseLogger.i(TAG, "recv PCS_AppKickUserFromGroupChatRes:" + appKickUserFromGroupChatRes.toString());
                handleAppKickUserRes(appKickUserFromGroupChatRes);
            } catch (InvalidProtocolData e7) {
                e7.printStackTrace();
            }
        } else if (type == 521347) {
            GroupInfoRes notify = new GroupInfoRes();
            try {
                notify.unmarshall(buf);
                BaseLogger.i(TAG, "recv PCS_NotifyAppKickUserFromGroupChat:" + notify.toString());
                handleNotifyKickedUser(notify);
            } catch (InvalidProtocolData e8) {
                e8.printStackTrace();
            }
        } else if (type == 517251) {
            GetUserGroupByNameRes res = new GetUserGroupByNameRes();
            try {
                res.unmarshall(buf);
                handleFetchGroupResult(res);
            } catch (InvalidProtocolData e9) {
                e9.printStackTrace();
            }
        } else if (type == 513155) {
            GroupNameMapPacket packet6 = new GroupNameMapPacket();
            try {
                packet6.unmarshall(buf);
                // Type 16 marks a group-intro reply, which belongs to GroupNewFeatureHandler; any
                // other type is a group-name list.
                if (packet6.type == 16) {
                    this.mNewHandler.handleGetGroupIntroResult(packet6);
                } else {
                    handleFetchNameResult(packet6);
                }
            } catch (InvalidProtocolData e10) {
                e10.printStackTrace();
            }
        } else if (type == 512643) {
            ChatRoomOpResRes packet7 = new ChatRoomOpResRes();
            try {
                packet7.unmarshall(buf);
                // opType 16 is an intro update for GroupNewFeatureHandler; other opTypes are
                // rename results.
                if (packet7.opType == 16) {
                    this.mNewHandler.handleUpdateGroupIntroResult(packet7);
                } else {
                    handleUpdateNameResult(packet7);
                }
            } catch (InvalidProtocolData e11) {
                e11.printStackTrace();
            }
        } else if (type == 521091) {
            UpdateGroupInfoNotify notify2 = new UpdateGroupInfoNotify();
            try {
                notify2.unmarshall(buf);
                handleUpdateGroupInfoNotify(notify2);
            } catch (InvalidProtocolData e12) {
                e12.printStackTrace();
            }
        } else if (type == 19587) {
            GroupStatusRes packet8 = new GroupStatusRes();
            try {
                packet8.unmarshall(buf);
                handleGetGroupStatusRes(packet8);
            } catch (InvalidProtocolData e13) {
                e13.printStackTrace();
            }
        } else if (type == 522371) {
            UpdateGroupFlagRes groupFlagRes = new UpdateGroupFlagRes();
            try {
                groupFlagRes.unmarshall(buf);
                handleUpdateGroupFlagRes(groupFlagRes);
            } catch (InvalidProtocolData e14) {
                e14.printStackTrace();
            }
        } else if (type == 521859) {
            UpdateGroupRemarkRes res2 = new UpdateGroupRemarkRes();
            try {
                res2.unmarshall(buf);
                handleUpdateGroupRemarkRes(res2);
            } catch (InvalidProtocolData e15) {
                e15.printStackTrace();
            }
        } else if (type == 522627) {
            GroupUserInfoNotify groupUserInfo = new GroupUserInfoNotify();
            try {
                groupUserInfo.unmarshall(buf);
                handleNotifyGroupUserInfo(groupUserInfo);
            } catch (InvalidProtocolData e16) {
                e16.printStackTrace();
            }
        } else if (type == 264841) {
            ChatRoomStatusRes res3 = new ChatRoomStatusRes();
            try {
                res3.unmarshall(buf);
                handleSubscribeNumByGroupUserRes(res3);
            } catch (InvalidProtocolData e17) {
                e17.printStackTrace();
            }
        } else if (type == 78473) {
            // This notify is passed on as raw bytes; handleRoomUserCountNotify unmarshals it and
            // catches its own parse errors.
            handleRoomUserCountNotify(buf);
        } else if (type == 265353) {
            ChatRoomLeaveRes res4 = new ChatRoomLeaveRes();
            try {
                res4.unmarshall(buf);
                handleCancelSubscribeNumRes(res4);
            } catch (InvalidProtocolData e18) {
                e18.printStackTrace();
            }
        } else if (type == 672131) {
            GroupInviteRes res5 = new GroupInviteRes();
            try {
                res5.unmarshall(buf);
                handleUpdateMediaPermissionRes(res5);
            } catch (InvalidProtocolData e19) {
                e19.printStackTrace();
            }
        } else if (type == 672643) {
            GroupInviteOptionPacket res6 = new GroupInviteOptionPacket();
            try {
                res6.unmarshall(buf);
                handleGetMediaPermissionRes(res6);
            } catch (InvalidProtocolData e20) {
                e20.printStackTrace();
            }
        } else if (type == 704137) {
            GetRandomRoomUserCountRes res7 = new GetRandomRoomUserCountRes();
            try {
                res7.unmarshall(buf);
                handleGetRandomRoomInfoRes(res7);
            } catch (InvalidProtocolData e21) {
                e21.printStackTrace();
            }
        } else if (type == 1131657) {
            // This branch and the other topic-room branches catch Exception rather than
            // InvalidProtocolData, so a runtime error thrown inside their handlers is printed and
            // dropped as well.
            GetTopicRoomUserCountRes res8 = new GetTopicRoomUserCountRes();
            try {
                res8.unmarshall(buf);
                handleGetTopicRoomInfoRes(res8);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } else if (type == 709257) {
            GetRandomRoomNoticeRes res9 = new GetRandomRoomNoticeRes();
            try {
                res9.unmarshall(buf);
                handleGetRandomRoomNoticeRes(res9);
            } catch (InvalidProtocolData e23) {
                e23.printStackTrace();
            }
        } else if (type == 1128585) {
            GetTopicRoomTipsRes res10 = new GetTopicRoomTipsRes();
            try {
                res10.unmarshall(buf);
                handleGetTopicRoomTipsRes(res10);
            } catch (Exception e24) {
                e24.printStackTrace();
            }
        } else if (type == 1129097) {
            GetDynamicRoomRes res11 = new GetDynamicRoomRes();
            try {
                res11.unmarshall(buf);
                handleGetDynamicRoomRes(res11);
            } catch (Exception e25) {
                e25.printStackTrace();
            }
        } else if (type == 1129609) {
            GetTopicRoomRes res12 = new GetTopicRoomRes();
            try {
                res12.unmarshall(buf);
                handleGetTopicRoomRes(res12);
            } catch (Exception e26) {
                e26.printStackTrace();
            }
        } else if (type == 714121) {
            UpdateUserRandomRoomTopicRes updateUserRandomRoomTopicRes = new UpdateUserRandomRoomTopicRes();
            try {
                updateUserRandomRoomTopicRes.unmarshall(buf);
                handleUpdateUserRandomRoomTopic(updateUserRandomRoomTopicRes);
            } catch (InvalidProtocolData e27) {
                e27.printStackTrace();
            }
        } else if (type == 714633) {
            GetUserRandomRoomTopicRes getRandomRoomTopicRes = new GetUserRandomRoomTopicRes();
            try {
                getRandomRoomTopicRes.unmarshall(buf);
                handleGetUserRandomRoomTopicRes(getRandomRoomTopicRes);
            } catch (InvalidProtocolData e28) {
                e28.printStackTrace();
            }
        } else if (type == 705929) {
            RandomRoomFrozenNotify chatRoomFrozenNotify = new RandomRoomFrozenNotify();
            try {
                chatRoomFrozenNotify.unmarshall(buf);
                handleRandomRoomFrozenNotify(chatRoomFrozenNotify);
            } catch (InvalidProtocolData e29) {
                e29.printStackTrace();
            }
        } else if (715657 == type) {
            RandomRoomAvailableRes availableRes = new RandomRoomAvailableRes();
            try {
                availableRes.unmarshall(buf);
                handleRandomRoomAvailableRes(availableRes);
            } catch (InvalidProtocolData e30) {
                e30.printStackTrace();
            }
        } else if (type == 620573) {
            GetEntryInfoRes res13 = new GetEntryInfoRes();
            try {
                res13.unmarshall(buf);
                handleGetEntryInfoRes(res13);
            } catch (InvalidProtocolData e) {
                // Unlike the other branches, a parse failure here is also logged at error level.
                BaseLogger.e(TAG, "unmarshall PCS_GetEntryInfoRes failed", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the create reply into a CreateGroupResInfo. A reply without a pending
     * CreateGroupRequest under its seqId is dropped. The code becomes 788 for 788, 0 for 200 and 1
     * for anything else, and a reply with sid 0 is a failure even with 200. Example: resCode 200
     * with sid 0 gives 1, while resCode 404 with sid 7 gives 1 with the gid filled in. Uids the
     * server refused are taken out of the stored list, and what is left is reported as the invited
     * friends.
     */
    public void handleCreateGroupRes(GroupInviteResponsePacket res) {
        BaseLogger.i(TAG, "[GroupManager]handleCreateGroupRes res=" + res.toString());
        PendingRequest timeout = removePendingRequest(res.seqId);
        if (timeout == null || !(timeout.info instanceof CreateGroupRequest)) {
            BaseLogger.i(TAG, "[GroupManager]handleCreateGroupRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        CreateGroupRequest request = (CreateGroupRequest) timeout.info;
        CreateGroupResInfo info = new CreateGroupResInfo();
        info.mGroupNo = request.groupNo;
        info.mGroupName = res.groupName;
        info.mNumberLimit = res.numberLimit;
        info.mSeqId = res.seqId;
        int res2 = res.resCode == 788 ? 788 : res.resCode != 200 ? 1 : 0;
        if (res.sid == 0) {
            if (res2 == 0) {
                res2 = 1;
            }
        } else {
            // The gid is rebuilt from the same sid and timestamp pair that requests split a gid
            // into.
            info.mGid = ChatUtils.packIds(res.sid, res.timestamp);
            BaseLogger.v(TAG, "[GroupManager]handleCreateGroupRes gid=" + info.mGid);
            info.mSid = res.sid;
            info.mTimeStamp = res.timestamp;
            if (res.vecNotInvited != null && !res.vecNotInvited.isEmpty()) {
                info.mNotFriendUids = new ArrayList<>();
                info.mNotFriendUserNames = new ArrayList<>();
                for (GroupMemberInfo vec : res.vecNotInvited) {
                    info.mNotFriendUids.add(Integer.valueOf(vec.uid));
                    info.mNotFriendUserNames.add(vec.userName);
                    // Integer.valueOf makes List.remove(Object) remove the uid value rather than
                    // the element at that index; uid 3 would otherwise remove the fourth entry.
                    request.uids.remove(Integer.valueOf(vec.uid));
                }
            }
            if (res.vecBlacklist != null && !res.vecBlacklist.isEmpty()) {
                info.mBlackUids = new ArrayList<>();
                info.mBlackUserNames = new ArrayList<>();
                for (GroupMemberInfo vec2 : res.vecBlacklist) {
                    info.mBlackUids.add(Integer.valueOf(vec2.uid));
                    info.mBlackUserNames.add(vec2.userName);
                    request.uids.remove(Integer.valueOf(vec2.uid));
                }
            }
            // Whatever remains in the stored uid list after both removals counts as successfully
            // invited.
            if (request.uids.size() > 0) {
                info.mFriendUserNames = new ArrayList<>();
                for (Integer uid : request.uids) {
                    info.mFriendUids.add(uid);
                }
            }
        }
        try {
            this.mGroupDBHandler.onGroupCreated(res2, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // res2 can only be 0, 1 or 788 here, so of the excluded codes 0 and 788 can occur and 420
        // and 453 cannot; in practice only the code 1 is reported.
        if (res2 != 420 && res2 != 453 && res2 != 0 && res2 != 788) {
            SvcRequest log = new SvcRequest(2, 2, 514947, res2);
            this.mAppStatReporter.report(log);
        }
    }

    /**
     * Handles an invitation pushed by the server. The packet is skipped when it has no invitees or
     * when the guard's checkAndAddLong returns true for its seqId and inviter. Because of the
     * short-circuit, a packet with no invitees is never recorded in the guard. A sendTime of 0 is
     * replaced with the current time in milliseconds.
     */
    private void handleInviteGroup(GroupInviteApplyPacket res) {
        BaseLogger.i(TAG, "[GroupManager]handleInviteGroup res=" + res.toString());
        if (!res.invites.isEmpty() && !this.rateLimiter.checkAndAddLong(516227, res.seqId, res.inviter)) {
            InviteGroupInfo info = new InviteGroupInfo();
            info.mGid = ChatUtils.packIds(res.sid, res.timestamp);
            info.mSid = res.sid;
            info.mTimeStamp = res.timestamp;
            info.mPreTime = res.preTime;
            info.mSendTime = res.sendTime;
            info.sendSeq = res.sendSeq;
            if (info.mSendTime == 0) {
                info.mSendTime = System.currentTimeMillis();
            }
            info.mInvitor = res.inviter;
            info.mGroupName = res.groupName;
            info.mFriendUids = new ArrayList<>();
            info.mFriendUserNames = new ArrayList<>();
            for (GroupMemberInfo invite : res.invites) {
                info.mFriendUids.add(Integer.valueOf(invite.uid));
                info.mFriendUserNames.add(invite.userName);
            }
            try {
                this.mGroupDBHandler.onGroupInvited(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the invite reply into an InviteGroupResInfo, using the same code mapping as creation:
     * 788 stays, 200 becomes 0, anything else 1, and sid 0 forces a failure. Friends are the
     * stored members minus the not-invited and blacklisted uids. Example: members [3, 4, 5], not
     * invited [4], blacklisted [5] gives friends [3].
     */
    public void handleInviteGroupRes(GroupInviteBlacklistPacket res) {
        BaseLogger.i(TAG, "[GroupManager]handleInviteGroupRes res=" + res.toString());
        PendingRequest timeout = removePendingRequest(res.seqId);
        if (timeout == null || !(timeout.info instanceof InviteRequest)) {
            BaseLogger.i(TAG, "[GroupManager]handleInviteGroupRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        InviteRequest request = (InviteRequest) timeout.info;
        InviteGroupResInfo info = new InviteGroupResInfo();
        info.mNumberLimit = res.numberLimit;
        info.mSeqId = res.seqId;
        info.sendSeq = res.sendSeq;
        // Example of the mapping: resCode 788 gives 788, 200 gives 0, 500 gives 1.
        int res2 = res.resCode == 788 ? 788 : res.resCode != 200 ? 1 : 0;
        if (res.sid == 0) {
            if (res2 == 0) {
                res2 = 1;
            }
        } else {
            info.mGid = ChatUtils.packIds(res.sid, res.timestamp);
            info.mSid = res.sid;
            info.mTimeStamp = res.timestamp;
            List<Integer> friendUids = new ArrayList<>();
            for (GroupMemberInfo member : request.members) {
                friendUids.add(Integer.valueOf(member.uid));
            }
            info.mNotFriendUids = new ArrayList<>();
            info.mNotFriendUserNames = new ArrayList<>();
            for (GroupMemberInfo vec : res.vecNotInvited) {
                String userName = vec.userName;
                info.mNotFriendUids.add(Integer.valueOf(vec.uid));
                info.mNotFriendUserNames.add(userName);
                friendUids.remove(Integer.valueOf(vec.uid));
            }
            info.mBlackUids = new ArrayList<>();
            info.mBlackUserNames = new ArrayList<>();
            for (GroupMemberInfo blackInfo : res.vecBlacklist) {
                String userName2 = blackInfo.userName;
                info.mBlackUids.add(Integer.valueOf(blackInfo.uid));
                info.mBlackUserNames.add(userName2);
                friendUids.remove(Integer.valueOf(blackInfo.uid));
            }
            info.mFriendUids = new ArrayList<>();
            for (Integer uid : friendUids) {
                info.mFriendUids.add(uid);
            }
        }
        try {
            this.mGroupDBHandler.onGroupInviteResult(res2, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // As with creation, only the code 1 can reach the report here, because res2 is limited to
        // 0, 1 and 788.
        if (res2 != 420 && res2 != 453 && res2 != 0 && res2 != 788) {
            SvcRequest log = new SvcRequest(2, 2, 516227, res2);
            this.mAppStatReporter.report(log);
        }
    }

    /**
     * Leave push that carries a full gid. It is applied only when the guard's checkAndAddLong
     * returns false for its seqId and leaver uid. The sid is taken from the gid's low int, and
     * both times are set to now because the packet carries none.
     */
    public void handleLeaveGroupV2(GroupEventReq res) {
        BaseLogger.i(TAG, "[GroupManager]handleLeaveGroupV2: uid=" + (4294967295L & res.uid) + ", gid=" + res.groupId);
        if (!this.rateLimiter.checkAndAddLong(4995, res.seqId, res.uid)) {
            LeaveGroupInfo info = new LeaveGroupInfo();
            info.mGid = res.groupId;
            info.mSid = ChatUtils.getLowInt(info.mGid);
            info.mLeaver = res.uid;
            info.mPreTime = System.currentTimeMillis();
            info.mSendTime = info.mPreTime;
            try {
                this.mGroupDBHandler.onGroupLeft(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Older leave push that carries only a sid, so the reported gid is 0 and GroupDBHandler has to
     * identify the group by mSid. It is deduplicated like the V2 push, and a sendTime of 0 is
     * replaced with now.
     */
    public void handleLeaveGroup(GroupSyncRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleLeaveGroup: uid=" + (4294967295L & res.uid) + ", sid=" + res.sid);
        if (!this.rateLimiter.checkAndAddLong(2691, res.seqId, res.uid)) {
            LeaveGroupInfo leaveInfo = new LeaveGroupInfo();
            leaveInfo.mGid = 0;
            leaveInfo.mSid = res.sid;
            leaveInfo.mLeaver = res.uid;
            leaveInfo.mPreTime = res.preTime;
            leaveInfo.mSendTime = res.sendTime;
            leaveInfo.mSendSeq = res.sendSeq;
            if (leaveInfo.mSendTime == 0) {
                leaveInfo.mSendTime = System.currentTimeMillis();
            }
            try {
                this.mGroupDBHandler.onGroupLeft(leaveInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the result of this client's own kick request. The reply is dropped unless a
     * KickRequest is pending under its seqId. Success here is resCode 0, not 200; any other code
     * becomes 8.
     */
    public void handleAppKickUserRes(KickUserFromGroupChatRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleAppKickUserFromGroupChatRes seqId:" + (res.seqId & 4294967295L));
        PendingRequest timeout = removePendingRequest(res.seqId);
        if (timeout == null || !(timeout.info instanceof KickRequest)) {
            BaseLogger.i(TAG, "[GroupManager]handleAppKickUserFromGroupChatRes return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        KickRequest request = (KickRequest) timeout.info;
        KickUserResInfo info = new KickUserResInfo();
        info.mGid = ChatUtils.packIds(res.sid, res.timestamp);
        info.mSid = res.sid;
        info.sendSeq = res.sendSeq;
        int res2 = res.resCode != 0 ? 8 : 0;
        try {
            // The kicked uids are stored first so that they are already in place when
            // onGroupKickResult runs.
            this.mGroupDBHandler.setPendingUids(request.uids);
            this.mGroupDBHandler.onGroupKickResult(res2, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Push telling group members that someone was kicked. A kick this user made is skipped,
     * because its result arrives through handleAppKickUserRes. Before reporting, the group is
     * fetched if it is not stored locally yet, and a sendTime of 0 is replaced with now.
     */
    private void handleNotifyKickedUser(GroupInfoRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleNotifyAppKickUserFromGroupChat kickedUid:" + (res.kickedUid & 4294967295L) + ", admin:" + (4294967295L & res.admin));
        if (res.admin != this.config.uid()) {
            fetchGroupByKey(res.sid, res.timestamp);
            NotifyKickedInfo kickInfo = new NotifyKickedInfo();
            kickInfo.mGid = ChatUtils.packIds(res.sid, res.timestamp);
            kickInfo.mSid = res.sid;
            kickInfo.mKickedUid = res.kickedUid;
            kickInfo.mAdmin = res.admin;
            kickInfo.mPreTime = res.preTime;
            kickInfo.mSendTime = res.sendTime;
            if (kickInfo.mSendTime == 0) {
                kickInfo.mSendTime = System.currentTimeMillis();
            }
            kickInfo.mSendSeq = res.sendSeq;
            try {
                this.mGroupDBHandler.onGroupKicked(kickInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to getGroupRole and batchFetchMyGroups. It is deduplicated on seqId with
     * the user's own uid, then the pending entry's type decides the path: a UserGroupByNameRequest
     * gives its mode, and a BatchUserGroupRequest marks a batch. An entry of any other type leaves
     * mode 0 and isBatch false. Parsing and storage run on the worker handler, not on this thread.
     */
    private void handleFetchGroupResult(GetUserGroupByNameRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleFetchGroupResult groups size:" + (res.groups == null ? 0 : res.groups.size()) + " seqId:" + (4294967295L & res.seqId));
        if (!this.rateLimiter.checkAndAddLong(517251, res.seqId, this.config.uid())) {
            PendingRequest pendingRequest = removePendingRequest(res.seqId);
            if (pendingRequest == null) {
                BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (4294967295L & res.seqId) + ") not find.");
                return;
            }
            boolean isBatch = false;
            short mode = 0;
            BatchUserGroupRequest request = null;
            if (pendingRequest.info instanceof UserGroupByNameRequest) {
                mode = ((UserGroupByNameRequest) pendingRequest.info).mode;
            } else if (pendingRequest.info instanceof BatchUserGroupRequest) {
                request = (BatchUserGroupRequest) pendingRequest.info;
                isBatch = true;
            }
            ThreadUtil.getWorkerHandler().post(new GroupListResponseTask(this, res, isBatch, request, mode));
        }
    }

    /**
     * Converts the id-to-name map into parallel arrays in the map's iteration order, with null
     * names replaced by "". An empty map leaves both arrays null. The code passed on is 0 in every
     * case, and the pending entry is removed without its type being checked.
     */
    private void handleFetchNameResult(GroupNameMapPacket info) {
        long[] ids = null;
        BaseLogger.i(TAG, "[GroupManager]handleFetchNameResult seqId:" + (4294967295L & info.seqId));
        if (!this.rateLimiter.checkAndAddLong(513155, info.seqId, this.config.uid())) {
            removePendingRequest(info.seqId);
            String[] names;
            if (!info.groupNames.isEmpty()) {
                int size = info.groupNames.size();
                ids = new long[size];
                names = new String[size];
                int i = 0;
                for (Map.Entry entry : info.groupNames.entrySet()) {
                    ids[i] = (Long) entry.getKey();
                    names[i] = (String) entry.getValue();
                    if (names[i] == null) {
                        names[i] = "";
                    }
                    BaseLogger.d(TAG, "[group]gid:" + entry.getKey() + ", name:" + names[i]);
                    i++;
                }
            } else {
                names = null;
            }
            try {
                this.mGroupDBHandler.onGroupIdsAndNamesChanged(0, ids, names);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reports a rename result. A reply without a pending UpdateNameRequest is dropped. opRes 0
     * becomes 0 and any other value 1, and the name reported is the one stored when the request
     * was sent.
     */
    private void handleUpdateNameResult(ChatRoomOpResRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleUpdateNameResult seqId:" + (4294967295L & res.seqId));
        if (!this.rateLimiter.checkAndAddLong(512643, res.seqId, this.config.uid())) {
            BaseLogger.i(TAG, "updateGroupName gid=" + ChatUtils.packIds(res.sid, res.timestamp) + ", opRes=" + ((int) res.opRes));
            PendingRequest timeout = removePendingRequest(res.seqId);
            if (timeout == null || !(timeout.info instanceof UpdateNameRequest)) {
                BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (4294967295L & res.seqId) + ") not find.");
                return;
            }
            UpdateNameRequest request = (UpdateNameRequest) timeout.info;
            int res2 = res.opRes != 0 ? 1 : 0;
            try {
                this.mGroupDBHandler.onGroupMessageReceived(res2, ChatUtils.packIds(res.sid, res.timestamp), request.name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 1 carries the full group info to GroupDBHandler, type 16 goes to
     * GroupNewFeatureHandler, and other types are only logged.
     */
    private void handleUpdateGroupInfoNotify(UpdateGroupInfoNotify res) {
        BaseLogger.i(TAG, "[GroupManager]handleUpdateGroupInfoNotify notify:" + res.toString());
        if (res.type == 1) {
            try {
                this.mGroupDBHandler.onGroupFullInfoChanged(ChatUtils.packIds(res.sid, res.timestamp), res.operator, res.flag, res.groupName, res.extra, res.preTime, res.sendTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (res.type == 16) {
            this.mNewHandler.handleGroupInfoPush(res);
        }
    }

    /**
     * Status replies are passed on without any pending-entry check, so an unsolicited
     * GroupStatusRes is handled the same way as one that was asked for.
     */
    private void handleGetGroupStatusRes(GroupStatusRes res) {
        BaseLogger.i(TAG, "[GroupManager] handleGetGroupStatusRes: gid=" + res.groupId + ", sid=" + (res.sid & 4294967295L) + ", status=" + res.status);
        GroupStateInfo info = new GroupStateInfo();
        info.mGid = res.groupId;
        info.mSid = res.sid;
        info.mState = res.status;
        try {
            this.mGroupDBHandler.onGroupStateInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse errors and errors from the handler call are logged at debug level and dropped; the
     * null check lets a notify that arrives without a GroupDBHandler be parsed and ignored.
     */
    private void handleRoomUserCountNotify(ByteBuffer data) {
        ChatRoomUserCountNotify res = new ChatRoomUserCountNotify();
        try {
            res.unmarshall(data);
            if (this.mGroupDBHandler != null) {
                BaseLogger.d(TAG, "groupRoomUserCountNotify roomId=" + res.roomId + ", userCount=" + res.userCount);
                try {
                    this.mGroupDBHandler.onGroupTransferred(res.roomId, res.userCount);
                } catch (RemoteException e) {
                    BaseLogger.d(TAG, "onGroupRoomUserCountNotify throws exception", e);
                }
            }
        } catch (InvalidProtocolData e2) {
            BaseLogger.d(TAG, "unmarshal PChatRoomUserCountNotify fail", e2);
        }
    }

    /**
     * Sends a join request for the group, split into sid and timestamp. The boxed gid is stored
     * first; send is called without a reply URI, and the reply is the 515971 push registered in
     * the constructor.
     */
    @Override
    public int getGroupVersion(long groupId) {
        BaseLogger.i(TAG, "[GroupManager]requestJoinGroup gid:" + groupId);
        GroupChatUserInfo chatUserInfo = new GroupChatUserInfo();
        chatUserInfo.appId = this.config.appId();
        chatUserInfo.uid = this.config.uid();
        chatUserInfo.userName = this.config.name();
        chatUserInfo.seqId = nextSeqId();
        chatUserInfo.sid = ChatUtils.getLowInt(groupId);
        chatUserInfo.timestamp = ChatUtils.getHighInt(groupId);
        BaseLogger.i(TAG, "requestJoinGroup req=" + chatUserInfo.toString());
        startJoinGroupTimeout(chatUserInfo.seqId, Long.valueOf(groupId));
        ByteBuffer out = ProtoCodec.protoToByteBuffer(515715, chatUserInfo);
        this.sender.send(out);
        return 0;
    }

    /**
     * Only a reply about this user is handled; others are ignored without touching the pending
     * map. opRes 0 reports code 0 with the rebuilt gid. Any other value reports code 16 with gid
     * 0, and the raw opRes is sent to the stat reporter.
     */
    private void handleOnJoinGroupChatRes(ChatUserInfo res) {
        BaseLogger.i(TAG, "handleOnJoinGroupChatRes PCS_AppJoinGroupChatRes:" + res.toString());
        if (res.uid == this.config.uid()) {
            PendingRequest pending = removePendingRequest(res.seqId);
            if (pending == null || !(pending.info instanceof Long)) {
                BaseLogger.i(TAG, "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
                return;
            }
            int code = 0;
            try {
                long gid = 0;
                if (res.opRes == 0) {
                    gid = ChatUtils.packIds(res.sid, res.timestamp);
                } else {
                    code = 16;
                    SvcRequest log = new SvcRequest(2, 2, 515715, res.opRes);
                    this.mAppStatReporter.report(log);
                }
                this.mGroupDBHandler.onGroupMemberTyping(code, gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the gid from sid and timestamp and fetches the group if it isn't stored locally.
     */
    public void fetchGroupByKey(int sid, int timestamp) {
        long gid = ChatUtils.packIds(sid, timestamp);
        fetchGroupIfMissing(gid);
    }

    /**
     * An exception during the local lookup counts as not found, so the group is fetched. The code
     * returned by getGroupRole is not checked.
     */
    public void fetchGroupIfMissing(long gid) {
        boolean exist = false;
        try {
            exist = ChatUtils.chatExists(this.context, gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!exist) {
            getGroupRole(gid);
        }
    }

    /**
     * Ensures the group is known locally, then drops the notify if a matching type-4 message is
     * already stored: it matches by msgId when that is nonzero, and otherwise by seq plus
     * timestamp. Only a new notify reaches onGroupMembersUpdated.
     */
    private void handleNotifyGroupUserInfo(GroupUserInfoNotify res) {
        BaseLogger.i(TAG, "handleNotifyGroupUserInfo msg=" + res.toString());
        boolean exist;
        fetchGroupIfMissing(res.gid);
        if (res.msgId != 0) {
            exist = MessageUtils.hasType4Seq(this.context, res.gid, this.config.uid(), res.msgId);
        } else {
            boolean hasExist = MessageUtils.hasType4Message(this.context, res.gid, this.config.uid(), res.seq, res.timestamp);
            exist = hasExist;
        }
        if (!exist) {
            this.mGroupDBHandler.onGroupMembersUpdated(res);
        }
    }

    @Override
    public boolean isGroupMember(long gid) {
        return this.mGroupMediaCall.keepUIAlive(gid);
    }

    /**
     * Only checks that a pending entry exists, not its type, then passes the server's resCode,
     * roomId and current count straight through.
     */
    private void handleSubscribeNumByGroupUserRes(ChatRoomStatusRes res) {
        BaseLogger.i(TAG, "handleSubscribeNumByGroupUserRes PCS_WeihuiGroupUserSubscribeNumRes =" + res.toString());
        PendingRequest pending = removePendingRequest(res.seqId);
        if (pending == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        try {
            this.mGroupDBHandler.onSubscribeNumResult(res.resCode, res.roomId, res.currNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the subscribe reply: the entry must exist, and resCode and roomId are passed
     * through unchanged.
     */
    private void handleCancelSubscribeNumRes(ChatRoomLeaveRes res) {
        BaseLogger.i(TAG, "handleGroupUserCancelSubscribeNumRes " + res.toString());
        PendingRequest pending = removePendingRequest(res.seqId);
        if (pending == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        try {
            this.mGroupDBHandler.onGroupMemberRemoved(res.resCode, res.roomId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a flag change for the group. For flag 131072 with a non-empty uid array, the uids go
     * into the packet and into the record. For 65536 and 524288 the record holds only the caller's
     * own uid and the packet's uid list stays empty. Any other flag leaves the record's uids null.
     * Example: flag 65536 with uid 5 stores [5] and sends no uids.
     */
    @Override
    public int queryMembersByFlags(long gid, int flag, int opType, int[] uids) {
        BaseLogger.i(TAG, "[GroupManager]updateGroupFlag, gid=" + gid + ", flag:" + flag + ", opType:" + opType);
        UpdateGroupFlagReq packet = new UpdateGroupFlagReq();
        packet.appId = this.config.appId();
        packet.seqId = nextSeqId();
        packet.gid = gid;
        packet.flag = flag;
        packet.opType = (short) opType;
        int[] vecUids = null;
        if (flag == 131072 && uids != null && uids.length > 0) {
            vecUids = new int[uids.length];
            int index = 0;
            for (int uid : uids) {
                packet.uids.add(Integer.valueOf(uid));
                vecUids[index] = uid;
                index++;
            }
        } else if (flag == 65536) {
            vecUids = new int[]{this.config.uid()};
        } else if (flag == 524288) {
            vecUids = new int[]{this.config.uid()};
        }
        startUpdateGroupFlagTimeout(packet.seqId, gid, flag, opType, vecUids);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(522115, packet);
        this.sender.send(out, 522371);
        BaseLogger.i(TAG, "[GroupManager]updateGroupFlag " + packet.toString());
        return 0;
    }

    /**
     * A reply without a pending GroupFlagRequest is dropped. resCode 200 becomes 0 and anything
     * else 1; the gid, flag, opType and uids come from the stored request, and only flagValue
     * comes from the server.
     */
    private void handleUpdateGroupFlagRes(UpdateGroupFlagRes res) {
        BaseLogger.i(TAG, "[GroupManager]handleUpdateGroupFlagRes res=" + res.toString());
        PendingRequest timeout = removePendingRequest(res.seqId);
        if (timeout == null || !(timeout.info instanceof GroupFlagRequest)) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        GroupFlagRequest request = (GroupFlagRequest) timeout.info;
        try {
            this.mGroupDBHandler.onGroupMemberIdsChanged(res.resCode == 200 ? 0 : 1, request.gid, request.flag, request.opType, request.flags, res.flagValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the alias as bytes in the platform's default charset; a null alias throws
     * NullPointerException before anything is stored.
     */
    @Override
    public int getMemberName(long gid, String groupAlias) {
        BaseLogger.i(TAG, "[GroupManager]updateGroupAlias, gid=" + gid + ", groupAlias:" + groupAlias);
        UpdateGroupAliasReq packet = new UpdateGroupAliasReq();
        packet.appId = this.config.appId();
        packet.seqId = nextSeqId();
        packet.gid = gid;
        packet.alias = groupAlias.getBytes();
        startUpdateAliasTimeout(packet.seqId, gid, groupAlias);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(521603, packet);
        this.sender.send(out, 521859);
        BaseLogger.i(TAG, "updateGroupAlias " + packet.toString());
        return 0;
    }

    /**
     * A reply without a pending AliasRequest is dropped; resCode 200 becomes 0 and anything else
     * 1, and the alias reported is the stored one.
     */
    private void handleUpdateGroupRemarkRes(UpdateGroupRemarkRes res) {
        BaseLogger.i(TAG, "handleUpdateGroupRemarkRes res=" + res.toString());
        PendingRequest pendingRequest = removePendingRequest(res.seqId);
        if (pendingRequest == null || !(pendingRequest.info instanceof AliasRequest)) {
            BaseLogger.i(TAG, "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        AliasRequest request = (AliasRequest) pendingRequest.info;
        try {
            this.mGroupDBHandler.onGroupAnnouncementChanged(res.resCode == 200 ? 0 : 1, request.gid, request.alias);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the following ChatRoomManager calls pass their arguments through unchanged;
     * ChatRoomManager does the sending and the callback handling itself.
     */
    @Override
    public void registerResultCallback(ServiceCallback callback) {
        this.mNewGroupManager.getFriendRoomNum(callback);
    }

    @Override
    public void syncGroupsWithCallback(long[] gids, GetRoomListListener callback) {
        this.mNewGroupManager.pullRoomInfos(gids, callback);
    }

    @Override
    public void submitRoomTask(int seqId, long roomId, String gcId, ServiceCallback callback) {
        this.mNewGroupManager.inviteUserToRoom(seqId, roomId, gcId, callback);
    }

    /**
     * Asks the media call to stay alive and then rejoin its current group call, in that order.
     */
    public void release() {
        this.mGroupMediaCall.keepMediaCallAlive();
        this.mGroupMediaCall.rejoinCurrentGroupCall();
    }

    public boolean isMediaCallActive() {
        return this.mGroupMediaCall.isInCall();
    }

    /**
     * The pending entry only has to exist; if its info is not an Integer, -1 is reported as the
     * inviteOpt instead.
     */
    private void handleUpdateMediaPermissionRes(GroupInviteRes res) {
        BaseLogger.i(TAG, "handleUpdateGroupMediaPermissionRes PCS_UpdateGroupMediaPermissionRes =" + res.toString());
        PendingRequest pending = removePendingRequest(res.seqId);
        if (pending == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        try {
            Integer defaultOpt = -1;
            Integer inviteOpt = pending.info != null && pending.info instanceof Integer ? (Integer) pending.info : defaultOpt;
            this.mGroupDBHandler.onGroupRoleChanged(res.resCode, res.gid, inviteOpt.intValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored callback receives inviteOpt when resCode is 200 and the resCode otherwise;
     * GroupDBHandler then gets the raw resCode and inviteOpt. Both calls share one try block, so a
     * RemoteException from the callback skips the GroupDBHandler call.
     */
    private void handleGetMediaPermissionRes(GroupInviteOptionPacket res) {
        BaseLogger.i(TAG, "handleGetGroupMediaPermissionRes PCS_GetGroupMediaPermissionRes =" + res.toString());
        PendingRequest pending = removePendingRequest(res.seqId);
        if (pending == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        try {
            if (pending.info != null && (pending.info instanceof ServiceCallback)) {
                ServiceCallback callback = (ServiceCallback) pending.info;
                if (res.resCode == 200) {
                    callback.onResult(res.inviteOpt);
                } else {
                    callback.onResult(res.resCode);
                }
            }
            this.mGroupDBHandler.onGroupMemberAdded(res.resCode, res.groupId, res.inviteOpt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createChatRoom(String incallcc) {
        this.mNewGroupManager.createChatRoom(incallcc);
    }

    /**
     * The current group call is left before logging into the room, so a group call and a room
     * login are not active together.
     */
    @Override
    public void sendGroupNotice(long gid, String gcId, byte mode, int extra) {
        leaveCurrentGroupCall();
        this.mNewGroupManager.loginRoom(gid, gcId, mode, extra);
    }

    @Override
    public void getGroupOwnerNoop(long gid) {
        this.mNewGroupManager.logoutChatRoom(gid);
    }

    @Override
    public void quitGroup(long gid) {
        this.mNewGroupManager.pullMicStatus(gid);
    }

    @Override
    public void setGroupLevel(long gid, int er) {
        this.mNewGroupManager.subscribeMicStatus(gid, er);
    }

    @Override
    public void setGroupFlag(long roomId, int er) {
        this.mNewGroupManager.cancelSubscribeMicStatus(roomId, er);
    }

    @Override
    public void registerRoomStateCallback(ChatRoomInfoCallback callback) {
        this.mNewGroupManager.pullMyRoomInfo(callback);
    }

    @Override
    public void syncRoomState(int type, int offset, long roomId, int count, GetRoomListListener listener) {
        // Type and count are narrowed to short; values above 32767 wrap to negative numbers.
        this.mNewGroupManager.pullRoomList((short) type, offset, roomId, (short) count, listener);
    }

    @Override
    public void setMemberFlags(long roomId, int from, int to, int er) {
        this.mNewGroupManager.sendUserMicOperate(roomId, (short) from, (short) to, er);
    }

    /**
     * Wraps the single user id in a list, because ChatRoomManager.kickUser takes a list.
     */
    @Override
    public void setGroupRole(long roomId, int userId) {
        ArrayList<Integer> users = new ArrayList<>();
        users.add(Integer.valueOf(userId));
        this.mNewGroupManager.kickUser(roomId, users);
    }

    @Override
    public void setMemberNote(long roomId, int type, String text) {
        this.mNewGroupManager.modifyChatRoomAttr(roomId, type, text);
    }

    @Override
    public void setMemberAlias(long roomId, String cId) {
        this.mNewGroupManager.updateChatRoomTopic(roomId, cId);
    }

    @Override
    public void kickMember(long roomId) {
        this.mNewGroupManager.getChatRoomTopic(roomId);
    }

    /**
     * One in-flight request: seqId is its map key, and info is whatever its reply handler checks
     * with instanceof before using it.
     */
    static class PendingRequest {
        Object info;
        int seqId;
    }

    /**
     * Data a create reply needs. uids starts as the invited list and shrinks as refused uids are
     * removed.
     */
    static class CreateGroupRequest {
        String groupName;
        int groupNo;
        List<Integer> uids;

        CreateGroupRequest() {
        }
    }

    /**
     * Data a kick reply needs; only uids is read back.
     */
    static class KickRequest {
        long gid;
        int sid;
        List<Integer> uids;

        KickRequest() {
        }
    }

    /**
     * Data an invite reply needs; members is the starting friend list.
     */
    static class InviteRequest {
        long gid;
        List<GroupMemberInfo> members;
        int sid;

        InviteRequest() {
        }
    }

    static class LeaveRequest {
        long gid;
        int sid;

        LeaveRequest() {
        }
    }

    /**
     * Data a rename reply needs; name is the value that gets reported.
     */
    static class UpdateNameRequest {
        long gid;
        String name;
        int opType;

        UpdateNameRequest() {
        }
    }

    static class PullNameRequest {
        long[] gids;

        PullNameRequest() {
        }
    }

    /**
     * Marks a single or all-groups fetch; mode is 0 or 3.
     */
    static class UserGroupByNameRequest {
        long gid;
        short mode;

        UserGroupByNameRequest() {
        }
    }

    /**
     * Marks a batch fetch and carries its callback and gids to the response task.
     */
    static class BatchUserGroupRequest {
        GroupNamesCallback callback;
        long[] gids;
        short mode;

        BatchUserGroupRequest() {
        }
    }

    /**
     * flags holds the uid array built by queryMembersByFlags, not flag bits.
     */
    static class GroupFlagRequest {
        int flag;
        int[] flags;
        long gid;
        int opType;

        GroupFlagRequest() {
        }
    }

    static class AliasRequest {
        String alias;
        long gid;

        AliasRequest() {
        }
    }

    /**
     * Callback for batch fetches, given a result code and group ids.
     */
    public interface GroupNamesCallback {
        void onGroupNames(int resCode, long[] gids);
    }

    /**
     * Matched by the reply's reqId, which was filled from the seqId when the request was sent. The
     * stored listener gets the man and woman counts, and GroupDBHandler receives the same counts
     * whenever it is set, whether or not a listener was found.
     */
    private void handleGetRandomRoomInfoRes(GetRandomRoomUserCountRes res) {
        BaseLogger.e(TAG, "handleGetRandomRoomInfoRes reqId" + res.reqId + " man:" + res.manCount + ", woman:" + res.womanCount);
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.reqId));
        }
        if (pending == null) {
            BaseLogger.w(TAG, "handleGetRandomRoomInfoRes cannot find request for reqId" + res.reqId);
            return;
        }
        if (pending.info instanceof GetRdRoomUserCountListener) {
            GetRdRoomUserCountListener listener = (GetRdRoomUserCountListener) pending.info;
            try {
                listener.onUserCount(res.manCount, res.womanCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.mGroupDBHandler != null) {
            try {
                this.mGroupDBHandler.onGroupCodeReceived(res.manCount, res.womanCount);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same handling as the random-room count reply, for the topic-room variant.
     */
    private void handleGetTopicRoomInfoRes(GetTopicRoomUserCountRes res) {
        BaseLogger.e(TAG, "handleGetTopicRoomInfoRes reqId" + res.reqId + " topicId:" + res.topicId + " man:" + res.manCount + ", woman:" + res.womanCount);
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.reqId));
        }
        if (pending == null) {
            BaseLogger.w(TAG, "handleGetTopicRoomInfoRes cannot find request for reqId" + res.reqId);
            return;
        }
        if (pending.info instanceof GetRdRoomUserCountListener) {
            GetRdRoomUserCountListener listener = (GetRdRoomUserCountListener) pending.info;
            try {
                listener.onUserCount(res.manCount, res.womanCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.mGroupDBHandler != null) {
            try {
                this.mGroupDBHandler.onGroupCodeReceived(res.manCount, res.womanCount);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Only a pending GetRandomRoomNoticeListener receives the interval and contents; a missing
     * entry is logged as a warning.
     */
    private void handleGetRandomRoomNoticeRes(GetRandomRoomNoticeRes res) {
        BaseLogger.e(TAG, "handleGetRandomRoomNoticeRes reqId" + res.reqId + " interval:" + res.interval + ", contents:" + res.contents);
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.reqId));
        }
        if (pending == null) {
            BaseLogger.w(TAG, "handleGetRandomRoomNoticeRes cannot find request for reqId" + res.reqId);
        } else if (pending.info instanceof GetRandomRoomNoticeListener) {
            GetRandomRoomNoticeListener listener = (GetRandomRoomNoticeListener) pending.info;
            try {
                listener.onSuccess(res.interval, res.contents);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Late wiring: the time-update listener is handed to GroupDBHandler.
     */
    public void dispatchMsgRecord(GroupMsgManager.TimeUpdateListener listener) {
        this.mGroupDBHandler.setMessageListener(listener);
    }

    @Override
    public void registerRoomNotifier(GetRdRoomFrozenInfoListener listener) throws RemoteException {
        this.mNewGroupManager.getRandomRoomFrozenInfo(listener);
    }

    /**
     * Overload for the random-room notice: stores the listener under a fresh seqId, sent as reqId,
     * then posts RandomRoomNoticeTimeout and sends; handleGetRandomRoomNoticeRes answers it.
     */
    @Override
    public void registerGroupListener(GetRandomRoomNoticeListener listener) throws RemoteException {
        int seqId = nextSeqId();
        GetRandomRoomNoticeReq req = new GetRandomRoomNoticeReq();
        req.reqId = seqId;
        BaseLogger.e(TAG, "getRandomRoomNotice reqId:" + req.reqId);
        PendingRequest pending = new PendingRequest();
        pending.seqId = seqId;
        pending.info = listener;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pending);
        }
        this.handler.postDelayed(new RandomRoomNoticeTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(709001, req);
        this.sender.send(data, 709257);
    }

    /**
     * Records one more group action for this uid in RandomRoomPrefs, then sends a group request
     * for the room with gid 0. Nothing is stored in pendingRequests and send is called without a
     * reply URI.
     */
    @Override
    public void setGroupName(long roomId, String groupName) throws RemoteException {
        BaseLogger.i(TAG, "createRandomRoomGroup start");
        RandomRoomPrefs.recordGroupTimes(this.context, this.config.uid());
        int seqId = nextSeqId();
        GiftUidList req = new GiftUidList();
        req.roomId = roomId;
        req.groupName = groupName;
        req.uid = this.config.uid();
        req.seqId = seqId;
        req.gid = 0L;
        ByteBuffer data = ProtoCodec.protoToByteBuffer(712585, req);
        this.sender.send(data);
    }

    /**
     * Same as setGroupName but with an existing gid and a uid list to invite; the action is also
     * counted in RandomRoomPrefs.
     */
    @Override
    public void inviteRandomRoomGroup(long roomId, long gid, int[] uids, String groupName) throws RemoteException {
        BaseLogger.i(TAG, "inviteRandomRoomGroup start");
        RandomRoomPrefs.recordGroupTimes(this.context, this.config.uid());
        int seqId = nextSeqId();
        GiftUidList req = new GiftUidList();
        req.roomId = roomId;
        req.groupName = groupName;
        req.uid = this.config.uid();
        req.seqId = seqId;
        req.gid = gid;
        for (int uid : uids) {
            req.uids.add(Integer.valueOf(uid));
        }
        ByteBuffer data = ProtoCodec.protoToByteBuffer(712585, req);
        this.sender.send(data);
    }

    /**
     * Replies to a room invite with the config's cookie attached; like the two group requests
     * above, it is sent without tracking or a reply URI.
     */
    @Override
    public void replyInviteRandomRoom(long roomId, long gid, int inviteId, byte type) throws RemoteException {
        BaseLogger.i(TAG, "replyInviteRandomRoom start");
        int seqId = nextSeqId();
        GiftRecord req = new GiftRecord();
        req.seqId = seqId;
        req.roomId = roomId;
        req.uid = this.config.uid();
        req.inviteId = inviteId;
        req.replyType = type;
        req.gid = gid;
        req.cookie = this.config.cookie();
        ByteBuffer data = ProtoCodec.protoToByteBuffer(713609, req);
        this.sender.send(data);
    }

    @Override
    public void registerRoomListener(int topic, GetRdRoomUserCountListener listener) throws RemoteException {
        // topic 0 is the plain random room, any other value a topic room
        if (topic == 0) {
            sendGetRandomRoomInfo(listener);
        } else {
            sendGetTopicRoomInfo(topic, listener);
        }
    }

    /**
     * Stores the listener under the seqId, which is sent as reqId, posts RandomRoomInfoTimeout and
     * sends with topic 0; the reply goes to handleGetRandomRoomInfoRes.
     */
    private void sendGetRandomRoomInfo(GetRdRoomUserCountListener listener) {
        int seqId = nextSeqId();
        GetRandomRoomUserCountReq getRandomRoomUserCountReq = new GetRandomRoomUserCountReq();
        getRandomRoomUserCountReq.reqId = seqId;
        getRandomRoomUserCountReq.uid = this.config.uid();
        getRandomRoomUserCountReq.topic = 0;
        BaseLogger.e(TAG, "GetRandomRoomInfo reqId:" + getRandomRoomUserCountReq.reqId + " topic:" + getRandomRoomUserCountReq.topic);
        PendingRequest pending = new PendingRequest();
        pending.seqId = seqId;
        pending.info = listener;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pending);
        }
        this.handler.postDelayed(new RandomRoomInfoTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(703881, getRandomRoomUserCountReq);
        this.sender.send(data, 704137);
    }

    /**
     * Same flow as the random-room count, with the given topic and TopicRoomInfoTimeout; the reply
     * goes to handleGetTopicRoomInfoRes.
     */
    private void sendGetTopicRoomInfo(int topic, GetRdRoomUserCountListener listener) {
        int seqId = nextSeqId();
        GetTopicRoomUserCountReq getTopicRandomRoomUserCountReq = new GetTopicRoomUserCountReq();
        getTopicRandomRoomUserCountReq.reqId = seqId;
        getTopicRandomRoomUserCountReq.uid = this.config.uid();
        getTopicRandomRoomUserCountReq.topic = topic;
        BaseLogger.e(TAG, "getTopicRoomInfo reqId:" + getTopicRandomRoomUserCountReq.reqId + " topic:" + getTopicRandomRoomUserCountReq.topic);
        PendingRequest pending = new PendingRequest();
        pending.seqId = seqId;
        pending.info = listener;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pending);
        }
        this.handler.postDelayed(new TopicRoomInfoTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(1131401, getTopicRandomRoomUserCountReq);
        this.sender.send(data, 1131657);
    }

    @Override
    public void registerTaskCallback(int times, PullRdRoomTopicListener callback) throws RemoteException {
        this.mNewGroupManager.pullRandomRoomRecmTopic(times, callback);
    }

    /**
     * Stores the callback, posts UpdateRandomRoomTopicTimeout and sends the topic;
     * handleUpdateUserRandomRoomTopic completes the callback.
     */
    @Override
    public void submitNamedData(String topic, ServiceCallback3 callback) throws RemoteException {
        int seqId = nextSeqId();
        UpdateUserRandomRoomTopicReq updateUserRandomRoomTopicReq = new UpdateUserRandomRoomTopicReq();
        updateUserRandomRoomTopicReq.uid = this.config.uid();
        updateUserRandomRoomTopicReq.seqId = seqId;
        updateUserRandomRoomTopicReq.topic = topic;
        BaseLogger.e(TAG, "updateUserRandomRoomTopic seq:" + (seqId & 4294967295L) + " topic:" + topic);
        PendingRequest pending = new PendingRequest();
        pending.seqId = seqId;
        pending.info = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pending);
        }
        this.handler.postDelayed(new UpdateRandomRoomTopicTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(713865, updateUserRandomRoomTopicReq);
        this.sender.send(data, 714121);
    }

    /**
     * resCode 200 calls onSuccess; any other code goes to onFailure. A pending entry of another
     * type is removed without any call.
     */
    private void handleUpdateUserRandomRoomTopic(UpdateUserRandomRoomTopicRes res) {
        PendingRequest pendingRequest = removePendingRequest(res.seqId);
        if (pendingRequest == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        BaseLogger.e(TAG, "handleUpdateUserRandomRoomTopic res " + res.resCode);
        if (pendingRequest.info instanceof ServiceCallback3) {
            try {
                if (res.resCode == 200) {
                    ((ServiceCallback3) pendingRequest.info).onSuccess();
                } else {
                    ((ServiceCallback3) pendingRequest.info).onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the status callback, posts GetRandomRoomTopicTimeout and sends;
     * handleGetUserRandomRoomTopicRes gives it the topic or the error code.
     */
    @Override
    public void registerStatusListener(IStatusCallback callback) throws RemoteException {
        int seqId = nextSeqId();
        GetUserRandomRoomTopicReq getUserRandomRoomTopicReq = new GetUserRandomRoomTopicReq();
        getUserRandomRoomTopicReq.uid = this.config.uid();
        getUserRandomRoomTopicReq.seqId = seqId;
        BaseLogger.e(TAG, "getUserRandomRoomTopic seq:" + (seqId & 4294967295L));
        PendingRequest pending = new PendingRequest();
        pending.seqId = seqId;
        pending.info = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pending);
        }
        this.handler.postDelayed(new GetRandomRoomTopicTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(714377, getUserRandomRoomTopicReq);
        this.sender.send(data, 714633);
    }

    /**
     * resCode 200 passes the topic to onSuccess; any other code goes to onFailure.
     */
    private void handleGetUserRandomRoomTopicRes(GetUserRandomRoomTopicRes res) {
        PendingRequest pendingRequest = removePendingRequest(res.seqId);
        if (pendingRequest == null) {
            BaseLogger.i(TAG, "[GroupManager]response return for seqId(" + (res.seqId & 4294967295L) + ") not find.");
            return;
        }
        BaseLogger.e(TAG, "handleGetUserRandomRoomTopic res " + res.resCode);
        if (pendingRequest.info instanceof IStatusCallback) {
            try {
                if (res.resCode == 200) {
                    ((IStatusCallback) pendingRequest.info).onSuccess(res.topic);
                } else {
                    ((IStatusCallback) pendingRequest.info).onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Broadcasts the frozen type, stores expireTime under a key made from the user's uid, and
     * shows a notification only for type 1. commit writes synchronously, so getConnectState sees
     * the new value as soon as this returns.
     */
    private void handleRandomRoomFrozenNotify(RandomRoomFrozenNotify res) {
        BaseLogger.e(TAG, "handleRandomRoomFrozenNotity reqId:" + res.reqId + ", type:" + ((int) res.type) + ", now:" + res.now + ", expireTime:" + res.expireTime + ", frozenLength:" + res.frozenLength);
        Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
        intent.putExtra("isRandomRoomFrozen", (int) res.type);
        this.context.sendBroadcast(intent);
        SharedPreferences sp = this.context.getSharedPreferences("sp_frozen", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("frozen_time_" + this.config.uid(), res.expireTime);
        edit.commit();
        if (res.type == 1) {
            NotificationHelper.notifyChatroomFrozen(this.context, res.frozenLength);
        }
    }

    /**
     * Reads the expiry stored by the frozen notify for this uid; 0 when none has been stored.
     */
    @Override
    public int getConnectState() throws RemoteException {
        SharedPreferences sp = this.context.getSharedPreferences("sp_frozen", Context.MODE_PRIVATE);
        return sp.getInt("frozen_time_" + this.config.uid(), 0);
    }

    /**
     * Overwrites the same per-uid value with the one given, using a synchronous commit.
     */
    @Override
    public void setConnectMode(int value) throws RemoteException {
        SharedPreferences sp = this.context.getSharedPreferences("sp_frozen", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("frozen_time_" + this.config.uid(), value);
        edit.commit();
    }

    @Override
    public void setGroupMute(long roomId, boolean mute) {
        this.mNewGroupManager.setRandomRoomActivityInvisible(roomId, mute);
    }

    @Override
    public List<RandomChatRoomEvent> getRandomChatEvents(long roomId) {
        return this.mNewGroupManager.getNotInRoomActivityEvents(roomId);
    }

    @Override
    public Map getGroupExtras(long roomId) {
        return this.mNewGroupManager.getNotInRoomDiceResults(roomId);
    }

    /**
     * Stores the callback, posts QueryRandomRoomAvailableTimeout and sends the availability query;
     * handleRandomRoomAvailableRes passes the server's code to the callback.
     */
    @Override
    public void unregisterCallback(ServiceCallback callback) throws RemoteException {
        int seqId = nextSeqId();
        RandomRoomAvailableReq req = new RandomRoomAvailableReq();
        req.uid = this.config.uid();
        req.seqId = seqId;
        BaseLogger.d(TAG, "queryRandomRoomAvailable seq:" + (4294967295L & seqId));
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.info = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingRequest);
        }
        this.handler.postDelayed(new QueryRandomRoomAvailableTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer out = ProtoCodec.protoToByteBuffer(715401, req);
        this.sender.send(out, 715657);
    }

    /**
     * The code is passed through unchanged; a missing entry is logged as a warning.
     */
    private void handleRandomRoomAvailableRes(RandomRoomAvailableRes res) {
        BaseLogger.d(TAG, "handleRandomRoomAvailableRes reqId:" + res.seqId + ", code:" + res.code + ", uid:" + res.uid);
        PendingRequest pending = removePendingRequest(res.seqId);
        if (pending == null) {
            BaseLogger.w(TAG, "[GroupManager]response return for seqId(" + (4294967295L & res.seqId) + ") not find.");
        } else if (pending.info instanceof ServiceCallback) {
            try {
                ((ServiceCallback) pending.info).onResult(res.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This and the following GroupNewFeatureHandler calls pass their arguments through; the intro
     * results come back through onData's type-16 branches.
     */
    @Override
    public void syncGroupInfo(long gid) throws RemoteException {
        this.mNewHandler.requestGroupInfoAndPermission(gid);
    }

    @Override
    public void linkGroups(long gid1, long gid2) throws RemoteException {
        this.mNewHandler.requestApplyJoinGroupVerifyRecord(gid1, gid2);
    }

    @Override
    public void setGroupNotice(long gid, String text) throws RemoteException {
        this.mNewHandler.requestApplyJoinGroupChatVerify(gid, text);
    }

    @Override
    public void dissolveGroup(long gid) throws RemoteException {
        this.mNewHandler.requestGetGroupPermission(gid);
    }

    @Override
    public void setMemberPolicy(long gid, int memberpolicy, int groupchatpolicy) throws RemoteException {
        // Both policies are narrowed to short before sending: 70000 becomes 4464 (70000 - 65536).
        this.mNewHandler.requestSetPermissionOpt(gid, Short.valueOf((short) memberpolicy), Short.valueOf((short) groupchatpolicy));
    }

    @Override
    public void requestSetGroupChatOptions(int option, int friendPermission, long gid, int filter) throws RemoteException {
        this.mNewHandler.requestSetGroupChatOptions(option, friendPermission, gid, filter);
    }

    @Override
    public void setGroupAlias(long gid, String aliasName) throws RemoteException {
        this.mNewHandler.updateGroupIntro(gid, aliasName);
    }

    @Override
    public void requestSearchGroupChatViaPublicId(int publicGroupId) throws RemoteException {
        this.mNewHandler.requestSearchGroupChatViaPublicId(publicGroupId);
    }

    @Override
    public void unmuteGroup(long gid) throws RemoteException {
        // Wraps the single gid in an array, because the intro request takes several gids.
        this.mNewHandler.requestGroupIntro(new long[]{gid});
    }

    @Override
    public void muteGroup(long gid) throws RemoteException {
        this.mNewHandler.requestGetGroupPublicId(gid);
    }

    @Override
    public void setRoomLock(int reqType, long roomId, boolean flag, String userName) throws RemoteException {
        this.mNewGroupManager.broadcast(reqType, roomId, flag, userName);
    }

    /**
     * Copies both int arrays into boxed lists for ChatRoomManager; a null array throws
     * NullPointerException.
     */
    @Override
    public void updateRoomMembers(int reqType, long roomId, int[] memberIds, int[] note) throws RemoteException {
        List<Integer> listMemberIds = new ArrayList<>();
        List<Integer> listNote = new ArrayList<>();
        for (int id : memberIds) {
            listMemberIds.add(Integer.valueOf(id));
        }
        for (int id2 : note) {
            listNote.add(Integer.valueOf(id2));
        }
        this.mNewGroupManager.updateChatRoomAdmins(reqType, roomId, listMemberIds, listNote);
    }

    @Override
    public void setRoomOwner(int reqType, long roomId) throws RemoteException {
        this.mNewGroupManager.pullChatRoomAdmins(reqType, roomId);
    }

    @Override
    public void pullPrescribedRoom(int orgId, long pageIndex, int pageSize, int startPos) throws RemoteException {
        this.mNewGroupManager.pullPrescribedRoom(orgId, pageIndex, pageSize, startPos);
    }

    @Override
    public void sendBatchData(int[] groupNo, long userId, String userName, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.batchInviteUserForRoom(groupNo, userId, userName, callback);
    }

    @Override
    public void sendTextCommand(String gId, String cId, byte opRes) {
        NotificationHelper.notifyChatroomLeft(this.context, gId, cId, opRes);
    }

    @Override
    public void sendGroupMessage(long uid, String groupType, byte seq, int body) {
        this.mNewGroupManager.loginCustomerServiceRoom(uid, groupType, seq, body);
    }

    @Override
    public void pullSpecialRooms(byte roomType, long uid, int count) {
        this.mNewGroupManager.pullSpecialRooms(roomType, uid, (short) count);
    }

    @Override
    public void subscribeRoomList() {
        this.mNewGroupManager.subscribeRoomList();
    }

    @Override
    public void disconnectAll() {
        this.mNewGroupManager.cancelSubscribeRoomList();
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.mNewGroupManager.searchRoom(sessionKey);
    }

    @Override
    public void pullRoomBlackList(long uid, int groupNo, EventCallback callback) {
        this.mNewGroupManager.pullRoomBlackList(uid, groupNo, callback);
    }

    /**
     * Stores the callback, posts GetDynamicRoomTimeout and sends; handleGetDynamicRoomRes
     * completes it.
     */
    @Override
    public void registerRoomEventCallback(ChatRoomIntCallback cb) {
        int seqId = nextSeqId();
        GetDynamicRoomReq req = new GetDynamicRoomReq();
        req.seqId = seqId;
        req.uid = this.config.uid();
        BaseLogger.e(TAG, "getDynamicRoom seqId:" + (4294967295L & req.seqId));
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = cb;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), request);
        }
        this.handler.postDelayed(new GetDynamicRoomTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(1128841, req);
        this.sender.send(data, 1129097);
    }

    /**
     * Success here is resCode 0, not 200: the rooms go to onSuccess and any other code to
     * onFailure. An entry of another type is logged and dropped.
     */
    private void handleGetDynamicRoomRes(GetDynamicRoomRes res) {
        PendingRequest request = removePendingRequest(res.seqId);
        if (request == null) {
            BaseLogger.w(TAG, "handleGetDynamicRoomRes seqId(" + (4294967295L & res.seqId) + ") not find.");
        } else if (request.info instanceof ChatRoomIntCallback) {
            BaseLogger.d(TAG, "handleGetDynamicRoomRes" + res);
            try {
                ChatRoomIntCallback cb = (ChatRoomIntCallback) request.info;
                if (res.resCode == 0) {
                    cb.onSuccess(res.rooms);
                } else {
                    cb.onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.w(TAG, "handleGetDynamicRoomRes req.infoObj not match: " + request.info);
        }
    }

    @Override
    public void submitNamedResult(String gcId, ServiceCallback callback) throws RemoteException {
        this.mNewGroupManager.addRandomRoomUserAlbum(gcId, callback);
    }

    @Override
    public void registerMemberListener(int uid, GetRdUserAlbumListener callback) throws RemoteException {
        this.mNewGroupManager.getRandomRoomUserAlbum(uid, callback);
    }

    @Override
    public void submitGroupBatch(long roomId, int[] uids, int[] values, ServiceCallback callback) throws RemoteException {
        this.mNewGroupManager.sendRandomRoomActiveData(roomId, uids, values, callback);
    }

    @Override
    public void submitMemberData(long roomId, int uid, int value, ServiceCallback3 callback) {
        this.mNewGroupManager.forbidRoomUser(roomId, uid, value, callback);
    }

    @Override
    public void registerNamedDataCallback(int uid, String gcId, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.updateRandomRoomUserAlbum(uid, gcId, callback);
    }

    @Override
    public void registerDataCallback(int uid, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.removeRandomRoomUserAlbum(uid, callback);
    }

    @Override
    public void registerGroupCallback(long roomId, ServiceCallback callback) throws RemoteException {
        this.mNewGroupManager.getRandomRoomOwner(roomId, callback);
    }

    @Override
    public void setMemberLock(long roomId, int uid, boolean agree, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.replyKickRandomRoomUser(roomId, uid, agree, callback);
    }

    @Override
    public void submitMemberCallback(long roomId, int uid, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.kickRandomRoomUser(roomId, uid, callback);
    }

    @Override
    public void syncUserList(long roomId, List list, GetRdRoomUInfoListener cb) throws RemoteException {
        this.mNewGroupManager.getRandomRoomUserInfo(roomId, list, cb);
    }

    @Override
    public void registerGroupDataCallback(long roomId, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.leaveRandomRoom(roomId, callback);
    }

    @Override
    public void registerGroupNamedCallback(long roomId, String gcId, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.updateRandomRoomName(roomId, gcId, callback);
    }

    @Override
    public void sendRoomExtras(int roomId, int uid, Map map, ServiceCallback3 callback) throws RemoteException {
        this.mNewGroupManager.joinRandomRoom(roomId, uid, map, callback);
    }

    /**
     * Stores the listener, posts GetTopicRoomTimeout and sends the topic with its offset;
     * handleGetTopicRoomRes answers it.
     */
    @Override
    public void getTopicRoom(int topicId, int offset, GetTopicRoomListener l) {
        int seqId = nextSeqId();
        GetTopicRoomReq req = new GetTopicRoomReq();
        req.seqId = seqId;
        req.uid = this.config.uid();
        req.topicId = topicId;
        req.offset = offset;
        BaseLogger.e(TAG, "getTopicRoom " + req);
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = l;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), request);
        }
        this.handler.postDelayed(new GetTopicRoomTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(1129353, req);
        this.sender.send(data, 1129609);
    }

    /**
     * resCode 0 passes rooms and extras to onTopicRooms; any other code goes to onFailure.
     */
    private void handleGetTopicRoomRes(GetTopicRoomRes res) {
        PendingRequest request = removePendingRequest(res.seqId);
        if (request == null) {
            BaseLogger.w(TAG, "handleGetTopicRoomRes seqId(" + (4294967295L & res.seqId) + ") not find.");
        } else if (request.info instanceof GetTopicRoomListener) {
            BaseLogger.d(TAG, "handleGetTopicRoomRes" + res);
            try {
                GetTopicRoomListener l = (GetTopicRoomListener) request.info;
                if (res.resCode == 0) {
                    l.onTopicRooms(res.rooms, res.extras);
                } else {
                    l.onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.w(TAG, "handleGetTopicRoomRes req.infoObj not match: " + request.info);
        }
    }

    /**
     * Stores the notice listener, posts GetTopicRoomTipsTimeout and sends the index;
     * handleGetTopicRoomTipsRes answers it.
     */
    @Override
    public void getTopicRoomTips(int index, GetRandomRoomNoticeListener l) {
        int seqId = nextSeqId();
        GetTopicRoomTipsReq req = new GetTopicRoomTipsReq();
        req.seqId = seqId;
        req.index = index;
        BaseLogger.e(TAG, "getTopicRoomTips " + req);
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.info = l;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), request);
        }
        this.handler.postDelayed(new GetTopicRoomTipsTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        ByteBuffer data = ProtoCodec.protoToByteBuffer(1128329, req);
        this.sender.send(data, 1128585);
    }

    /**
     * Calls onSuccess with the interval and tips; the reply carries no result code that is
     * checked.
     */
    private void handleGetTopicRoomTipsRes(GetTopicRoomTipsRes res) {
        PendingRequest request = removePendingRequest(res.seqId);
        if (request == null) {
            BaseLogger.w(TAG, "handleGetTopicRoomTipsRes seqId(" + (4294967295L & res.seqId) + ") not find.");
        } else if (request.info instanceof GetRandomRoomNoticeListener) {
            BaseLogger.d(TAG, "handleGetTopicRoomTipsRes" + res);
            try {
                ((GetRandomRoomNoticeListener) request.info).onSuccess(res.interval, res.tips);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.w(TAG, "handleGetTopicRoomTipsRes req.infoObj not match: " + request.info);
        }
    }

    /**
     * Every offline batch goes to ChatRoomManager; a batch with seqId 10 is also handed to
     * GroupNewFeatureHandler.
     */
    @Override
    public void onOfflineMessages(int seqId, List<OfflineMsgRec> msgs) {
        this.mNewGroupManager.onOfflineMessages(seqId, msgs);
        if (seqId == 10) {
            this.mNewHandler.onOfflineMessages(seqId, msgs);
        }
    }

    /**
     * Unlike the other requests, this one is tracked by RequestManager: newRequest supplies the
     * seqId and addRequest registers GroupEntryInfoTimeout, so the reply is matched there rather
     * than in pendingRequests.
     */
    @Override
    public void getEntryInfo(List entryList, ResultCallback cb) {
        RequestManager.EntryInfoResult request = this.mRequestManager.newRequest();
        request.callback = cb;
        GetEntryInfoReq getEntryInfoReq = new GetEntryInfoReq();
        getEntryInfoReq.appId = this.config.appId();
        getEntryInfoReq.seqId = request.seqId;
        getEntryInfoReq.entries = entryList;
        BaseLogger.d(TAG, "getEntryInfo msg=" + getEntryInfoReq);
        this.mRequestManager.addRequest(request, new GroupEntryInfoTimeout(this));
        ByteBuffer data = ProtoCodec.protoToByteBuffer(620317, getEntryInfoReq);
        this.sender.send(data, 620573);
    }

    /**
     * The request is removed from RequestManager by seqId; a missing request, or a callback that
     * is not a ResultCallback, is only logged. Otherwise resCode and entryInfos are passed
     * through.
     */
    private void handleGetEntryInfoRes(GetEntryInfoRes res) {
        BaseLogger.d(TAG, "handleGetEntryInfo res=" + res);
        RequestManager.EntryInfoResult request = this.mRequestManager.removeRequest(res.seqId);
        if (request == null || !(request.callback instanceof ResultCallback)) {
            BaseLogger.v(TAG, "handleGetEntryInfo request=" + request);
            return;
        }
        ResultCallback cb = (ResultCallback) request.callback;
        try {
            cb.onResult(res.resCode, res.entryInfos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

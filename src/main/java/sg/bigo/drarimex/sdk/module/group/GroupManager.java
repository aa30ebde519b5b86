/*
 * Connects the group IPC interface to the server link. Outgoing calls build a protocol request and
 * send it on the Connection. Many of them first store a PendingRequest under the sequence id and
 * post a timeout task. Replies and server notifications for the uris registered in the constructor
 * come back through onData. onData decodes them in little-endian order and routes them to handle
 * methods. Those methods remove the matching pending entry, check its callback type, drop repeats
 * through the shared SeqFilter where they use it, and report through GroupDBHandler or the
 * caller's listener. Chat-room, group-call and newer group operations are forwarded to three
 * helpers that share this connection and dispatcher.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.chatroom.BroadcastListener;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomRequestManager;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUInfoListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.IRoomStateListener;
import sg.bigo.drarimex.sdk.module.chatroom.random.RandomRoomHelper;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallImpl;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.drarimex.sdk.module.message.MessageManager;
import sg.bigo.drarimex.sdk.module.message.GroupMsgReader.TimeRangeListener;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.offline.OfflineDataListener;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.SeqFilter;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomUserCountNotify;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.AvailableReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.ByteEvent;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.IntTripleResult;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomIntQuadResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomIntReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomRoomInfoReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomStringIntResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomStringListResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.StringRequest;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.UserRandomRoomTopicReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.match.RandomRoomList;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.match.RandomRoomStatus;
import sg.bigo.drarimex.sdk.protocol.gift.LuckyGiftReturnMoneyNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.AppResCodeHeader;
import sg.bigo.drarimex.sdk.protocol.groupchat.CancelSubscribeNumReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GidSeqPair;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupCreateRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFetchReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFetchRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupIdListRequest;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInviteReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberList;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNameMapResponse;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOpNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupResCodeRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupRoomKey;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupSeqRecord;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTextUpdate;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTimestampRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserCancelSubscribeRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserInfoNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserSubscribeRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteGroupMsg;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteGroupRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteOptionReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.InviteResult;
import sg.bigo.drarimex.sdk.protocol.groupchat.LegacyGroupReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.OpResult;
import sg.bigo.drarimex.sdk.protocol.groupchat.ResCodeHeader;
import sg.bigo.drarimex.sdk.protocol.groupchat.SetGroupRemark;
import sg.bigo.drarimex.sdk.protocol.groupchat.SubscribeGroupCallReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.SubscribeNumReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.UidGidNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.UpdateGroupFlagReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.UpdateGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.UserOpRecord;
import sg.bigo.drarimex.sdk.protocol.groupchat.UserSessionInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.GroupUnvalidNotify;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.userinfo.FrozenInfoRes;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.service.ServicePrefs;
import sg.bigo.drarimex.sdk.service.StringResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Acts as the IGroupManager stub and also as the packet listener (onData), the broadcast listener
 * (onBroadcastData) and the offline data listener (onOfflineData). One instance owns the
 * pending-request map and the duplicate filter for all group traffic handled here.
 */
public class GroupManager extends IGroupManager.Stub implements PacketListener, BroadcastListener, OfflineDataListener {
	/**
	 * Every timeout task in this class is posted on this request handler. Each task is built with
	 * this manager and the seqId of its request, so it can reach the entry stored under that id in
	 * pendingRequests.
	 */
	private Handler timeoutHandler = ThreadHandlers.getReqHandler();

    private Context context;
    private AppConfig config;
    private Connection connection;
    /**
     * Used only by isReady. No send path in this class consults it, so requests go out whatever it
     * returns.
     */
    private GroupChecker checker;
    /**
     * Receives SvcRequest reports for failed create, invite and join replies. The same reporter is
     * also handed to GroupCallImpl and ChatRoomRequestManager.
     */
    PushRouter eventReporter;
    /**
     * Keeps per-uri windows of seen (seqId, uid) pairs. Uris 729987, 4995 and 730499 get a limit
     * of 100 here and again in release. The other uris that handlers pass to isDuplicateWide get
     * no limit set in this class.
     */
    private SeqFilter dedupFilter = new SeqFilter();
    /**
     * Receives almost every decoded result and notification. It also stores the message manager,
     * user manager, event listener and sync listener given through the setters below, so those
     * setters must be called before results that need them arrive.
     */
    GroupDBHandler callbackDispatcher;
    /**
     * Holds outstanding requests keyed by sequence id, and every access in this class holds its
     * lock. The callback is a request record, a boxed id or option, or the caller's listener. Each
     * handler removes the entry first and only then checks its type, so a reply whose entry has
     * the wrong type still consumes it.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();
    private GroupCallImpl groupCall;
    private ChatRoomRequestManager chatRoom;
    private GroupNewFeatureHandler roomManager;

    /**
     * Builds the three helpers before any uri is registered, so a packet that arrives at once
     * finds roomManager set for the branches that forward to it. All helpers get the same
     * connection, config and dispatcher, so their callbacks go through one GroupDBHandler.
     */
    public GroupManager(Context ctx, AppConfig config, Connection connection, GroupChecker checker, PushRouter eventReporter, OfflineMsgDispatcher offlineMgr) {
        this.context = ctx;
        this.config = config;
        this.connection = connection;
        this.checker = checker;
        this.eventReporter = eventReporter;
        this.callbackDispatcher = new GroupDBHandler(ctx, config, this);
        groupCall = new GroupCallImpl(ctx, config, connection, this, this.callbackDispatcher, eventReporter);
        chatRoom = new ChatRoomRequestManager(connection, config, ctx, this, this.callbackDispatcher, this.eventReporter);
        chatRoom.setBroadcastListener(this);
        roomManager = new GroupNewFeatureHandler(connection, config, ctx, this, this.callbackDispatcher);
        // Each registered uri routes incoming packets to onData. A uri that is not registered
        // here never reaches that method.
        this.connection.registerHandler(513155, this);
        this.connection.registerHandler(512643, this);
        this.connection.registerHandler(517251, this);
        this.connection.registerHandler(729731, this);
        this.connection.registerHandler(522371, this);
        this.connection.registerHandler(521859, this);
        this.connection.registerHandler(730755, this);
        this.connection.registerHandler(515203, this);
        this.connection.registerHandler(729987, this);
        this.connection.registerHandler(516483, this);
        this.connection.registerHandler(515971, this);
        this.connection.registerHandler(520323, this);
        this.connection.registerHandler(520835, this);
        this.connection.registerHandler(730243, this);
        this.connection.registerHandler(730499, this);
        this.connection.registerHandler(19587, this);
        this.connection.registerHandler(4995, this);
        this.connection.registerHandler(264841, this);
        this.connection.registerHandler(78473, this);
        this.connection.registerHandler(265353, this);
        this.connection.registerHandler(265865, this);
        this.connection.registerHandler(672131, this);
        this.connection.registerHandler(672643, this);
        this.connection.registerHandler(704137, this);
        this.connection.registerHandler(709257, this);
        this.connection.registerHandler(714121, this);
        this.connection.registerHandler(714633, this);

        // Only these three notification uris get a bounded duplicate window here. release removes
        // and restores the same three windows.
        dedupFilter.setLimit(729987, 100);
        dedupFilter.setLimit(4995, 100);
        dedupFilter.setLimit(730499, 100);
        this.connection.registerHandler(705929, this);
        this.connection.registerHandler(715657, this);
        this.connection.registerHandler(731529, this);

        // Registers this manager with the offline dispatcher for 730243 as well. That uri is also
        // registered above for live packets.
        offlineMgr.registerUriHandler(730243, this);
    }

    /**
     * Empties the three notification windows and sets their limit again, so a later session starts
     * with empty windows of the same size. The group call's duplicate filter and the dispatcher's
     * pending uids are cleared too. pendingRequests is not touched, so entries and their timeout
     * tasks outlive a release.
     */
    public void release() {
        dedupFilter.removeWindow(729987);
        dedupFilter.removeWindow(4995);
        dedupFilter.removeWindow(730499);
        dedupFilter.setLimit(729987, 100);
        dedupFilter.setLimit(4995, 100);
        dedupFilter.setLimit(730499, 100);

        groupCall.resetDupFilter();
        callbackDispatcher.clearPendingUids();
    }

    /**
     * Returns the shared filter itself, not a copy. Marks that a caller adds there affect the
     * duplicate checks made in this class.
     */
    public SeqFilter getDedupFilter() {
        return dedupFilter;
    }

    /**
     * sendGroupCommand calls this before the chat-room login, so joining a room first leaves any
     * current group call.
     */
    public void resetGroupCall() {
        groupCall.leaveCurrentGroupCall();
    }

    /**
     * The message manager is stored on the dispatcher, not in this class.
     */
    public void setMessageManager(MessageManager msgMgr) {
    	callbackDispatcher.setMessageSender(msgMgr);
    }

    /**
     * The user manager is likewise kept by the dispatcher as its group service.
     */
    public void setUserManager(IAppUserManager userMgr) {
        callbackDispatcher.setGroupService(userMgr);
    }

    public boolean isReady() {
        return checker.check();
    }

    /**
     * Request ids come from the connection's counter. Handlers match replies to pendingRequests by
     * this number alone, so two live entries never share an id as long as the counter does not
     * repeat.
     */
    public int nextSeqId() {
        return connection.nextSeq();
    }
    
    public void resetMediaCalls() {
    	// Sequence ids restart with the new link, so the duplicate windows start empty before the
    	// current group call is joined again.
    	groupCall.resetDupFilter();
    	groupCall.rejoinGroupCall();
    }

    /** Leaves the group call of gid, the way GroupCallImpl.exitCall asks for it. */
    public void exitGroupCall(long gid) {
        groupCall.leaveGroupCall(gid);
    }

    public boolean isMediaCallActive() {
    	return groupCall.isInCall();
    }
    
    /**
     * Wraps each uid in a GroupMemberInfo that has only uid set, in array order. An empty array
     * gives an empty list, and a null array throws from the for-each loop.
     */
    public List<GroupMemberInfo> toMemberList(int[] uids) {
        List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();
        for (int uid : uids) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.uid = uid;
            members.add(member);
        }
        return members;
    }
    
    /**
     * Passes data relayed by chatRoom on to every listener added through addBroadcastListener, in
     * the order they were added. chatRoom got this manager as its broadcast listener in the
     * constructor. The same ByteBuffer object goes to each listener, so a listener that moves its
     * position changes what the next one reads.
     */
    @Override
	public void onBroadcastData(int uri, ByteBuffer buffer) {
		if (listeners != null) {
			for(BroadcastListener listener:listeners) {
				listener.onBroadcastData(uri, buffer);
			}
		}
	}

    /**
     * Returns null when the id was never stored or was already removed. Holding the lock makes the
     * removal atomic with the puts done by the start methods.
     */
    private PendingRequest removePending(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /**
     * Each start...Timeout method follows the same pattern: wrap the request details in a record,
     * store it under seqId, then post a task that runs after Timeouts.REQUEST_TIMEOUT. Here appId
     * receives the group attribute that createGroup passes in. uids is the requested invitee list
     * without the creator unless the caller listed them.
     */
    private void startCreateGroupTimeout(int seqId, int groupNo, String groupName, List<Integer> uids, short appId) {
        // Masking with 0xffffffffL logs the id as unsigned, so a seqId of -1 appears as
        // 4294967295. The same masking is used in the other log lines.
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startCreateGroupTimeout seqId:" + (seqId & 0xffffffffL));
        CreateRequest info = new CreateRequest();
        info.groupNo = groupNo;
        info.groupName = groupName;
        info.uids = uids;
        info.appId = appId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new CreateGroupTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }
    
    /**
     * members is the list that was sent as invitees. handleInviteGroupRes removes the rejected
     * uids from a copy of it to find the accepted ones.
     */
    private void startInviteGroupTimeout(int seqId, long gid, int sid, List<GroupMemberInfo> members) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startInviteGroupTimeout seqId:" + (seqId & 0xffffffffL));
        InviteRequest info = new InviteRequest();
        info.groupId = gid;
        info.sid = sid;
        info.members = members;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new InviteGroupTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * uids is handed to the dispatcher with setPendingUids when the kick reply is matched.
     */
    private void startKickGroupTimeout(int seqId, long gid, int sid, List<Integer> uids) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startKickGroupTimeout seqId:" + (seqId & 0xffffffffL));
        KickRequest info = new KickRequest();
        info.groupId = gid;
        info.sid = sid;
        info.uids = uids;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new KickGroupTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * getOwnerCount stores this record. Unlike the other start methods it posts an
     * EmptyCallbackTimeout, and no handler in this class reads a LeaveRequest.
     */
    private void startLeaveGroupTimeout(int seqId, long gid, int sid) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startLeaveGroupTimeout seqId:" + (seqId & 0xffffffffL));
        LeaveRequest info = new LeaveRequest();
        info.groupId = gid;
        info.sid = sid;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new EmptyCallbackTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * handleUpdateNameResult reports the name stored here, not a name taken from the reply.
     */
    private void startUpdateNameTimeout(int seqId, long gid, int sid, String alias) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startUpdateNameTimeout seqId:" + (seqId & 0xffffffffL));
        UpdateNameRequest info = new UpdateNameRequest();
        info.groupId = gid;
        info.sid = sid;
        info.name = alias;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new UpdateGroupNameTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }
    
    /**
     * handleFetchNameResult removes this entry without reading the stored gids.
     */
    private void startPullGroupNameTimeout(int seqId, long[] gids) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]startPullGroupNameTimeout seqId:" + (seqId & 0xffffffffL));
    	PullNameRequest info = new PullNameRequest();
    	info.gids = gids;
    	PendingRequest pr = new PendingRequest();
    	pr.seqId = seqId;
    	pr.callback = info;
        synchronized (pendingRequests) {
        	pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new PullGroupNameTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * getMemberFlag passes its gid as uid and the fetch type as appId. handleFetchGroupResult
     * reads appId back and hands it to the delivery task.
     */
    private void startGetUserGroupByNameV2Timeout(int seqId, long uid, short appId) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startGetUserGroupByNameV2Timeout seqId:" + (seqId & 0xffffffffL));
        UserNameRequest info = new UserNameRequest();
        info.uid = uid;
        info.appId = appId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new UserGroupByNameTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }
    
    /**
     * The listener travels inside this record to the delivery task, which is how a batch fetch
     * reaches its caller. uids holds the gid array that was passed to batchFetchMyGroups.
     */
    private void startBatchGetUserGroupByNameV2Timeout(int seqId, long[] uids, short appId, GroupNameListener listener) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startBatchGetUserGroupByNameV2Timeout seqId:" + (seqId & 0xffffffffL));
        BatchNameRequest info = new BatchNameRequest();
        info.uids = uids;
        info.appId = appId;
        info.listener = listener;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new BatchUserGroupByNameTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }
    
    /**
     * Reports a state code for gid with a GroupMemberStateInfo that has only its gid set.
     * getMemberFlag uses 2 when there is no network and 3 when the connection is down. A
     * RemoteException from the dispatcher is printed and swallowed.
     */
    void notifyMemberState(int state, long gid) {
    	GroupMemberStateInfo info = new GroupMemberStateInfo();
    	info.mGid = gid;
    	try {
			callbackDispatcher.onMemberStateInfo(state, info);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * The callback is the boxed gid from getMemberCount. handleOnJoinGroupChatRes accepts only an
     * entry whose callback is a Long, which is what ties join replies to this request.
     */
    private void startSubscribeTimeout(int seqId, Long gid) {
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = gid;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new GroupInfoTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * ids stays null unless setGroupOption filled it for flag 131072 or 65536. It is passed
     * unchanged to onMemberArrayEvent when the reply arrives.
     */
    private void startUpdateFlagTimeout(int seqId, long gid, int flag, int opType, int[] uids) {
        FlagUpdateRequest info = new FlagUpdateRequest();
        info.groupId = gid;
        info.flag = flag;
        info.opType = opType;
        info.ids = uids;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new ResultTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Stores the alias so handleUpdateGroupRemarkRes can report what was requested along with the
     * result.
     */
    private void startUpdateAliasTimeout(int seqId, long gid, String alias) {
        GroupNameRequest info = new GroupNameRequest();
        info.groupId = gid;
        info.alias = alias;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = info;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new GroupOpTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * The callback is the boxed roomId. handleSubscribeNumRes accepts any entry under the seqId
     * and takes roomId from the reply instead.
     */
    private void startSubscribeNumTimeout(int seqId, Long uid) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startSubscribeNumTimeout seqId:" + (seqId & 0xffffffffL));
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = uid;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new SubscribeNumTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * handleGroupUserCancelSubscribeNumRes likewise only needs the entry to exist under this
     * seqId.
     */
    private void startCancelSubscribeNumTimeout(int seqId, Long roomId) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startcCancelSubScribeNumByGroupUserTimeout seqId:" + (seqId & 0xffffffffL));
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = roomId;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new CancelSubscribeTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Stores the requested option as the callback so handleUpdateGroupMediaPermissionRes can
     * report it back. The roomId goes to the timeout task instead.
     */
    private void startUpdateMediaPermissionTimeout(int seqId, Long roomId, Integer opt) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startUpdateGroupMediaPermissionTimeout seqId:" + (seqId & 0xffffffffL));
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = opt;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new MediaPermissionTimeoutTask(this, seqId, roomId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * The caller's listener is itself the callback here, and handleGetMediaPermissionRes answers
     * it directly.
     */
    private void startGetMediaPermissionTimeout(int seqId, Long roomId, IIntResultListener listener) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]startGetGroupMediaPermissionTimeout seqId:" + (seqId & 0xffffffffL));
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }
        timeoutHandler.postDelayed(new GroupMediaPermissionTimeout(this, seqId, roomId), Timeouts.REQUEST_TIMEOUT);
    }

	/**
	 * The event listener is kept by the dispatcher, which is the object that raises group events.
	 */
	@Override
	public void setGroupEventCallback(GroupEventListener cb) {
		callbackDispatcher.setEventListener(cb);
	}

	/* IGroupManager Methods */

	@Override
	public int createGroup(int tmpGroupId, String groupName, int[] uids,
			String info, int groupAttr, long parentId) {
		// Invites uids into a new group named groupName and returns 0 as soon as the request is
		// sent. The real outcome comes later through handleCreateGroupRes and the dispatcher's
		// onGroupCreated. tmpGroupId is only stored locally and echoed back as mGroupNo, so the
		// caller can match the result to its own placeholder.
		AppLog.i("lorlator-group-xhalo", "[GroupManager]createGroup, groupNo=" + (tmpGroupId & 0xffffffffL) + ", groupName:" + groupName);

        GroupInviteReq req = new GroupInviteReq();
        req.appId = config.appId();
        req.seqId = nextSeqId();
        req.inviter = config.uid();
        req.groupName = groupName;
        req.groupAttr = (short)groupAttr;
        req.extension = info;
        req.parentId = parentId;
        List<Integer> newUids = new ArrayList<Integer>();
        for (int uid : uids) {
            GroupMemberInfo inv = new GroupMemberInfo();
            inv.uid = uid;
            req.vecInvites.add(inv);
            newUids.add(inv.uid);
        }
        // The creator is added to the invite list when absent, but newUids is not changed. For
        // uids {7, 9} and own uid 5, invites go to 7, 9 and 5 while the pending record keeps {7,
        // 9}.
        if (!newUids.contains(config.uid())) {
            GroupMemberInfo inv = new GroupMemberInfo();
            inv.uid = config.uid();
            req.vecInvites.add(inv);
        }
        // The pending entry is stored before the send, so a reply that arrives immediately still
        // finds it.
        startCreateGroupTimeout(req.seqId, tmpGroupId, groupName, newUids, req.groupAttr);
        // 515203 is given as the reply uri, and onData routes that uri to handleCreateGroupRes.
        connection.send(ProtoUtil.protoToByteBuffer(514947, req), 515203);
        AppLog.i("lorlator-group-xhalo", "[GroupManager]create group with " + req.toString());
		return 0;
	}

	@Override
	public int searchByNameAndIds(long gid, String groupName, int[] uids) {
		// Sends an InviteGroupMsg that adds uids to gid under groupName. The gid is split into sid
		// and timestamp with ChatUtils.getLowInt and getHighInt, and reply handlers rebuild it
		// with combineToLong(sid, timestamp). The invitee list built here is the same list stored
		// in the pending record.
		AppLog.i("lorlator-group-xhalo", "[GroupManager]inviteGroup, gid=" + gid + ", groupName:" + groupName);
		InviteGroupMsg req = new InviteGroupMsg();
		req.appId = config.appId();
        req.seqId = nextSeqId();
        req.sid = ChatUtils.getLowInt(gid);
        req.timestamp = ChatUtils.getHighInt(gid);
        req.inviter = config.uid();
        req.invitees = toMemberList(uids);
        req.groupName = groupName;
		// The reply uri is 516483, which goes to handleInviteGroupRes. 729987 is also the uri of
		// invite notifications, which onData passes to handleInviteGroup and which are filtered
		// there.
		connection.send(ProtoUtil.protoToByteBuffer(729987, req), 516483);
		AppLog.i("lorlator-group-xhalo", "[GroupManager]invite group to " + req.toString());
		startInviteGroupTimeout(req.seqId, gid, req.sid, req.invitees);
		return 0;
	}
	
	@Override
	public int getOwnerCount(long gid) {
        // Sends a GroupTextUpdate with opType 1, the user's uid and name for gid, stored as a
        // LeaveRequest. No reply uri is passed to send here, and the method returns 0 right after
        // sending.
        AppLog.i("lorlator-group-xhalo", "[GroupManager]leaveGroup, gid=" + gid);
        GroupTextUpdate req = new GroupTextUpdate();
        req.appId = config.appId();
        req.sid = ChatUtils.getLowInt(gid);
        req.timestamp = ChatUtils.getHighInt(gid);
        req.opType = 1;
        req.uid = config.uid();
        req.name = config.name();
        req.seqId = nextSeqId();
        startLeaveGroupTimeout(req.seqId, gid, req.sid);
        connection.send(ProtoUtil.protoToByteBuffer(515459, req));
        AppLog.i("lorlator-group-xhalo", "[GroupManager]leave group to sid: " + (req.sid & 0xffffffffL));
		return 0;
	}

	@Override
	public int fetchGroupInfos(long gid, int[] uids) {
		// Sends a GroupMemberList that removes uids from gid, with the current user as kicker.
		// uids[0] is read for the log, so an empty array throws before anything is stored or sent.
		AppLog.i("lorlator-group-xhalo", "[GroupManager]kickSomeOne, gid=" + gid + ", myUid:" + (config.uid() & 0xffffffffL) + ", killedUid:" + (uids[0] & 0xffffffffL));
		GroupMemberList req = new GroupMemberList();
		req.appId = config.appId();
        req.sid = ChatUtils.getLowInt(gid);
        req.timestamp = ChatUtils.getHighInt(gid);
        req.kicker = config.uid();
        req.seqId = nextSeqId();
        req.members = toMemberList(uids);
        // A boxed copy of uids is kept for the reply handler, which passes it on with
        // setPendingUids.
        List<Integer> newUids = new ArrayList<Integer>();
        for (int uid : uids) {
            newUids.add(uid);
        }
        startKickGroupTimeout(req.seqId, gid, req.sid, newUids);
		connection.send(ProtoUtil.protoToByteBuffer(520067, req), 520323);
		AppLog.i("lorlator-group-xhalo", "[GroupManager]kick someone form group sid: " + (req.sid & 0xffffffffL) + ", kicker:"
                + (req.kicker & 0xffffffffL) + ", seqId:" + (req.seqId & 0xffffffffL));
		return 0;
	}

	@Override
	public int getMemberLimit(long gid) {
		// These group-call methods only log and forward to GroupCallImpl, returning its code
		// unchanged.
		AppLog.i("lorlator-group-xhalo", "[GroupManager]joinMediaGroupCall, gid=" + gid);
        return groupCall.joinGroupCall(gid);
	}

	@Override
	public int getGroupState(long gid) {
		AppLog.e("lorlator-group-xhalo", "[GroupManager]leaveMediaGroupCall, gid=" + gid);
        return groupCall.leaveGroupCall(gid);
	}

	@Override
	public int findMemberIndex(long gid, int uid) {
		AppLog.i("lorlator-group-xhalo", "[GroupManager]joinMediaChannel, gid=" + gid);
        return groupCall.joinMediaChannel(gid, uid);
	}
	
	@Override
	public int getGroupLimit(long gid, int uid) {
		return groupCall.regetMediaChannel(gid, uid);
	}

	@Override
	public int getGroupLevel(long gid, int uid) {
		return groupCall.leaveMediaChannel(gid, uid);
	}

	@Override
	public int queryMemberIds(long gid, int uid, int[] keys) {
		return groupCall.kickMediaChannel(gid, uid, keys);
	}

	@Override
	public void deleteGroup(long gid) {
		// Sends a GroupSeqRecord for gid with no pending entry and no timeout. The reply on 19587
		// is reported by handleGetGroupStatusRes whatever its seqId.
		GroupSeqRecord req = new GroupSeqRecord();
		req.gid = gid;
		req.seqId = nextSeqId();
		connection.send(ProtoUtil.protoToByteBuffer(19331, req), 19587);
		AppLog.i("lorlator-group-xhalo", "[GroupManager]pullGroupChatStatus gid: " + req.gid + ", seqId:" + (req.seqId & 0xffffffffL));
	}

	@Override
	public void activateGroup(long gid) {
		AppLog.i("lorlator-group-xhalo", "[GroupManager]pullMediaGroupInfo, gid=" + gid);
		groupCall.getMediaGroupInfo(gid);
	}

	@Override
	public void unlockGroup(long gid) {
        // A zero gid is rejected before the request is built, so nothing is sent.
        if (gid == 0) {
            AppLog.w("lorlator-group-xhalo", "[GroupManager]previous gid is 0, do not send subscribe message");
            return;
        }
		SubscribeGroupCallReq req = new SubscribeGroupCallReq();
		req.gid = gid;
		// seqId is fixed at 0 and no reply uri is given, so nothing waits for an answer.
		req.seqId = 0;
        connection.send(ProtoUtil.protoToByteBuffer(21635, req));

		AppLog.i("lorlator-group-xhalo", "subscribe group, gid=" + gid);
	}

	@Override
	public void updateMemberLevel(long gid, int sid) {
        // Same zero-gid guard as unlockGroup. This request also goes out without a reply uri or
        // pending entry.
        if (gid == 0) {
            AppLog.w("lorlator-group-xhalo", "[GroupManager]previous gid is 0, do not send cancelSubscribeGroupCall message");
            return;
        }
		GidSeqPair req = new GidSeqPair();
		req.gid = gid;
		req.sid = sid;
        connection.send(ProtoUtil.protoToByteBuffer(21891, req));

		AppLog.i("lorlator-group-xhalo", "cancelSubscribeGroupCall group, gid=" + gid);
	}

    @Override
    public int getMemberFlag(long gid) {
        // Fetches the user's groups and returns 0 once the request is sent. It returns 2 when
        // there is no network and 3 when the connection is down. For a non-zero gid it also
        // reports that code through notifyMemberState, while for gid 0 it only returns the code.
        AppLog.i("lorlator-group-xhalo", "[GroupManager]fetchMyGroups gid:" + gid);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (gid != 0) {
                notifyMemberState(2, gid);
            }
            return 2;
        }
        if (!connection.isConnected()) {
        	if (gid != 0) {
                notifyMemberState(3, gid);
        	}
            return 3;
        }
        GroupFetchReq req = new GroupFetchReq();
        req.appId = config.appId();
        req.uid = config.uid();
        req.name = config.name();
        // A zero gid asks with fetchType 3 and any other gid with fetchType 0. So gid 0 stores
        // appId 3, and gid 42 stores uid 42 with appId 0 in the pending record.
        if (gid == 0) {
        	req.fetchType = 3;
        } else {
        	req.fetchType = 0;
        }
        req.gid = gid;
        req.seqId = nextSeqId();
        req.flag = 1;
        // The pending record is stored before the send, and the fetch type rides in it as appId
        // until the delivery task gets it.
        startGetUserGroupByNameV2Timeout(req.seqId, gid, (short) req.fetchType);
        AppLog.i("lorlator-group-xhalo", "fetchMyGroups uid:" + (req.uid & 0xffffffffL) + ", appId:" + req.appId + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(516995, req), 517251);
        return 0;
    }
    
    /**
     * Sends the same request as getMemberFlag but with gid 0, fetchType 0 and the gids list
     * filled. On failure it returns 2 or 3 without calling notifyMemberState. The listener is
     * carried in the pending record to the delivery task.
     */
    public int batchFetchMyGroups(long[] gids, GroupNameListener listener) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]batchFetchMyGroups.");
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
        }
        if (!connection.isConnected()) {
            return 3;
        }
        GroupFetchReq req = new GroupFetchReq();
        req.appId = config.appId();
        req.uid = config.uid();
        req.name = config.name();
        req.fetchType = 0;
        req.gid = 0;
        req.seqId = nextSeqId();
        // An empty array still sends a request that carries no gids.
        for (long gid : gids) {
        	req.gids.add(gid);
        }
        req.flag = 1;
        AppLog.i("lorlator-group-xhalo", "[GroupManager]batchFetchMyGroups bb size:" + req.size());
        startBatchGetUserGroupByNameV2Timeout(req.seqId, gids, (short) req.fetchType, listener);
        AppLog.i("lorlator-group-xhalo", "batchFetchMyGroups uid:" + (req.uid & 0xffffffffL) + ", appId:" + req.appId + ", seqId:" + (req.seqId & 0xffffffffL) + ", gids:" + Arrays.toString(gids));
        connection.send(ProtoUtil.protoToByteBuffer(516995, req), 517251);
        return 0;
    }
    
    public void notifySubscribedGroups(HashSet<Long> gids) {
        callbackDispatcher.removeDissolvedGroups(gids);
    }
    
    /**
     * Renames gid to alias with an UpdateGroupInfo of type 1. When offline it returns 2 or 3
     * before any pending entry is made.
     */
    @Override
    public int searchByName(long gid, String alias) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
        }
        if (!connection.isConnected()) {
            return 3;
        }
        UpdateGroupInfo req = new UpdateGroupInfo();
        req.appId = config.appId();
        req.uid = config.uid();
        req.type = 1;
        req.sid = ChatUtils.getLowInt(gid);
        req.timestamp = ChatUtils.getHighInt(gid);
        req.seqId = nextSeqId();
        req.name = alias;
        AppLog.i("lorlator-group-xhalo", "updateGroupName gid=" + gid + ", name=" + alias + ", seqId:" + (req.seqId & 0xffffffffL));
        startUpdateNameTimeout(req.seqId, gid, req.sid, alias);
        // Replies on 512643 of type 16 or 48 go to roomManager. Any other type goes to
        // handleUpdateNameResult, which needs the UpdateNameRequest stored just above.
        connection.send(ProtoUtil.protoToByteBuffer(512387, req), 512643);
        return 0;
    }

    /**
     * Asks for the names of gids with type 1 after the same network and connection checks.
     */
    @Override
    public int fetchGroupsByIds(long[] gids) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
        }
        if (!connection.isConnected()) {
            return 3;
        }
        GroupIdListRequest req = new GroupIdListRequest();
        req.appId = config.appId();
        req.uid = config.uid();
        req.type = 1;
        for (long gid : gids) {
            req.gids.add(gid);
        }
        req.seqId = nextSeqId();
        AppLog.i("lorlator-group-xhalo", "pullGroupName gids=" + Arrays.toString(gids) + ", seqId:" + (req.seqId & 0xffffffffL));
        startPullGroupNameTimeout(req.seqId, gids);
        // The answer on 513155 goes to handleFetchNameResult unless its type is 16, which
        // roomManager takes instead.
        connection.send(ProtoUtil.protoToByteBuffer(512899, req), 513155);
        return 0;
    }

	/**
	 * Sends a SubscribeNumReq with the argument as roomId and returns 2 or 3 when offline. The
	 * reply on 264841 reaches handleSubscribeNumRes.
	 */
	@Override
	public int getMemberRole(long uid) throws RemoteException {
		if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
		}
		if (!connection.isConnected()) {
		    return 3;
		}
		SubscribeNumReq req = new SubscribeNumReq();
		req.uid = config.uid();
		req.seqId = nextSeqId();
		req.roomId = uid;
		startSubscribeNumTimeout(req.seqId, Long.valueOf(req.roomId));
		connection.send(ProtoUtil.protoToByteBuffer(264585, req), 264841);
		AppLog.i("lorlator-group-xhalo", "subscribeNumByGroupUser uid: " + req.uid + ", room id: " + req.roomId + ", seqId:" + (req.seqId & 0xffffffffL));
		return 0;
	}
	
	/**
	 * Cancels that subscription for roomId. The reply on 265353 reaches
	 * handleGroupUserCancelSubscribeNumRes.
	 */
	@Override
	public int getMemberStatus(long roomId) throws RemoteException {
		if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
		}
		if (!connection.isConnected()) {
		    return 3;
		}
		CancelSubscribeNumReq req = new CancelSubscribeNumReq();
		req.uid = config.uid();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		startCancelSubscribeNumTimeout(req.seqId, Long.valueOf(req.roomId));
		connection.send(ProtoUtil.protoToByteBuffer(265097, req), 265353);
		AppLog.i("lorlator-group-xhalo", "cancelSubScribeNumByGroupUser room id: " + (req.roomId & 0xffffffffL) + ", seqId:" + (req.seqId & 0xffffffffL));
		return 0;
	}

	/**
	 * Requests invite option opt for roomId. The reply on 672131 reaches
	 * handleUpdateGroupMediaPermissionRes, which reports opt from the pending record.
	 */
	@Override
	public int checkPermission(long roomId, int opt) throws RemoteException {
		if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
		}
		if (!connection.isConnected()) {
		    return 3;
		}
		InviteOptionReq req = new InviteOptionReq();
		req.uid = config.uid();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		req.inviteOpt = opt;
		startUpdateMediaPermissionTimeout(req.seqId,  Long.valueOf(req.roomId), Integer.valueOf(req.inviteOpt));
		connection.send(ProtoUtil.protoToByteBuffer(671875, req), 672131);
		AppLog.i("lorlator-group-xhalo", "updateGroupMediaPermission room id: " + (req.roomId & 0xffffffffL) + ", seqId:" + (req.seqId & 0xffffffffL) + ", inviteOpt:" + req.inviteOpt);
		return 0;
	}

	/**
	 * Queries the invite option of roomId. The listener is stored before the send so the reply can
	 * answer it, and the dispatcher is told as well.
	 */
	@Override
	public int bindServiceToGroup(long roomId, IIntResultListener listener)
			throws RemoteException {
		if (!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
		}
		if (!connection.isConnected()) {
		    return 3;
		}
		UidGidNotify req = new UidGidNotify();
		req.uid = config.uid();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		startGetMediaPermissionTimeout(req.seqId, Long.valueOf(req.roomId), listener);
		// The request is sent on one uri and the reply is expected on another. Incoming data is
		// handled on 672643, which is registered in the constructor.
		connection.send(ProtoUtil.protoToByteBuffer(672387, req), 672643);
		AppLog.i("lorlator-group-xhalo", "getGroupMediaPermission room id: " + (req.roomId & 0xffffffffL) + ", seqId:" + (req.seqId & 0xffffffffL));
		return 0;
	}

	@Override
	public void onData(int uri, ByteBuffer data, boolean fromCache) {
		// Each branch builds the message type for its uri, unmarshalls it and calls one handler.
		// An InvalidProtocolData is printed or logged and drops only that packet. A uri with no
		// branch is ignored without a log beyond the line below.
		AppLog.i("lorlator-group-xhalo", "onLineData uri=" + uri + " hasHead=" + fromCache);
		// The buffer is switched to little-endian before any field is read, because ByteBuffer
		// starts out big-endian.
		data.order(ByteOrder.LITTLE_ENDIAN);
		// When fromCache is set the buffer still starts with a header, which ProtoUtil.skipHeader
		// moves past first. The log labels this flag hasHead.
		if (fromCache) {
			ProtoUtil.skipHeader(data);
		}

        if (uri == 515203) {
        	GroupCreateRes res = new GroupCreateRes();
        	try {
                res.unmarshall(data);
                handleCreateGroupRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 729987) {
        	InviteGroupMsg res = new InviteGroupMsg();
        	try {
                res.unmarshall(data);
                handleInviteGroup(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 516483) {
        	InviteGroupRes res = new InviteGroupRes();
        	try {
                res.unmarshall(data);
                handleInviteGroupRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 4995) {
        	LegacyGroupReq res = new LegacyGroupReq();
        	try {
                res.unmarshall(data);
                handleLeaveGroupV2(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 730499) {
        	GroupTimestampRes res = new GroupTimestampRes();
        	try {
                res.unmarshall(data);
                handleLeaveGroup(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 515971) {
        	UserOpRecord res = new UserOpRecord();
        	try {
                res.unmarshall(data);
                handleOnJoinGroupChatRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 520323) {
        	OpResult res = new OpResult();
        	try {
                res.unmarshall(data);
                AppLog.i("lorlator-group-xhalo", "recv PCS_AppKickUserFromGroupChatRes:" + res.toString());
                handleKickUserRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 730243) {
        	GroupInfoRes res = new GroupInfoRes();
        	try {
                res.unmarshall(data);
                AppLog.i("lorlator-group-xhalo", "recv PCS_NotifyAppKickUserFromGroupChat:" + res.toString());
                handleNotifyAppKickUserFromGroupChat(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 517251) {
        	GroupFetchRes res = new GroupFetchRes();
        	try {
                res.unmarshall(data);
                handleFetchGroupResult(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 513155) {
        	GroupNameMapResponse res = new GroupNameMapResponse();
        	try {
                res.unmarshall(data);
                // Name maps of type 16 belong to roomManager. Every other type is handled as an
                // answer to fetchGroupsByIds.
                if (res.type == 16) {
                	roomManager.handleGroupNameRes(res);
                } else {
                    handleFetchNameResult(res);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 512643) {
        	GroupOpNotify res = new GroupOpNotify();
        	try {
                res.unmarshall(data);
                // Types 16 and 48 go to roomManager; all others are treated as a reply to
                // searchByName.
                if (res.type == 16 || res.type == 48) {
                	roomManager.handleGroupOpNotify(res);
                } else {
                    handleUpdateNameResult(res);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 729731) {
        	GroupInfoNotify notify = new GroupInfoNotify();
        	try {
                notify.unmarshall(data);
                handleUpdateGroupInfoNotify(notify);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 19587) {
        	GroupRoomKey res = new GroupRoomKey();
        	try {
                res.unmarshall(data);
                handleGetGroupStatusRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 522371) {
        	AppResCodeHeader res = new AppResCodeHeader();
        	try {
                res.unmarshall(data);
                handleUpdateGroupFlagRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521859) {
        	ResCodeHeader res = new ResCodeHeader();
        	try {
                res.unmarshall(data);
                handleUpdateGroupRemarkRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 730755) {
        	GroupUserInfoNotify notify = new GroupUserInfoNotify();
        	try {
                notify.unmarshall(data);
                handleNotifyGroupUserInfo(notify);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 264841) {
            GroupUserSubscribeRes res = new GroupUserSubscribeRes();
            try {
                res.unmarshall(data);
                handleSubscribeNumRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 78473) {
            // This uri is passed on undecoded; handleRoomUserCount unmarshalls it and logs its own
            // decode error.
            handleRoomUserCount(data);
        } else if (uri == 265353) {
            GroupUserCancelSubscribeRes res = new GroupUserCancelSubscribeRes();
            try {
                res.unmarshall(data);
                handleGroupUserCancelSubscribeNumRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 672131) {
            GroupResCodeRes res = new GroupResCodeRes();
            try {
                res.unmarshall(data);
                handleUpdateGroupMediaPermissionRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 672643) {
            InviteResult res = new InviteResult();
            try {
                res.unmarshall(data);
                handleGetMediaPermissionRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 704137) {
            RandomIntQuadResp res = new RandomIntQuadResp();
            try {
                res.unmarshall(data);
                handleGetRandomRoomInfoRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 709257) {
            RandomStringListResp res = new RandomStringListResp();
            try {
                res.unmarshall(data);
                handleGetRandomRoomNoticeRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 714121) {
            IntTripleResult res = new IntTripleResult();
            try {
                res.unmarshall(data);
                handleUpdateRandomTopicRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 714633) {
            RandomStringIntResp res = new RandomStringIntResp();
            try {
                res.unmarshall(data);
                handleGetUserRandomRoomTopic(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 705929) {
            FrozenInfoRes res = new FrozenInfoRes();
            try {
                res.unmarshall(data);
                handleNotifyFrozenMember(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (715657 == uri) {
            ByteEvent res = new ByteEvent();
            try {
                res.unmarshall(data);
                handleRandomRoomAvailableRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 728451) {
        	GroupUnvalidNotify notify = new GroupUnvalidNotify();
        	try {
                notify.unmarshall(data);
                // A notify for gid 0 is ignored. Otherwise the group is removed through
                // registerCallback with no callback.
                if (notify.gid != 0) {
                	registerCallback(notify.gid, (ServiceCallback) null);
                }
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-group-xhalo", "unmarshal PCS_NotifyUnvalidGroup fail", e);
            }
        } else if (uri == 731529) {
            LuckyGiftReturnMoneyNotify notify = new LuckyGiftReturnMoneyNotify();
            try {
                notify.unmarshall(data);
                handleNotifyReturnLuckyGiftMoney(notify);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-group-xhalo", "unmarshal LuckyGiftReturnMoneyNotification fail", e);
            }
        }
	}

    /**
     * Pairs the create reply with its CreateRequest and reports a CreateGroupResInfo. groupNo and
     * the attribute come from the stored request; name, limit and seqId come from the reply. A
     * missing or wrongly typed entry drops the reply after logging it.
     */
    public void handleCreateGroupRes(GroupCreateRes res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleCreateGroupRes res=" + res.toString());
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof CreateRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleCreateGroupRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        final CreateRequest info = (CreateRequest) pr.callback;

        CreateGroupResInfo rs = new CreateGroupResInfo();
        rs.mGroupNo = info.groupNo;
        rs.mGroupName = res.groupName;
        rs.mNumberLimit = res.numberLimit;     
        rs.mSeqId = res.seqId;
        rs.attr = info.appId;

        // 200 maps to 0, and any other code, 788 included, passes through unchanged.
        int resCode = 0;
        if (res.resCode == 788) {
            resCode = 788;
        } else if (res.resCode != 200) {
            resCode = res.resCode;
        }

        // A zero sid means no group id came back. The gid and the member lists are then left
        // unset, and only the code and request data are reported.
        if (res.sid != 0) {
        	rs.mGid = ChatUtils.combineToLong(res.sid, res.timestamp);
            AppLog.v("lorlator-group-xhalo", "[GroupManager]handleCreateGroupRes gid=" + rs.mGid);
        	rs.mSid = res.sid;
        	rs.mTimeStamp = res.timestamp;

            if (res.notFriends != null && !res.notFriends.isEmpty()) {
                rs.mNotFriendUids = new ArrayList<Integer>();
                rs.mNotFriendUserNames = new ArrayList<String>();
            	for (GroupMemberInfo member : res.notFriends) {
            		rs.mNotFriendUids.add(member.uid);
            		rs.mNotFriendUserNames.add(member.userName);
                    // Integer.valueOf makes this call remove(Object), which drops the uid by
                    // value. remove(int) would treat the uid as an index.
                    info.uids.remove(Integer.valueOf(member.uid));
            	}
            }
            
            // Blocked users are split out the same way, so they end up in neither the friend list
            // nor the not-friend list.
            if (res.blacks != null && !res.blacks.isEmpty()) {
            	rs.mBlackUids = new ArrayList<Integer>();
                rs.mBlackUserNames = new ArrayList<String>();
            	for (GroupMemberInfo member : res.blacks) {
            		rs.mBlackUids.add(member.uid);
            		rs.mBlackUserNames.add(member.userName);
                    info.uids.remove(Integer.valueOf(member.uid));
            	}
            }
            
            // Whatever remains of the requested uids after both removals counts as friends. For
            // {7, 9, 11} with 9 not a friend and 11 blocked, only {7} is left.
            if (info.uids.size() > 0) {
                rs.mFriendUserNames = new ArrayList<String>();
            	for (Integer uid : info.uids) {
            		rs.mFriendUids.add(uid);
            	}
            }
        }
        
        try {
        	callbackDispatcher.onGroupCreated(resCode, rs);
        } catch (RemoteException e) {
			e.printStackTrace();
		}

        // Codes 0, 420, 453, 788 and 507 are not reported. Any other, say 500, is sent as
        // SvcRequest(2, 2, 514947, 500), after the dispatcher has been told.
        if(resCode != 420 && resCode != 453 && resCode != 0 && resCode != 788 && resCode != 507) {
        	SvcRequest request = new SvcRequest(2, 2, 514947, resCode);
        	eventReporter.report(request);
        }
    }
    
    /**
     * Handles invite notifications on 729987. They have no pending entry, so there is no seqId
     * match; only the duplicate window guards them.
     */
    private void handleInviteGroup(InviteGroupMsg res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleInviteGroup res=" + res.toString());
        // An empty invitee list or a (seqId, inviter) pair already seen in the 100-entry window
        // ends handling before anything is reported.
        if (res.invitees.isEmpty() || dedupFilter.isDuplicateWide(729987, res.seqId, res.inviter)) {
        	return;
        }
        
        InviteGroupInfo info = new InviteGroupInfo();
        info.mGid = ChatUtils.combineToLong(res.sid, res.timestamp);
        info.mSid = res.sid;
        info.mTimeStamp = res.timestamp;
        info.mPreTime = res.preTime;
        info.mSendTime = res.sendTime;
        // A zero send time falls back to the local clock in milliseconds.
        if (info.mSendTime == 0) {
            info.mSendTime = System.currentTimeMillis();
        }

        info.mInvitor = res.inviter;
        // The group attribute is saved in config for the gid only when this user sent the invite.
        if (res.inviter == config.uid()) {
        	config.setGroupAttr(info.mGid, res.groupAttr);
        }
        info.mGroupName = res.groupName;
        info.mFriendUids = new ArrayList<Integer>();
        info.mFriendUserNames = new ArrayList<String>();
        for (GroupMemberInfo member : res.invitees) {
        	info.mFriendUids.add(member.uid);
        	info.mFriendUserNames.add(member.userName);
        }
        
        info.mGroupAttr = res.groupAttr;
        info.mParentId = res.parentId;
        
        try {
			callbackDispatcher.onInviteInfo(info);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Pairs an invite reply with its InviteRequest and reports accepted, non-friend and blocked
     * uids. A missing or wrongly typed entry drops the reply.
     */
    public void handleInviteGroupRes(InviteGroupRes res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleInviteGroupRes res=" + res.toString());
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof InviteRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleInviteGroupRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        final InviteRequest info = (InviteRequest) pr.callback;

        InviteGroupResInfo rs = new InviteGroupResInfo();
        rs.mNumberLimit = res.numberLimit;
        rs.mSeqId = res.seqId;
        rs.groupAttr = res.groupAttr;
        rs.parentId = res.parentId;

        // 200 maps to 0, 788 stays 788, and any other code becomes 1.
        int resCode = 0;
        if (res.resCode == 788) {
            resCode = 788;
        } else if (res.resCode != 200) {
            resCode = 1;
        }
        
        // With sid 0 no group id is known, so even a 200 reply becomes failure code 1, and mGid
        // and the lists stay unset.
        if (res.sid == 0) {
            if (resCode == 0) {
                resCode = 1;
            }
        } else {
            rs.mGid = ChatUtils.combineToLong(res.sid, res.timestamp);
            rs.mSid = res.sid;
            rs.mTimeStamp = res.timestamp;

            // Starts from the invitees stored with the request. Non-friends and blocked users are
            // removed by value, and what remains is the friend list.
            List<Integer> lists = new ArrayList<Integer>();
            for (GroupMemberInfo member : info.members) {
            	lists.add(member.uid);
            }
            
            rs.mNotFriendUids = new ArrayList<Integer>();
            rs.mNotFriendUserNames = new ArrayList<String>();
            for (GroupMemberInfo member : res.notFriends) {
                String alias = member.userName;
            	rs.mNotFriendUids.add(member.uid);
            	rs.mNotFriendUserNames.add(alias);
            	// The (Integer) cast selects remove(Object). Without it the uid would be taken as
            	// an index.
            	lists.remove((Integer)member.uid);
            }
            
            rs.mBlackUids = new ArrayList<Integer>();
            rs.mBlackUserNames = new ArrayList<String>();
            for (GroupMemberInfo member : res.blacks) {
                String alias = member.userName;
            	rs.mBlackUids.add(member.uid);
            	rs.mBlackUserNames.add(alias);
            	lists.remove((Integer)member.uid);
            }
            
            rs.mFriendUids = new ArrayList<Integer>();
            for (Integer uid : lists) {
            	rs.mFriendUids.add(uid);
            }
        }
        
        try {
			callbackDispatcher.onInviteResult(resCode, rs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        
        // By now resCode can only be 0, 1 or 788, so only code 1 is reported, as SvcRequest(2, 2,
        // 729987, 1).
        if(resCode != 420 && resCode != 453 && resCode != 0 && resCode != 788) {
        	SvcRequest request = new SvcRequest(2, 2, 729987, resCode);
        	eventReporter.report(request);
        }
    }
    
    /**
     * Handles leave notifications on 4995 that carry a whole gid. Repeats of the same (seqId, uid)
     * within the 100-entry window are dropped.
     */
    public void handleLeaveGroupV2(LegacyGroupReq res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleLeaveGroupV2: " +
        		"uid=" + (res.uid & 0xffffffffL) + ", gid=" + res.gid);

        if (dedupFilter.isDuplicateWide(4995, res.seqId, res.uid)) {
        	return;
        }
        
        LeaveGroupInfo info = new LeaveGroupInfo();
        info.mGid = res.gid;
        // The sid is taken from the gid with getLowInt, so this path needs no separate sid field.
        info.mSid = ChatUtils.getLowInt(info.mGid);
        info.mLeaver = res.uid;
        // Both times come from the local clock rather than from the message.
        info.mPreTime = System.currentTimeMillis();
        info.mSendTime = info.mPreTime;

        try {
			callbackDispatcher.onLeaveInfo(info);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Handles leave notifications on 730499 that carry sid and timestamp, rebuilding the gid with
     * combineToLong. Group attribute and parent id are passed on with the leave.
     */
    public void handleLeaveGroup(GroupTimestampRes res) {
    	long gid = ChatUtils.combineToLong(res.sid, res.timestamp);
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleLeaveGroup: " +
        		"uid=" + (res.uid & 0xffffffffL) + ", sid=" + (res.sid & 0xffffffffL) + ", timestamp=" + (res.timestamp & 0xffffffffL) +
                ", groupAttr=" + res.groupAttr + ", parentId=" + res.parentId + ", gid=" + gid +
                ", seqId=" + (res.seqId & 0xffffffffL));
        // the seqId alone is not unique across groups, so it is mixed with the sid
        int mixId = res.seqId ^ res.sid;
        // For example, seqId 5 with sid 3 gives mixId 6. The leaver's uid is part of the check as
        // well.
        if (dedupFilter.isDuplicateWide(730499, mixId, res.uid)) {
            AppLog.d("lorlator-group-xhalo", "isDuplicateMsg\uff0c uri:PCS_LeaveGroupChatURI\uff0c mixId:" + (mixId & 0xffffffffL));
            return;
        }

        LeaveGroupInfo info = new LeaveGroupInfo();
        info.mSid = res.sid;
        info.mGid = gid;
        info.mLeaver = res.uid;
        info.mPreTime = res.preTime;
        info.mSendTime = res.sendTime;
        // A zero send time falls back to the local clock, as for invites.
        if (info.mSendTime == 0) {
            info.mSendTime = System.currentTimeMillis();
        }
        info.groupAttr = res.groupAttr;
        info.parentId = res.parentId;

        try {
			callbackDispatcher.onLeaveInfo(info);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Pairs a kick reply with its KickRequest. Only the group id comes from the reply; the kicked
     * uids come from the stored request.
     */
    public void handleKickUserRes(OpResult res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleAppKickUserFromGroupChatRes seqId:" + (res.seqId & 0xffffffffL));
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof KickRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleAppKickUserFromGroupChatRes return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        final KickRequest info = (KickRequest) pr.callback;

        KickUserResInfo rs = new KickUserResInfo();
        rs.mGid = ChatUtils.combineToLong(res.sid, res.timestamp);
        rs.mSid = res.sid;

        int resCode = 0;
        // Any non-zero code becomes 8 and 0 stays success. This handler compares against 0, not
        // 200.
        if (res.resCode != 0) {
            resCode = 8;
        }
        try {
        	// setPendingUids runs before onKickResult, so the dispatcher already holds the kicked
        	// uids when the result arrives.
        	callbackDispatcher.setPendingUids(info.uids);
			callbackDispatcher.onKickResult(resCode, rs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Handles kick notifications on 730243, whether they arrive live or from the offline
     * dispatcher registration.
     */
    private void handleNotifyAppKickUserFromGroupChat(GroupInfoRes res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleNotifyAppKickUserFromGroupChat kickedUid:"
                + (res.kickedUid & 0xffffffffL) + ", admin:" + (res.admin & 0xffffffffL) + ", groupAttr:" + res.groupAttr + ", parentId:" + res.parentId + ", reason:" + res.reason);
        if (res.admin == config.uid()) {
        	return; // do not process self kick operate
        }
        
        // Fetches the group first when no local chat exists for it yet. The kick is then reported
        // with times, reason and group name from the message.
        refreshGroup(res.sid, res.timestamp);
        NotifyKickedInfo rs = new NotifyKickedInfo();
        rs.mGid = ChatUtils.combineToLong(res.sid, res.timestamp);
        rs.mSid = res.sid;
        rs.mKickedUid = res.kickedUid;
        rs.mAdmin = res.admin;
        rs.mPreTime = res.preTime;
        rs.mSendTime = res.sendTime;
        if (rs.mSendTime == 0) {
            rs.mSendTime = System.currentTimeMillis();
        }
        rs.groupAttr = res.groupAttr;
        rs.parentId = res.parentId;
        rs.reason = res.reason;
        rs.groupName = res.groupName;

        try {
			callbackDispatcher.onKickedNotice(rs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Handles group-list replies to getMemberFlag and batchFetchMyGroups. The pending entry
     * decides the mode: UserNameRequest gives single mode with its stored fetch type, and
     * BatchNameRequest gives batch mode with its listener. Any other entry gives single mode with
     * 0. Nothing is reported when no entry is found.
     */
    private void handleFetchGroupResult(GroupFetchRes res) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleFetchGroupResult groups size:" +
        		(res.groups == null ? 0 : res.groups.size()) + " seqId:" + (res.seqId & 0xffffffffL));
        // Repeats are keyed by the seqId together with the own uid. This window has no limit set
        // in this class.
        if (dedupFilter.isDuplicateWide(517251, res.seqId, config.uid())) {
            return; // ignore duplicate response
        }

        PendingRequest pr = removePending(res.seqId);
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        BatchNameRequest info = null;
        short appId;
        boolean isBatch;
        if (pr.callback instanceof UserNameRequest) {
        	appId = ((UserNameRequest)pr.callback).appId;
        	isBatch = false;
        } else if (pr.callback instanceof BatchNameRequest) {
        	info = ((BatchNameRequest)pr.callback);
        	isBatch = true;
        	appId = 0;
        } else {
        	isBatch = false;
        	appId = 0;
        }
        // Delivery is posted to the callback handler rather than done inside onData.
        ThreadHandlers.getCallbackHandler().post(new GroupListDeliveryTask(this, res, isBatch, info, appId));
    }

    /**
     * Receives the result code and gids of a batch fetch. It reaches the delivery task inside
     * BatchNameRequest.
     */
    public interface GroupNameListener {
    	void onResult(int result, long[] gids);
    }
    
    /**
     * Reports the reply's name map as two parallel arrays. The pending entry is removed without
     * checking that it exists or what it holds.
     */
    private void handleFetchNameResult(GroupNameMapResponse res) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleFetchNameResult seqId:" + (res.seqId & 0xffffffffL));
    	if (dedupFilter.isDuplicateWide(513155, res.seqId, config.uid())) {
    		return;
    	}
        removePending(res.seqId);
        String[] groupNames = null;
        long[] gids = null;
        // An empty map leaves both arrays null, and null is what the dispatcher receives. Order
        // follows the map's iteration, and gids[i] always pairs with groupNames[i].
        if (!res.names.isEmpty()) {
        	int i = 0;
        	gids = new long[res.names.size()];
        	groupNames = new String[res.names.size()];
        	for (Map.Entry<Long, String> entry : res.names.entrySet()) {
        		gids[i] = entry.getKey();
        		groupNames[i] = entry.getValue();
        		// A null name is sent as an empty string, so the names array never holds null.
        		if (groupNames[i] == null) {
        			groupNames[i] = "";
        		}
        		AppLog.e("lorlator-group-xhalo", "[group]gid:" + entry.getKey() + ", name:" + groupNames[i]);
        		i++;
        	}
        }
        
        try {
			callbackDispatcher.onLongsStringsEvent(0, gids, groupNames);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Reports the outcome of searchByName with the gid rebuilt from the reply and the name stored
     * at request time.
     */
    private void handleUpdateNameResult(GroupOpNotify res) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleUpdateNameResult seqId:" + (res.seqId & 0xffffffffL));
        // Repeats are dropped before the pending map is touched, so a repeated reply cannot
        // consume an entry.
        if (dedupFilter.isDuplicateWide(512643, res.seqId, config.uid())) {
            return; // ignore duplicate response or notify
        }

        AppLog.i("lorlator-group-xhalo", "updateGroupName gid=" +
        		ChatUtils.combineToLong(res.sid, res.timestamp) + ", opRes=" + (int) res.opRes);
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof UpdateNameRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        final UpdateNameRequest info = (UpdateNameRequest) pr.callback;
        // opRes 0 maps to 0 and anything else to 1.
        int opRes = 1;
        if (res.opRes == 0) {
            opRes = 0;
        }
        
        try {
			callbackDispatcher.onMemberStringEvent(opRes, ChatUtils.combineToLong(res.sid, res.timestamp), info.name);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Type 1 goes to onLongStringsEvent with sender, name, avatar, message id and time. Types 16,
     * 48 and 112 go to roomManager and are also broadcast with sid and timestamp. Any other type
     * is ignored.
     */
    private void handleUpdateGroupInfoNotify(GroupInfoNotify notify) {
        AppLog.i("lorlator-group-xhalo", "[GroupManager]handleUpdateGroupInfoNotify notify:" + notify.toString());
        if (notify.type == 1) {
            try {
                callbackDispatcher.onLongStringsEvent(ChatUtils.combineToLong(notify.sid, notify.timestamp),
                    notify.uid, notify.groupName, notify.avatar, notify.msgId, notify.sendTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (notify.type == 16
                || notify.type == 48
                || notify.type == 112) {
        	roomManager.handleGroupInfoNotify(notify);
            Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_NOTICE_CHANGE");
            intent.putExtra("group_notice_sid", notify.sid);
            intent.putExtra("group_notice_time", notify.timestamp);
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * Status requests keep no pending entry, so every decoded reply is reported, asked for or not.
     */
    private void handleGetGroupStatusRes(GroupRoomKey res) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager] handleGetGroupStatusRes: gid=" + res.gid +
                ", sid=" + (res.sid & 0xffffffffL) + ", status=" + res.status);
        GroupStateInfo rs = new GroupStateInfo();
        rs.mGid = res.gid;
        rs.mSid = res.sid;
        rs.mState = res.status;

        try {
			callbackDispatcher.onGroupStateInfo(rs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * 处理聊天房间人数变动通知
     */
    private void handleRoomUserCount(ByteBuffer in) {
        // The notify's resCode field is what gets logged as userCount and passed to onGroupSync
        // together with gid.
        RoomUserCountNotify notify = new RoomUserCountNotify();
        try {
            notify.unmarshall(in);
        } catch (InvalidProtocolData e) {
            AppLog.e("lorlator-group-xhalo", "unmarshal PChatRoomUserCountNotify fail", e);
            return;
        }

        if (callbackDispatcher != null) {
            AppLog.e("lorlator-group-xhalo", "groupRoomUserCountNotify roomId=" + notify.gid +
                    ", userCount=" + notify.resCode);
            try {
                this.callbackDispatcher.onGroupSync(notify.gid, notify.resCode);
            } catch (RemoteException e) {
                AppLog.e("lorlator-group-xhalo", "onGroupRoomUserCountNotify throws exception", e);
            }
        }
    }

    @Override
    public int getMemberCount(long gid) {
    	// Sends a UserSessionInfo to join gid under the user's name and returns 0. The pending
    	// entry holds the boxed gid, which is what lets handleOnJoinGroupChatRes accept the reply
    	// that arrives on 515971.
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]requestJoinGroup gid:" + gid);
    	UserSessionInfo req = new UserSessionInfo();
    	req.appId = config.appId();
    	req.uid = config.uid();
    	req.name = config.name();
    	req.seqId = nextSeqId();
    	req.sid = ChatUtils.getLowInt(gid);
    	req.timestamp = ChatUtils.getHighInt(gid);
    	AppLog.i("lorlator-group-xhalo", "requestJoinGroup req=" + req.toString());
        startSubscribeTimeout(req.seqId, Long.valueOf(gid));
        connection.send(ProtoUtil.protoToByteBuffer(515715, req));
    	return 0;
    }
    
    /**
     * Rebuilds the gid from the two ints in the order combineToLong takes them.
     * handleNotifyAppKickUserFromGroupChat passes sid first, then timestamp.
     */
    public void refreshGroup(int sidH, int sidL) {
    	refreshGroup(ChatUtils.combineToLong(sidH, sidL));
    }
    
    /**
     * Fetches gid from the server only when no local chat exists for it. A failing lookup counts
     * as missing, so an error leads to a fetch. When offline or disconnected, getMemberFlag
     * reports state 2 or 3 for the gid instead of sending.
     */
    public void refreshGroup(long gid) {
        boolean exists;
        try {
            exists = ChatUtils.chatExists(context,gid);
        } catch(Exception e) {
            e.printStackTrace();
            exists = false;
        }
    	if(!exists) {
    		getMemberFlag(gid);	
    	}
    }

	@Override
    public boolean isMember(long roomId) {
        return groupCall.notifyGroupRemoved(roomId);
    }

	/**
	 * Requests a flag change for gid. The ids stored for the reply depend on the flag value.
	 */
	@Override
	public int setGroupOption(long gid, int flag, int opType, int[] uids) {
		AppLog.i("lorlator-group-xhalo", "[GroupManager]updateGroupFlag, gid=" 
				+ gid + ", flag:" + flag + ", opType:" + opType);
		UpdateGroupFlagReq req = new UpdateGroupFlagReq();
		req.appId = config.appId();
		req.seqId = nextSeqId();
		req.gid = gid;
		req.flag = flag;
		req.opType = (short)opType;
		int[] newUids = null;
		// For flag 131072 with uids {4, 6}, the request carries [4, 6] and the record stores {4,
		// 6}. The same flag with a null or empty array stores null.
		if (flag == 131072 && uids != null && uids.length > 0) {
			newUids = new int[uids.length];
            int i = 0;
			for (int uid : uids) {
				req.uids.add(uid);
				newUids[i++] = uid;
			}
		} else if (flag == 65536) {
		    // For 65536 only the own uid is stored for the reply, and the request itself carries
		    // no uids.
		    newUids = new int[] {config.uid()};
		}
		startUpdateFlagTimeout(req.seqId, gid, flag, opType, newUids);
		connection.send(ProtoUtil.protoToByteBuffer(522115, req), 522371);
		AppLog.i("lorlator-group-xhalo","[GroupManager]updateGroupFlag " + req.toString());
		return 0;
	}
	
	/**
	 * 200 maps to 0 and anything else to 1. gid, flag, op type and ids all come from the stored
	 * request.
	 */
	private void handleUpdateGroupFlagRes(AppResCodeHeader res) {
    	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleUpdateGroupFlagRes res=" + res.toString());
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof FlagUpdateRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        final FlagUpdateRequest info = (FlagUpdateRequest) pr.callback;
        
        int opRes = 1;
        if (res.resCode == 200) {
            opRes = 0;
        }
        
        try {
			callbackDispatcher.onMemberArrayEvent(opRes, info.groupId, info.flag, info.opType, info.ids);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int queryGroupName(long gid, String alias) {
		// Sets a remark for gid; the reply on 521859 reaches handleUpdateGroupRemarkRes.
		AppLog.i("lorlator-group-xhalo", "[GroupManager]updateGroupAlias, gid=" 
                + gid + ", groupAlias:" + alias);
        SetGroupRemark req = new SetGroupRemark();
        req.appId = config.appId();
        req.seqId = nextSeqId();
        req.gid = gid;
        // getBytes uses the platform default charset, which is UTF-8 on Android. A null alias
        // throws here, before anything is stored or sent.
        req.remark = alias.getBytes();
        startUpdateAliasTimeout(req.seqId, gid, alias);
        connection.send(ProtoUtil.protoToByteBuffer(521603, req), 521859);
        AppLog.i("lorlator-group-xhalo", "updateGroupAlias " + req.toString());
        return 0;
	}
	
	/**
	 * 200 maps to 0 and anything else to 1. The alias reported is the one stored with the request.
	 */
	private void handleUpdateGroupRemarkRes(ResCodeHeader res) {
    	AppLog.i("lorlator-group-xhalo", "handleUpdateGroupRemarkRes res=" + res.toString());
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof GroupNameRequest)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        final GroupNameRequest info = (GroupNameRequest) pr.callback;
        
        int opRes = 1;
        if (res.resCode == 200) {
            opRes = 0;
        }
        
        try {
			callbackDispatcher.onMemberNameUpdated(opRes, info.groupId, info.alias);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replies addressed to another user return before the pending map is touched, so their entries
	 * stay in place.
	 */
	private void handleOnJoinGroupChatRes(UserOpRecord res) {
    	AppLog.i("lorlator-group-xhalo", "handleOnJoinGroupChatRes PCS_AppJoinGroupChatRes:" + res.toString());
        if (res.uid != config.uid()) {
        	return; // only process responses addressed to this user
        }
        
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.callback instanceof Long)) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }

        try {
        	int resCode = 0;
        	long gid = 0;
	        // resCode 0 is success. 2 becomes 406 and any other code becomes 16, and failures are
	        // reported with the server's own code: 5 gives SvcRequest(2, 2, 515715, 5). The gid is
	        // rebuilt in both cases.
	        if (res.resCode == 0) {
	        	gid = ChatUtils.combineToLong(res.sid, res.timestamp);
            } else {
		    	if (res.resCode == 2) {
		            resCode = 406;
		        } else {
		        	resCode = 16;
		        }
		    	
		    	gid = ChatUtils.combineToLong(res.sid, res.timestamp);
		        SvcRequest request = new SvcRequest(2, 2, 515715, res.resCode);
		        eventReporter.report(request);
            }
	        
	        callbackDispatcher.onMemberChangeV(resCode, gid, res.groupAttr, res.parentId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the group when it is not stored locally, then writes the flag and nick name for the
	 * current user. When that local update returns false, the dispatcher applies the notify
	 * instead.
	 */
	private void handleNotifyGroupUserInfo(GroupUserInfoNotify notify) {
		AppLog.i("lorlator-group-xhalo","handleNotifyGroupUserInfo msg=" + notify.toString());

		refreshGroup(notify.gid);
		if (!MessageUtils.updateGroupUserInfo(context, notify.gid, config.uid(), notify.flag, notify.nickName)) {
			callbackDispatcher.applyGroupMemberFlags(notify);
		}
	}
	
	/**
	 * Any pending entry under this seqId is accepted. Code, roomId and count are all taken from
	 * the reply.
	 */
	private void handleSubscribeNumRes(GroupUserSubscribeRes res) {
		AppLog.i("lorlator-group-xhalo", "handleSubscribeNumByGroupUserRes PCS_WeihuiGroupUserSubscribeNumRes =" + res.toString());

        PendingRequest pr = removePending(res.seqId);
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        
        try {
			callbackDispatcher.onMemberStateChanged(res.resCode, res.roomId, res.count);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same matching as the subscribe reply. Code and roomId come from the reply.
	 */
	private void handleGroupUserCancelSubscribeNumRes(GroupUserCancelSubscribeRes res) {
		AppLog.i("lorlator-group-xhalo", "handleGroupUserCancelSubscribeNumRes " + res.toString());
		
		PendingRequest pr = removePending(res.seqId);
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        
        try {
			callbackDispatcher.onMemberLeft(res.resCode, res.roomId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void handleUpdateGroupMediaPermissionRes(GroupResCodeRes res) {
		AppLog.i("lorlator-group-xhalo", "handleUpdateGroupMediaPermissionRes PCS_UpdateGroupMediaPermissionRes =" + res.toString());
		
		PendingRequest pr = removePending(res.seqId);
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        
        try {
        	// The stored option is reported back. If the entry holds something other than an
        	// Integer, -1 is reported.
        	Integer inviteOpt = -1;
        	if (pr.callback != null && pr.callback instanceof Integer) {
        		inviteOpt = (Integer) pr.callback;
        	}
			callbackDispatcher.onMemberChangeW(res.resCode, res.roomId, inviteOpt.intValue());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Answers the listener stored by bindServiceToGroup and then tells the dispatcher.
	 */
	private void handleGetMediaPermissionRes(InviteResult res) {
		AppLog.i("lorlator-group-xhalo", "handleGetGroupMediaPermissionRes PCS_GetGroupMediaPermissionRes =" + res.toString());
		
		PendingRequest pr = removePending(res.seqId);
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqId & 0xffffffffL) + ") not find.");
            return;
        }
        
        try {
        	if (pr.callback != null && pr.callback instanceof IIntResultListener) {
        		IIntResultListener listener = (IIntResultListener)pr.callback;
        		// On 200 the listener gets the option, otherwise the error code, through the same
        		// onSuccess. The caller cannot tell the two apart by the method alone.
        		if (res.resCode == 200) {
            		listener.onSuccess(res.inviteOpt);
            	} else {
            		listener.onSuccess(res.resCode);
            	}
        	}
			// The dispatcher gets the raw code, roomId and option through onMemberChangeV, the
			// same call join replies use with code, gid and attributes.
			callbackDispatcher.onMemberChangeV(res.resCode, res.roomId, res.inviteOpt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The entry is looked up by res.first, which carries the reqId. The listener gets third and
	 * fourth, and the dispatcher gets the same pair only when an entry matched.
	 */
	private void handleGetRandomRoomInfoRes(RandomIntQuadResp res) {
		AppLog.d("lorlator-group-xhalo", "handleGetRandomRoomInfoRes reqId" + res.first + " man:" + res.third + ", woman:" + res.fourth);
		PendingRequest pr;
        synchronized (pendingRequests) {
            pr = pendingRequests.remove(res.first);
        }
        if (pr == null) {
        	AppLog.w("lorlator-group-xhalo", "handleGetRandomRoomInfoRes cannot find request for reqId" + res.first);
        } else {
        	if (pr.callback instanceof GetRdRoomUserCountListener) {
        		try {
					((GetRdRoomUserCountListener)pr.callback).onRoomUserCount(res.third, res.fourth);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        	}
            
            if (callbackDispatcher != null) {
                try {
                    callbackDispatcher.onIntPairEvent(res.third, res.fourth);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Matched by seqNo. The listener receives the reply's roomId and items; nothing is reported
	 * when no entry is found.
	 */
	private void handleGetRandomRoomNoticeRes(RandomStringListResp res) {
		AppLog.d("lorlator-group-xhalo", "handleGetRandomRoomNoticeRes reqId" + res.seqNo + " interval:" + res.roomId + ", contents:" + res.items);
		PendingRequest pr;
        synchronized (pendingRequests) {
            pr = pendingRequests.remove(res.seqNo);
        }
        if (pr == null) {
        	AppLog.w("lorlator-group-xhalo", "handleGetRandomRoomNoticeRes cannot find request for reqId" + res.seqNo);
        } else {
        	if (pr.callback instanceof GetRandomRoomNoticeListener) {
        		try {
					((GetRandomRoomNoticeListener)pr.callback).onRandomRoomNotice(res.roomId, res.items);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        	}
        }
	}
	
	/**
	 * The sync listener is stored on the dispatcher.
	 */
	public void setTimeRangeListener(TimeRangeListener cb) {
	    callbackDispatcher.setSyncListener(cb);
	}
	
    /* ChatRoom start*/
	@Override
	public void logEvent(String param) {
		// The chat-room methods from here on forward to ChatRoomRequestManager. Some of them
		// narrow int arguments to short on the way.
		chatRoom.createChatRoom(param);
	}

	@Override
	public void sendGroupCommand(long roomId, String state, byte op, int value) {
		// The current group call is left before the room login is sent.
		resetGroupCall();
		chatRoom.loginRoom(roomId, state, op, value);
	}

	@Override
	public void exitGroup(long roomId) {
		chatRoom.logoutChatRoom(roomId);
	}

	@Override
	public void dismissGroup(long roomId) {
		chatRoom.pullChatRoomMicStatus(roomId);
	}

	@Override
	public void unlockMember(long roomId, int can_invite) {
		chatRoom.subscribeMicStatus(roomId, can_invite);
	}

	@Override
	public void setMemberFlag(long roomId, int can_invite) {
		chatRoom.cancelSubscribeMicStatus(roomId, can_invite);
	}

	@Override
	public void setChatRoomListener(GetMyRoomListener listener) {
		chatRoom.getMyRoom(listener);
	}

	@Override
	public void applyRoomConfig(int roomId, int size, int pageNum, int count, int lastTime, int lastRang, GetRoomListListener callback) {
		// count and lastTime are cast to short and keep only their low 16 bits, so 70000 would
		// arrive as 4464.
		chatRoom.applyRoomConfig(roomId, size, pageNum, (short)count, (short)lastTime, lastRang,
                callback);
	}

	@Override
	public void setMemberPermissions(long roomId, int status, int role, int indexes) {
		chatRoom.setMemberPermissions(roomId, (short)status, (short)role, indexes);
	}

	@Override
	public void setMemberRole(long roomId, int role) {
		// The single int is sent as a one-element list.
		ArrayList<Integer> uids = new ArrayList<Integer>();
		uids.add(role);
		chatRoom.setMemberRole(roomId, uids);
	}

	@Override
	public void setMemberNote(long roomId, int role, String note) {
		chatRoom.setMemberNote(roomId, role, note);
	}

	@Override
	public void setGroupNotice(long roomId, String note) {
		chatRoom.setGroupNotice(roomId, note);
	}

	@Override
	public void joinGroup(long roomId) {
		chatRoom.joinGroup(roomId);
	}

	@Override
	public void setServiceListener(IIntResultListener listener) {
		chatRoom.setServiceListener(listener);
	}

	@Override
	public void setLongIdsCallback(long[] infos, GetRoomListListener callback) {
		chatRoom.setLongIdsCallback(infos, callback);
	}

	@Override
	public void sendRoomMessage(int byteState, long groupId, String bs, IIntResultListener callback) {
		chatRoom.sendRoomMessage(byteState, groupId, bs, callback);
	}

	@Override
	public void setLocalOption(String key, int value) {
		// The value is narrowed to short like the other short arguments here.
		chatRoom.setLocalOption(key, (short)value);
	}

	@Override
	public void searchRooms(String key, int count, SearchGroupListener listener) {
		chatRoom.searchRoom(key, (short) count, listener);
	}

	@Override
	public void reset() {
		chatRoom.reset();
	}

	@Override
	public void clearCache() {
		chatRoom.clearCache();
	}

	@Override
	public void sendSignal(byte key, long groupId, int clientAppId) {
		chatRoom.sendSignal(key, groupId, (short)clientAppId);
	}

	@Override
	public void updateMember(long gid, String baseUrl, byte dataConnected, int wifiConnected) {
		chatRoom.updateMember(gid, baseUrl, dataConnected, wifiConnected);
	}

    @Override
    public void onOfflineData(int result, List<Record> datas) {
    	// chatRoom receives every batch, and roomManager receives it as well only when result is
    	// 10.
    	chatRoom.onOfflineData(result, datas);
		if (result == 10) {
			roomManager.onOfflineData(result, datas);
		}
	}
    /* ChatRoom end*/

	@Override
	public void sendTextSignal(String urls, String sec_urls, byte urlId) {
		// Only stores the urls and id in ServicePrefs; nothing is sent.
		ServicePrefs.saveUrls(context, urls, sec_urls, urlId);
	}

	@Override
	public void registerIdsCallback(int[] gids, long cookie, String info,
			ServiceCallback callback) throws RemoteException {
        chatRoom.sendRoomInvites(gids, cookie, info, callback);
	}

	@Override
	public void changeRoomMemberRole(int r, long cookie, int transactionId, int groupId)
			throws RemoteException {
		chatRoom.replyRoomInvite(r, cookie, transactionId, groupId);
	}

	@Override
	public void removeRoomMember(int r, long cookie)
			throws RemoteException {
		chatRoom.cancelRoomInvite(r, cookie);
	}
	
	@Override
	public void updateRoomMembers(int r, long cookie, int[] transactionIds, int[] groupIds) throws RemoteException {
		// Boxes both arrays into lists of the same order and length. A null array throws before
		// chatRoom is called.
		List<Integer> tids = new ArrayList<Integer>();
		List<Integer> gids = new ArrayList<Integer>();
		for (int tid : transactionIds) {
			tids.add(tid);
		}
		for (int gid : groupIds) {
			gids.add(gid);
		}
		chatRoom.updateRoomMembers(r, cookie, tids, gids);
	}

	@Override
	public void muteGroup(long gid) throws RemoteException {
        roomManager.muteGroup(gid);
	}

	@Override
	public void unmuteGroup(long gid) throws RemoteException {
        // The single gid is wrapped in a one-element array for the batch call.
        roomManager.unmuteGroups(new long[] {gid});
	}

	@Override
	public void updateGroupInfo(long gid, String intro, int toneOn, long invateSec)
			throws RemoteException {
        roomManager.updateGroupInfo(gid, intro, toneOn, invateSec);
	}

	@Override
	public void enableFeature(int timeout) throws RemoteException {
        roomManager.enableGroupFeature(timeout);
	}

	@Override
	public void setGroupPermission(long gid, int sendOpt, int joinOpt)
			throws RemoteException {
        // Both options are narrowed to short and boxed, so values outside the short range wrap.
        roomManager.setGroupPermission(gid, Short.valueOf((short)sendOpt), Short.valueOf((short)joinOpt));
	}

	@Override
	public void leaveGroup(long gid) throws RemoteException {
        roomManager.leaveGroupRoom(gid);
	}

	@Override
	public void updateGroupTitle(long gid, String uid) throws RemoteException {
        roomManager.setGroupTitle(gid, uid);
	}

	@Override
	public void updateRoomStatus(int sid, int gid, long value, int op)
			throws RemoteException {
        roomManager.updateGroupStatus(sid, gid, value, op);
	}

	@Override
	public void setGroupOwner(long gid, long opes) throws RemoteException {
        roomManager.transferGroupOwner(gid, opes);
	}

	@Override
	public void closeGroup(long gid) throws RemoteException {
        roomManager.closeGroup(gid);
	}

	@Override
	public void syncGroup(long gid) throws RemoteException {
        // Asks for the group's info and permission settings, the same request as closeGroup.
        roomManager.closeGroup(gid);
	}

	@Override
	public void registerMapCallback(Map userMap, ServiceCallback result)
			throws RemoteException {
		chatRoom.setRoomUsers(userMap, result);
	}

	@Override
	public void sendGroupMessages(long params, List infos, GetRdRoomUInfoListener callback)
			throws RemoteException {
		chatRoom.getRoomUserInfos(params, infos, callback);
	}

	@Override
	public void registerGroupListener(long params, ServiceCallback callback)
			throws RemoteException {
        chatRoom.closeRoom(params, callback);		
	}

	@Override
	public void registerGroupCallback(long gid, String user, ServiceCallback callback)
			throws RemoteException {
		chatRoom.updateRoomName(gid, user, callback);		
	}

	@Override
	public void registerMemberCallback(long params, int session, ServiceCallback callback)
			throws RemoteException {
		chatRoom.setRoomOption(params, session, callback);
	}

	@Override
	public void registerMemberCallbackWithFlag(long params, int session,
			boolean length, ServiceCallback callback)
			throws RemoteException {
		chatRoom.setRoomSwitch(params, session, length, callback);		
	}

	@Override
	public void bindListener(long params, IIntResultListener callback)
			throws RemoteException {
		chatRoom.queryRoomState(params, callback);
	}

	@Override
	public void setChatRoomObserver(GetRdRoomFrozenInfoListener callback)
			throws RemoteException {
		chatRoom.getRandomRoomFrozenInfo(callback);		
	}

	@Override
	public void setChatRoomCallback(GetRandomRoomNoticeListener callback)
			throws RemoteException {
		// The pending entry and its timeout are set up before the send, keyed by reqId. The reply
		// is matched by its seqNo.
		int reqId = nextSeqId();
		RandomIntReq reqObj = new RandomIntReq();
		reqObj.reqId = reqId;
		AppLog.d("lorlator-group-xhalo", "getRandomRoomNotice reqId:" + reqObj.reqId);

		PendingRequest pr = new PendingRequest();
		pr.seqId = reqId;
		pr.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.put(reqId, pr);
		}

		timeoutHandler.postDelayed(new RandomRoomNoticeTimeout(this, reqId),
				Timeouts.REQUEST_TIMEOUT);

		connection.send(
				ProtoUtil.protoToByteBuffer(709001, reqObj),
				709257);	
	}

	@Override
	public void setGroupName(long gid, String topic) throws RemoteException {
		// Resets the random-room state for this user, then sends a RandomRoomList with the topic
		// and inviter 0. No pending entry, timeout or reply uri is set up.
		AppLog.i("lorlator-group-xhalo", "createRandomRoomGroup start");
		RandomRoomHelper.resetState(context, config.uid());
		int seq = nextSeqId();
		RandomRoomList pbRoomlist = new RandomRoomList();
        pbRoomlist.gid = gid;
        pbRoomlist.topic = topic;
        pbRoomlist.uid = config.uid();
		pbRoomlist.seq = seq;
		pbRoomlist.inviter = 0;
		connection.send(ProtoUtil.protoToByteBuffer(712585, pbRoomlist));
	}

	@Override
	public void updateGroupExtras(long gid, long inviter, int[] invitees,
			String groupName) throws RemoteException {
		// Same request as setGroupName but with the given inviter and invitees filled in.
		AppLog.i("lorlator-group-xhalo", "inviteRandomRoomGroup start");
		RandomRoomHelper.resetState(context, config.uid());
		int seq = nextSeqId();
		RandomRoomList pbRoomlist = new RandomRoomList();
        pbRoomlist.gid = gid;
        pbRoomlist.topic = groupName;
        pbRoomlist.uid = config.uid();
        pbRoomlist.seq = seq;
        pbRoomlist.inviter = inviter;
		for (int invitee : invitees) {
			pbRoomlist.invitees.add(invitee);
		}
		connection.send(ProtoUtil.protoToByteBuffer(712585, pbRoomlist));
	}

	@Override
	public void sendGroupSignal(long groupId, long invitee, int status,
			byte isFrom) throws RemoteException {
		// Sends a RandomRoomStatus with the config cookie. Like the two calls above it waits for
		// no reply.
		AppLog.i("lorlator-group-xhalo", "replyInviteRandomRoom start");
		int seq = nextSeqId();
		RandomRoomStatus pktReq = new RandomRoomStatus();
		pktReq.seq = seq;
		pktReq.gid = groupId;
		pktReq.uid = config.uid();
		pktReq.status = status;
		pktReq.isFrom = isFrom;
		pktReq.invitee = invitee;
		pktReq.cookie = config.cookie();
		connection.send(ProtoUtil.protoToByteBuffer(713609, pktReq));
	}

	@Override
	public void setChatRoomHandler(GetRdRoomUserCountListener callback)
			throws RemoteException {
		// Keyed by reqId. The reply is matched through its first field in
		// handleGetRandomRoomInfoRes.
		int reqId = nextSeqId();
		RandomRoomInfoReq reqObj = new RandomRoomInfoReq();
		reqObj.reqId = reqId;
		reqObj.uid = config.uid();
		AppLog.d("lorlator-group-xhalo", "getRandomRoonInfo reqId:" + reqObj.reqId);

		PendingRequest pr = new PendingRequest();
		pr.seqId = reqId;
		pr.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.put(reqId, pr);
		}

		timeoutHandler.postDelayed(new RandomRoomInfoTimeout(this, reqId),
				Timeouts.REQUEST_TIMEOUT);

		connection.send(
				ProtoUtil.protoToByteBuffer(703881, reqObj),
				704137);		
	}

	@Override
	public void setRoomStateListener(int roomId, IRoomStateListener callback)
			throws RemoteException {
		chatRoom.setRoomStateListener(roomId, callback);
	}

	@Override
	public void registerNameCallback(String topic, ServiceCallback callback)
			throws RemoteException {
		// The topic update is matched by the reply's seq. The pending entry is stored before the
		// send.
		int reqId = nextSeqId();
		StringRequest reqObj = new StringRequest();
		reqObj.uid = config.uid();
		reqObj.seq = reqId;
		reqObj.topic = topic;
		AppLog.d("lorlator-group-xhalo","updateUserRandomRoomTopic seq:" + (reqId & 0xffffffffL) + " topic:" + topic);

		PendingRequest pr = new PendingRequest();
		pr.seqId = reqId;
		pr.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.put(reqId, pr);
		}
		timeoutHandler.postDelayed(new RandomRoomTopicUpdateTimeout(this, reqId),
				Timeouts.REQUEST_TIMEOUT);
        connection.send(ProtoUtil.protoToByteBuffer(713865, reqObj), 714121);
	}
	
	/**
	 * Code 200 calls onSuccess and any other code calls onFailure with that code. A callback that
	 * is not a ServiceCallback is dropped silently.
	 */
	private void handleUpdateRandomTopicRes(IntTripleResult res) {
		PendingRequest pr = removePending(res.seq);	
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seq & 0xffffffffL) + ") not find.");
            return;
        }	
		AppLog.d("lorlator-group-xhalo", "handleUpdateUserRandomRoomTopic res " + res.code);
		if (pr.callback instanceof ServiceCallback) {
			try {
                if (res.code == 200) {
                	((ServiceCallback)pr.callback).onSuccess();
                } else {
                	((ServiceCallback)pr.callback).onFailure(res.code);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void setServiceCallback(StringResultListener callback)
			throws RemoteException {
		// The reply on 714633 is matched by its seqNo and answered in
		// handleGetUserRandomRoomTopic.
		int reqId = nextSeqId();
		UserRandomRoomTopicReq reqObj = new UserRandomRoomTopicReq();
		reqObj.uid = config.uid();
		reqObj.seq = reqId;
		AppLog.d("lorlator-group-xhalo", "getUserRandomRoomTopic seq:" + (reqId & 0xffffffffL));

		PendingRequest pr = new PendingRequest();
		pr.seqId = reqId;
		pr.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.put(reqId, pr);
		}
		timeoutHandler.postDelayed(new RandomRoomTopicFetchTimeout(this, reqId),
				Timeouts.REQUEST_TIMEOUT);
		connection.send(ProtoUtil.protoToByteBuffer(714377, reqObj), 714633);
	}
	
	private void handleGetUserRandomRoomTopic(RandomStringIntResp res) {
		PendingRequest pr = removePending(res.seqNo);	
        if (pr == null) {
        	AppLog.i("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seqNo & 0xffffffffL) + ") not find.");
            return;
        }		
		AppLog.d("lorlator-group-xhalo", "handleGetUserRandomRoomTopic res " + res.count);
		// The reply's count field acts as the status: 200 delivers text, and any other value is
		// passed on as the code.
		if (pr.callback instanceof StringResultListener) {
			try {
                if (res.count == 200) {
                	((StringResultListener)pr.callback).onStringResult(res.text);
                } else {
                	((StringResultListener)pr.callback).onCodeResult(res.count);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }		
	}

    // <!-- 被封禁用户 start
    private void handleNotifyFrozenMember(FrozenInfoRes res) {
        // Publishes the frozen state four ways: a broadcast with the type, the expiry time in
        // preferences, a FrozenInfo in config, and a second broadcast with all fields.
        AppLog.d("lorlator-group-xhalo", "handleNotifyFrozenMember reqId:" + res.reqId + ", type:"
                + (int) res.type + ", now:" + res.now + ", expireTime:" + res.expireTime
                + ", frozenLength:" + res.frozenLength);

        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
        intent.putExtra("isRandomRoomFrozen", (int) res.type);
        context.sendBroadcast(intent);

        // commit writes synchronously, so the stored expiry time is in place before the following
        // broadcasts go out.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "xhalo_SP_IVITE", Context.MODE_PRIVATE).edit();
        editor.putInt("RDCHATROOM_FROZEN_TIME", res.expireTime);
        editor.commit();
        
        // The frozen length is saved only for type 1.
        if (res.type == 1) {
        	ServicePrefs.saveFrozenLength(context, res.frozenLength);
        }
        
        FrozenInfo info = new FrozenInfo();
        info.expireTime = res.expireTime;
        info.nowServer = res.now;
        info.frozenLength = res.frozenLength;
        // Only types 0 and 1 set status; any other type leaves status as the new object has it.
        if (res.type == 0) {
            info.status = 0;
        } else if (res.type == 1) {
            info.status = 1;
        }
        config.setFrozenInfo(info);

        Intent intentFrozen = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_FRONZEN_MEMBER");
        intentFrozen.putExtra("type", res.type);
        intentFrozen.putExtra("expire_time", res.expireTime);
        intentFrozen.putExtra("now", res.now);
        intentFrozen.putExtra("frozen_length", res.frozenLength);
        context.sendBroadcast(intentFrozen);
    }
    // 被封禁用户 end -->

    // <!-- 幸运袋
    public void handleNotifyReturnLuckyGiftMoney(LuckyGiftReturnMoneyNotify notify) {
        // Only a notify for the current user leads to a broadcast of the money value; all others
        // are just logged.
        AppLog.d("lorlator-group-xhalo", "handleNotifyReturnLuckyGiftMoney LuckyGiftReturnMoneyNotification "+notify);

        if (notify.uid == config.uid()) {//当前用户需要退钱
            Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
            intent.putExtra("return_luckygift_money", notify.money);
            context.sendBroadcast(intent);
        }
    }
    // 幸运袋 -->

    @Override
    public void setGroupFlag(long roomId, boolean isForeground) {
        chatRoom.setRoomForeground(roomId, isForeground);
    }

    @Override
    public List<RandomChatRoomEvent> getEvents(long roomId) {
        return chatRoom.getRandomRoomEvents(roomId);
    }

    @Override
    public Map getInfoMap(long roomId) {
        return chatRoom.getRoomUserMap(roomId);
    }

    @Override
    public void unbindListener(IIntResultListener callback) throws RemoteException {
        // Asks whether a random room is available. The listener is stored before the send and
        // answered from the reply on 715657.
        int reqId = nextSeqId();
        AvailableReq reqObj = new AvailableReq();
        reqObj.uid = config.uid();
        reqObj.seq = reqId;
        AppLog.e("lorlator-group-xhalo", "queryRandomRoomAvailable seq:" + (reqId & 0xffffffffL));

        PendingRequest pr = new PendingRequest();
        pr.seqId = reqId;
        pr.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(reqId, pr);
        }
        timeoutHandler.postDelayed(new RandomRoomAvailableTimeout(this, reqId),
                Timeouts.REQUEST_TIMEOUT);
        connection.send(ProtoUtil.protoToByteBuffer(715401, reqObj), 715657);
    }

    private void handleRandomRoomAvailableRes(ByteEvent res) {
        AppLog.e("lorlator-group-xhalo", "handleRandomRoomAvailableRes reqId:" + res.seq
                + ", code:" + (int) res.op + ", uid:" + res.uid);

        PendingRequest pr = removePending(res.seq);
        if (pr == null) {
            AppLog.w("lorlator-group-xhalo", "[GroupManager]response return for seqId(" + (res.seq & 0xffffffffL) + ") not find.");
            return;
        }

        // The reply's op byte is passed to onSuccess as the result value.
        if (pr.callback instanceof IIntResultListener) {
            try {
                ((IIntResultListener) pr.callback).onSuccess(res.op);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void updateMemberList(long id, int[] uids, int[] rooms, IIntResultListener callback)
			throws RemoteException {
		chatRoom.setRoomMembers(id, uids, rooms, callback);
	}

	@Override
	public void setRoomCallback(int version, GetRdUserAlbumListener callback) throws RemoteException {
		chatRoom.getUserAlbum(version, callback);
	}

	@Override
	public void bindNameListener(String apcName, IIntResultListener callback)
			throws RemoteException {
		chatRoom.queryByName(apcName, callback);
	}

	@Override
	public void registerRoomCallback(int id, ServiceCallback callback)
			throws RemoteException {
		chatRoom.removeRoomItem(id, callback);
	}

	@Override
	public void notifyRoomEvent(int id, String str, ServiceCallback callback)
			throws RemoteException {
		chatRoom.updateRoomItem(id, str, callback);
	}

	@Override
	public void applyRoomRequest(int id, long params, int type,
			ChatRoomEventListener callback) {
		chatRoom.fetchRoomEvents(id, params, type, callback);
	}

	/**
	 * onData also calls this with a null callback when a group is flagged through 728451.
	 */
	@Override
	public void registerCallback(long lParams, ServiceCallback callback) {
		roomManager.removeGroup(lParams, callback);
	}

	@Override
	public void setLongIdsCallback(long[] params, GetAbstractGroupInfoListener callback) {
		roomManager.getAbstractGroupInfos(params, callback);
	}

	@Override
	public void setGroupCallbackHandler(long params, GetGroupInfoOfParentListener aCallBack) {
		roomManager.getGroupInfoOfParent(params, aCallBack);
	}

	@Override
	public void setPresenceCallback(GetFamilyRankingListListener aCallBack) {
		roomManager.getFamilyRankingList(aCallBack);
	}

	@Override
	public void setGroupObserver(long gid, GetFamilyUsersRankingListListener aCallBack) {
		roomManager.getFamilyUsersRankingList(gid, aCallBack);
	}

	@Override
	public void applyMemberChanges(long gid, int[] uids, GetFamilyUsersRankingListListener aCallBack) {
		roomManager.getFamilyMembersRankingList(gid, uids, aCallBack);
	}

	@Override
	public void applyGroupAction(long params, long gid, int count, GetGroupNoticeListener aCallBack) {
		roomManager.getGroupNotices(params, gid, count, aCallBack);		
	}

	@Override
	public void setRoomOption(int pageIndex, int pageCount, GetUserRankingListListener aCallBack)
			throws RemoteException {
		roomManager.getUserRankingList(pageIndex, pageCount, aCallBack);
	}

	@Override
	public void subscribeRoom(int pageIndex, long gid, RoomUserRankingListListener aCallBack)
			throws RemoteException {
		roomManager.getRoomUserRankingList(pageIndex, gid, aCallBack);
	}
	
	@Override
	public void unsubscribeRoom(int pageCount, long gid, GetRoomUserRankingTopListener aCallBack)
			throws RemoteException {
		roomManager.getRoomUserRankingTop(pageCount, gid, aCallBack);		
	}

	@Override
	public void setGroupListener(long gid, GetFamilyDetailInfoListener aCallBack) throws RemoteException {
		roomManager.getFamilyDetailInfo(gid, aCallBack);		
	}

	@Override
	public void publishGroup(String tag, long uid, String owner, String data, int cookie,
			ServiceCallback callback) throws RemoteException {
		chatRoom.sendRoomReport(tag, uid, owner, data, cookie, callback);
	}

	@Override
	public void setMemberStatus(long gid, int uid) throws RemoteException {
		roomManager.updateFamilyMember(gid, uid);
	}
	
	@Override
    public void addRoomListener(int id, long params,
            IIntResultListener aCallBack) throws RemoteException {
		roomManager.queryFamilyValue(id, params, aCallBack);
	}

	@Override
	public void pauseGroup(long roomId) throws RemoteException {
		chatRoom.exitRoom(roomId);
	}

	@Override
	public void resumeGroup(long params) throws RemoteException {
		chatRoom.refreshRoom(params);
	}

	/* broadcast */
	private List<BroadcastListener> listeners = new ArrayList<BroadcastListener>();
    /**
     * There is no matching remove in this class. Adding the same listener twice makes it receive
     * each broadcast twice.
     */
    public void addBroadcastListener(BroadcastListener listener) {
        listeners.add(listener);
    }
    
    /**
     * One outstanding request. seqId repeats the map key, and callback holds whatever the matching
     * handler needs.
     */
    static class PendingRequest {
    	int seqId;
    	Object callback;
    }
    
    /**
     * appId holds the group attribute from createGroup, reported back as attr. uids shrinks as
     * handleCreateGroupRes removes rejected members.
     */
    static class CreateRequest {
    	int groupNo;
    	String groupName;
    	List<Integer> uids;
    	short appId;
    }
    
    /**
     * groupId and sid are stored for the timeout task; the reply handler uses only members.
     */
    static class InviteRequest {
    	long groupId;
    	int sid;
    	List<GroupMemberInfo> members;
    }

    /**
     * uids is handed to the dispatcher when the kick reply is matched.
     */
    static class KickRequest {
        long groupId;
        int sid;
        List<Integer> uids;
    }
    
    /**
     * Stored by getOwnerCount; no handler in this class reads it.
     */
    static class LeaveRequest {
    	long groupId;
    	int sid;
    }

    /**
     * name is the value reported on success or failure of a rename.
     */
    static class UpdateNameRequest {
        long groupId;
        int sid;
        String name;
    }
    
    /**
     * The gids asked for by fetchGroupsByIds.
     */
    static class PullNameRequest {
    	long[] gids;
    }
    
    /**
     * getMemberFlag stores the gid in uid and the fetch type in appId.
     */
    static class UserNameRequest {
    	long uid;
    	short appId;
    }
    
    /**
     * uids holds the gids of a batch fetch. listener is the caller's result listener.
     */
    static class BatchNameRequest {
    	long[] uids;
    	GroupNameListener listener;
    	short appId;
    }

    /**
     * alias is the remark sent by queryGroupName and reported back with the result.
     */
    static class GroupNameRequest {
        long groupId;
        String alias;
    }

    /**
     * Everything onMemberArrayEvent reports; ids may be null.
     */
    static class FlagUpdateRequest {
        long groupId;
        int flag;
        int opType;
        int[] ids;
    }

    /**
     * Supplies the answer for isReady.
     */
    public interface GroupChecker {
        boolean check();
    }
}

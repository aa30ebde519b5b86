/*
 * Runs the client side of a chat-room protocol. Public request methods build a packet, stamp it
 * with a sequence id, record it, send it together with the URI its answer is expected on, and post
 * a delayed timeout task. onData is registered for every answer and push URI in the constructor;
 * it decodes incoming packets and routes each one either to the shared GroupEventListener or to
 * the callback the caller supplied. Requests are recorded in one of several places: by seqId in
 * pendingRequests, by roomId in pendingRoomRequests, by request URI in roomListRequests, as a
 * PendingRequest in pendingCallbacks, or in a RequestManager for the forbid and black-list calls.
 * Each map is read and written only while synchronized on itself, and the seqId-keyed answer
 * handlers stop when they find no entry. Pushed messages are checked for repeats by a ReplayGuard
 * and a small cache, and random-room gift and dice pushes are held in instance state that callers
 * later read back by room id.
 */
package com.yy.sdk.module.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.iheima.chatroom.RoomStatusInfo;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.module.group.GroupEventListener;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.NotifyPacket;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeMicStatusAck;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeWeihuiRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeWeihuiRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomBroadcastReq;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomBroadcastRes;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomGetMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomGetMicStatusRes;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomUpdateAdminsNotify;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomUserMicReq;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomUserMicRes;
import com.yy.sdk.protocol.chatroom.PCS_PullChatRoomAdminsReq;
import com.yy.sdk.protocol.chatroom.PCS_PullChatRoomAdminsRes;
import com.yy.sdk.protocol.chatroom.PCS_PushRoomList;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeMicStatusAck;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeWeihuiRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeWeihuiRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_UpdateChatRoomAdminsReq;
import com.yy.sdk.protocol.chatroom.PCS_UpdateChatRoomAdminsRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiBatchInviteUserForRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiBatchInviteUserForRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiGetFriendRoomNumReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiGetFriendRoomNumRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLoginRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLoginRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLoginServiceRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLoginServiceRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLogoutRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLogoutRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullMyRoomInfoReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullMyRoomInfoRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomInfosReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomInfosRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullSpecialRoomsReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullSpecialRoomsRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserAck;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomKickUserReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomKickUserRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiSearchRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiSearchRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiUpdateRoomAttrReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiUpdateRoomAttrRes;
import com.yy.sdk.protocol.chatroom.PChatRoomUserCountNotify;
import com.yy.sdk.protocol.chatroom.PChatRoomUserKickMicNotify;
import com.yy.sdk.protocol.chatroom.PChatRoomUserKickedNotify;
import com.yy.sdk.protocol.chatroom.PChatRoomUserMicInvitedNotify;
import com.yy.sdk.protocol.chatroom.PGetGroupExtensionReq;
import com.yy.sdk.protocol.chatroom.PGetGroupExtensionRes;
import com.yy.sdk.protocol.chatroom.PMicStatusPushAck;
import com.yy.sdk.protocol.chatroom.PMicStatusPushData;
import com.yy.sdk.protocol.chatroom.PRoomAttrUpdateNotify;
import com.yy.sdk.protocol.chatroom.PUpdateGroupExtensionReq;
import com.yy.sdk.protocol.chatroom.PUpdateGroupExtensionRes;
import com.yy.sdk.protocol.chatroom.PWeihuiServiceRoomOwnerInfoNotify;
import com.yy.sdk.protocol.chatroom.random.PAddRdRoomUserAlbumReq;
import com.yy.sdk.protocol.chatroom.random.PAddRdRoomUserAlbumRes;
import com.yy.sdk.protocol.chatroom.random.PGetRandomGroupUserInfoReq;
import com.yy.sdk.protocol.chatroom.random.PGetRandomGroupUserInfoRes;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomFrozenInfoReq;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomFrozenInfoRes;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomOwnerReq;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomOwnerRes;
import com.yy.sdk.protocol.chatroom.random.PGetRdRoomUserAlbumReq;
import com.yy.sdk.protocol.chatroom.random.PGetRdRoomUserAlbumRes;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupAck;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupReq;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupRes;
import com.yy.sdk.protocol.chatroom.random.PKickRandomRoomUserReply;
import com.yy.sdk.protocol.chatroom.random.PKickRandomRoomUserReq;
import com.yy.sdk.protocol.chatroom.random.PKickRandomRoomUserRes;
import com.yy.sdk.protocol.chatroom.random.PLeaveRandomGroupReq;
import com.yy.sdk.protocol.chatroom.random.PLeaveRandomGroupRes;
import com.yy.sdk.protocol.chatroom.random.PNotifyRandomRoomNum;
import com.yy.sdk.protocol.chatroom.random.PNotifyRandomRoomOwner;
import com.yy.sdk.protocol.chatroom.random.PNotifyRandomRoomState;
import com.yy.sdk.protocol.chatroom.random.PNotifyRandomRoomTopic;
import com.yy.sdk.protocol.chatroom.random.PPullRandomRoomRecmTopicReq;
import com.yy.sdk.protocol.chatroom.random.PPullRandomRoomRecmTopicRes;
import com.yy.sdk.protocol.chatroom.random.PRandomGroupConsultOwner;
import com.yy.sdk.protocol.chatroom.random.PRandomRoomActiveReq;
import com.yy.sdk.protocol.chatroom.random.PRandomRoomActiveRes;
import com.yy.sdk.protocol.chatroom.random.PRemoveRdRoomUserAlbumReq;
import com.yy.sdk.protocol.chatroom.random.PRemoveRdRoomUserAlbumRes;
import com.yy.sdk.protocol.chatroom.random.PUpdateRandomGroupNameReq;
import com.yy.sdk.protocol.chatroom.random.PUpdateRandomGroupNameRes;
import com.yy.sdk.protocol.chatroom.random.PUpdateRdRoomUserAlbumReq;
import com.yy.sdk.protocol.chatroom.random.PUpdateRdRoomUserAlbumRes;
import com.yy.sdk.protocol.chatroom.random.dice.PCS_NotifyPlayDiceResult;
import com.yy.sdk.protocol.chatroom.random.y.GiveGiftNotification;
import com.yy.sdk.protocol.chatroom.random.x.GiftSummary;
import com.yy.sdk.protocol.groupchat.ChatRoomUserRecord;
import com.yy.sdk.protocol.groupchat.GroupGidSeqFlagPacket;
import com.yy.sdk.protocol.groupchat.GroupMemberStatePacket;
import com.yy.sdk.protocol.groupchat.PForbidRoomUserReq;
import com.yy.sdk.protocol.groupchat.PullChatRoomUsersReq;
import com.yy.sdk.protocol.groupchat.PullChatRoomUsersRes;
import com.yy.sdk.protocol.groupchat.PullRoomBlackListReq;
import com.yy.sdk.protocol.groupchat.RoomUserRecord;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.service.EventCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.FixedSizeCache;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * Implements PacketListener through onData and OfflineDataListener through onOfflineMessages. Both
 * entry points can reach handleRoomInviteUserReq; the isOffline flag tells the two sources apart.
 */
public class ChatRoomManager implements OfflineDataListener, PacketListener {
    static final String TAG = ChatRoomManager.class.getSimpleName();
    private AppConfig config;
    private Connection sender;
    private Handler handler;
    /**
     * Receives SvcRequest reports in two cases: answers to create, login and invite requests that
     * carry an unexpected result code, and timeouts of create and login requests reported by
     * failRequest.
     */
    PushRouter errorReporter;
    /**
     * Shared sink for answers to requests tracked in pendingRequests and pendingRoomRequests, and
     * for pushed notifications. It is separate from the per-request callbacks kept in
     * pendingCallbacks.
     */
    GroupEventListener listener;
    /**
     * Supplies the seqId for every request that is not run through sessionManager.
     * handleRoomInviteUserReq also asks it for isReady and isMediaCallActive to decide whether an
     * incoming invite is stored or broadcast.
     */
    private GroupManager callManager;
    private Context context;
    /**
     * Records the keys of messages already seen, so a resent invite or a repeated broadcast
     * message is handled once. registerUris sets the history size for three keys, 261513, 79753
     * and 80009, to 100 each.
     */
    private ReplayGuard broadcastFilter = new ReplayGuard();
    /**
     * Seen-set for gift-summary msgIds: a msgId that maps to "1" has already been handled and is
     * skipped. The cache is built with size 5, and both gift-summary paths in onData share it.
     */
    private FixedSizeCache<Integer, String> recentStates = new FixedSizeCache<>(5);
    /**
     * Gift events that involve the current user in the tracked random room. The 50 is ArrayDeque's
     * initial capacity, not a limit. push inserts at the head, so iterating the deque gives the
     * newest event first.
     */
    private ArrayDeque<RandomChatRoomEvent> pendingEvents = new ArrayDeque(50);
    /**
     * Set only by setRandomRoomActivityInvisible and cleared by leaveRandomRoom. Together with
     * mRandomRoomId it decides isInRandomRoom.
     */
    private boolean randomRoomActive = false;
    /**
     * Id of the random room whose pushes are tracked; 0 means no room. The dice and gift branches
     * of onData compare incoming ids against it, and the two getNotInRoom readers also check it.
     */
    private long mRandomRoomId;
    /**
     * Dice results for mRandomRoomId from the latest dice notification whose status was 0. It is
     * replaced on every dice notification for that room and read through getNotInRoomDiceResults.
     */
    private Map<Integer, Short> diceResults = new HashMap();
    /**
     * Requests that are answered through the listener, keyed by seqId. The answer handler removes
     * the entry and uses it; failRequest turns a stored request into a timeout event.
     */
    final Map<Integer, Marshallable> pendingRequests = new HashMap();
    /**
     * Mic-status subscribe and cancel requests, keyed by roomId because their acks carry a roomId
     * and no seqId. At most one entry per room can exist: a later request for the same room
     * replaces the earlier one.
     */
    final Map<Long, Marshallable> pendingRoomRequests = new HashMap();
    private RequestManager sessionManager;
    /**
     * Room-list subscribe and cancel requests, keyed by their own request URI. At most one of each
     * kind is tracked; a repeated call overwrites the stored request.
     */
    final Map<Integer, Marshallable> roomListRequests = new HashMap();
    /**
     * Requests answered through a caller's callback, and the prescribed-room and admin requests,
     * keyed by seqId. Every put into this map is followed by a PendingCallbackTimeout posted with
     * the same seqId.
     */
    final HashMap<Integer, PendingRequest> pendingCallbacks = new HashMap();

    /**
     * Holds one pendingCallbacks entry. Caller-facing requests set callback; pullPrescribedRoom,
     * pullChatRoomAdmins and updateChatRoomAdmins set request instead. Several answer handlers
     * null these fields after a successful delivery.
     */
    static class PendingRequest {
        Object callback;
        Marshallable request;
        int seqId;
    }

    /**
     * Takes the handler from ThreadUtil and uses it for every timeout task; the RequestManager is
     * built on the same sender and handler. registerUris runs last, after listener and the other
     * fields are assigned, so a packet arriving right after registration finds them already set.
     */
    public ChatRoomManager(Connection sender, AppConfig config, Context context, GroupManager callManager, GroupEventListener listener, PushRouter errorReporter) {
        this.sender = sender;
        this.config = config;
        this.context = context;
        this.callManager = callManager;
        this.listener = listener;
        this.handler = ThreadUtil.getHandler();
        this.errorReporter = errorReporter;
        this.sessionManager = new RequestManager(this.sender, this.handler);
        registerUris();
    }

    /**
     * Subscribes this object, once per URI, to every answer and push URI that onData decodes. The
     * setMaxSize calls in the middle size the ReplayGuard histories that onData and
     * handleRoomInviteUserReq later query with the same keys.
     */
    private void registerUris() {
        this.sender.registerListener(256649, this);
        this.sender.registerListener(257161, this);
        this.sender.registerListener(257673, this);
        this.sender.registerListener(258185, this);
        this.sender.registerListener(258697, this);
        this.sender.registerListener(259209, this);
        this.sender.registerListener(259721, this);
        this.sender.registerListener(260233, this);
        this.sender.registerListener(260745, this);
        this.sender.registerListener(261257, this);
        this.sender.registerListener(261769, this);
        this.sender.registerListener(261513, this);
        this.sender.registerListener(2049155, this);
        this.sender.registerListener(5001, this);
        this.sender.registerListener(2048643, this);
        this.sender.registerListener(2054275, this);
        this.sender.registerListener(2054019, this);
        this.sender.registerListener(2049411, this);
        this.sender.registerListener(77961, this);
        this.sender.registerListener(525699, this);
        this.sender.registerListener(526211, this);
        this.sender.registerListener(78729, this);
        this.sender.registerListener(262537, this);
        this.sender.registerListener(263049, this);
        this.sender.registerListener(263305, this);
        this.sender.registerListener(264329, this);
        this.sender.registerListener(263817, this);
        this.sender.registerListener(265865, this);
        this.sender.registerListener(9097, this);
        this.sender.registerListener(266377, this);
        this.sender.registerListener(4745, this);
        this.sender.registerListener(266889, this);
        this.sender.registerListener(79497, this);
        // These keys are the ones passed to checkAndAddInt for incoming invites and to
        // checkAndAddLong for the two inner broadcast URIs of 5001 packets. Each key's history is
        // sized to 100.
        this.broadcastFilter.setMaxSize(261513, 100);
        this.broadcastFilter.setMaxSize(79753, 100);
        this.broadcastFilter.setMaxSize(80009, 100);
        this.sender.registerListener(78985, this);
        this.sender.registerListener(699529, this);
        this.sender.registerListener(699785, this);
        this.sender.registerListener(700297, this);
        this.sender.registerListener(700809, this);
        this.sender.registerListener(701321, this);
        this.sender.registerListener(701833, this);
        this.sender.registerListener(702089, this);
        this.sender.registerListener(703113, this);
        this.sender.registerListener(706441, this);
        this.sender.registerListener(707721, this);
        this.sender.registerListener(717961, this);
        this.sender.registerListener(703369, this);
        this.sender.registerListener(703625, this);
        this.sender.registerListener(704649, this);
        this.sender.registerListener(713353, this);
        this.sender.registerListener(707209, this);
        this.sender.registerListener(716169, this);
        this.sender.registerListener(742941, this);
        this.sender.registerListener(743453, this);
        this.sender.registerListener(743965, this);
        this.sender.registerListener(744477, this);
        this.sender.registerListener(2056073, this);
        this.sender.registerListener(2056329, this);
        this.sender.registerListener(2057097, this);
    }

    /**
     * The request is stored under its seqId before sending, so the answer on 2048643 can be
     * matched back. On a timeout failRequest reuses the stored roomId, seatNum and opType. The
     * answer reaches the listener through onUserMicOperateRes.
     */
    public void sendUserMicOperate(long roomId, short seatNum, short op, int inviteeUid) {
        BaseLogger.info(TAG, "userMicOperate roomId=" + roomId + ", seatNum=" + seatNum + ", op=" + op + ",inviteeUid = " + inviteeUid);
        int seqId = this.callManager.nextSeqId();
        PCS_ChatRoomUserMicReq req = new PCS_ChatRoomUserMicReq();
        req.roomId = roomId;
        req.seqId = seqId;
        req.seatNum = seatNum;
        req.opType = op;
        req.uid = this.config.getUid();
        req.inviteeUid = inviteeUid;
        // Every access to this map in the class is synchronized on the map itself, including the
        // removals in onData.
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        // The request is encoded under its own URI and sent along with the URI on which its answer
        // is registered. Each request kind below uses its own pair of URIs.
        ByteBuffer buffer = ProtoCodec.encode(2048387, req);
        this.sender.send(buffer, 2048643);
        // The delayed RoomRequestTimeout carries the same seqId as the map entry; that shared
        // seqId is the only link between the timeout and the stored request.
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Same flow as sendUserMicOperate. The answer on 2049155 reaches onChatRoomMicStatus only
     * while the seqId entry is still present.
     */
    public void pullMicStatus(long roomId) {
        BaseLogger.info(TAG, "pullChatRoomMicStatus roomId=" + roomId);
        int seqId = this.callManager.nextSeqId();
        PCS_ChatRoomGetMicStatusReq req = new PCS_ChatRoomGetMicStatusReq();
        req.roomId = roomId;
        req.seqId = seqId;
        req.uid = this.config.getUid();
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(2048899, req);
        this.sender.send(buffer, 2049155);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Tracked by roomId because the ack handler looks the request up by res.roomId. If a second
     * subscribe or cancel for the same room is sent before the ack arrives, it replaces this
     * entry. RoomRequestTimeout.forRoom receives both the roomId and the seqId.
     */
    public void subscribeMicStatus(long roomId, int micFlag) {
        BaseLogger.info(TAG, "subscribeMicStatus roomId=" + roomId);
        int seqId = this.callManager.nextSeqId();
        PCS_SubscribeMicStatusReq req = new PCS_SubscribeMicStatusReq();
        req.roomId = roomId;
        req.seqId = seqId;
        req.micFlag = micFlag;
        synchronized (this.pendingRoomRequests) {
            this.pendingRoomRequests.put(Long.valueOf(req.roomId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(2049923, req);
        this.sender.send(buffer, 2054019);
        this.handler.postDelayed(RoomRequestTimeout.forRoom(this, roomId, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Shares pendingRoomRequests with subscribeMicStatus. The cancel ack handler removes the entry
     * for the room and casts it to the cancel type. If a subscribe request for that room is stored
     * instead, the removal still happens, the cast yields null and the listener is not called.
     */
    public void cancelSubscribeMicStatus(long roomId, int micFlag) {
        BaseLogger.info(TAG, "cancelSubscribeMicStatus roomId=" + roomId);
        int seqId = this.callManager.nextSeqId();
        PCS_CancelSubscribeMicStatusReq req = new PCS_CancelSubscribeMicStatusReq();
        req.roomId = roomId;
        req.seqId = seqId;
        req.micFlag = micFlag;
        synchronized (this.pendingRoomRequests) {
            this.pendingRoomRequests.put(Long.valueOf(req.roomId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(2050179, req);
        this.sender.send(buffer, 2054275);
        this.handler.postDelayed(RoomRequestTimeout.forRoom(this, roomId, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The answer carries roomId, resCode and sid to listener.onCreateChatRoom. Result codes other
     * than 0, 420 and 453 are also sent to errorReporter.
     */
    public void createChatRoom(String roomName) {
        BaseLogger.info(TAG, "createChatRoom roomName=" + roomName);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiCreateChatRoomReq req = new PCS_WeihuiCreateChatRoomReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.roomName = roomName;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(256393, req);
        this.sender.send(buffer, 256649);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    public void loginRoom(long roomId, String roomPwd, byte flag, int timestamp) {
        // Only whether a password was supplied is logged, never its text.
        BaseLogger.info(TAG, "loginRoom roomId=" + roomId + ", hasPassword=" + (!TextUtils.isEmpty(roomPwd)) + ", flag=" + flag + ", inviteTimestamp=" + timestamp);
        // A flag of 0 with a nonzero timestamp is only logged as a warning; the request is still
        // sent with both values unchanged.
        if (flag == 0 && timestamp != 0) {
            BaseLogger.warn(TAG, "invite timestamp is not 0 for not invited login");
        }
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiLoginRoomReq req = new PCS_WeihuiLoginRoomReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.roomId = roomId;
        req.password = roomPwd;
        req.flag = flag;
        req.inviteTimestamp = timestamp;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(259465, req);
        this.sender.send(buffer, 259721);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The answer handler takes roomId from the stored request, because it reads no roomId from the
     * answer. onLogoutChatRoom therefore fires only while this entry is present.
     */
    public void logoutChatRoom(long roomId) {
        BaseLogger.info(TAG, "logoutChatRoom roomId=" + roomId);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiLogoutRoomReq req = new PCS_WeihuiLogoutRoomReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.roomId = roomId;
        ByteBuffer buffer = ProtoCodec.encode(259977, req);
        this.sender.send(buffer, 260233);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Answered through the caller's ChatRoomInfoCallback rather than the listener. The callback
     * travels in a PendingRequest keyed by seqId, and handlePullMyRoomInfoRes calls onMyRoomInfo
     * on resCode 0 and onFailure with the code otherwise.
     */
    public void pullMyRoomInfo(ChatRoomInfoCallback callback) {
        BaseLogger.info(TAG, "pullMyRoomInfo");
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiPullMyRoomInfoReq req = new PCS_WeihuiPullMyRoomInfoReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buffer = ProtoCodec.encode(261001, req);
        this.sender.send(buffer, 261257);
        // Every pendingCallbacks entry in the class gets a PendingCallbackTimeout, in the same way
        // that pendingRequests entries get a RoomRequestTimeout.
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * All paging and sorting arguments go into the request unchanged. handlePullRoomListRes passes
     * the answer's recommend byte to GetRoomListListener.onRoomList along with the room list.
     */
    public void pullRoomList(short pullType, int sortType, long lastRoomId, short num, GetRoomListListener callback) {
        BaseLogger.info(TAG, "pullRoomList,pullType=" + pullType + ", sortType=" + sortType + ", lastRoomId=" + lastRoomId + ", num=" + num);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiPullRoomListReq req = new PCS_WeihuiPullRoomListReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.sortType = sortType;
        req.lastRoomId = lastRoomId;
        req.num = num;
        req.pullType = pullType;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buffer = ProtoCodec.encode(257929, req);
        this.sender.send(buffer, 258185);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * handleGetFriendRoomNumRes passes the count to ServiceCallback.onSuccess when resCode is 0
     * and passes any other code to onFailure.
     */
    public void getFriendRoomNum(ServiceCallback callback) {
        BaseLogger.info(TAG, "getFriendRoomNum");
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiGetFriendRoomNumReq req = new PCS_WeihuiGetFriendRoomNumReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(257417, req);
        this.sender.send(buf, 257673);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * roomIds must not be null, because its length is read for the log line before anything else.
     * Each id is boxed into req.roomIds in input order, and an empty array still sends a request.
     * The answer goes to the same GetRoomListListener type as pullRoomList, with a recommend value
     * of 0.
     */
    public void pullRoomInfos(long[] roomIds, GetRoomListListener callback) {
        BaseLogger.info(TAG, "pullRoomInfos roomIds size=" + roomIds.length);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiPullRoomInfosReq req = new PCS_WeihuiPullRoomInfosReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        for (long roomId : roomIds) {
            req.roomIds.add(Long.valueOf(roomId));
        }
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(258953, req);
        this.sender.send(buf, 259209);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * inviteType is fixed at 9, and a null message is sent as an empty string. The URI used to
     * encode this request is also the URI on which onData receives other users' invitations, which
     * go to handleRoomInviteUserReq. The answer on 261769 goes to handleRoomInviteUserRes.
     */
    public void inviteUserToRoom(int toUid, long roomId, String content, ServiceCallback callback) {
        BaseLogger.info(TAG, "inviteUserToRoom toUid=" + toUid + ", roomId=" + roomId + ", msg=" + content);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
        req.fromUid = this.config.getUid();
        req.toUid = toUid;
        req.seqId = seqId;
        req.roomId = roomId;
        req.inviteType = 9;
        req.msg = content == null ? "" : content;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(261513, req);
        this.sender.send(buf, 261769);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * A null uid array makes the whole call do nothing: no request is sent and the callback is
     * never told. Otherwise every uid is copied into req.toUids in order, and an empty array still
     * sends a request. ServiceCallback3.onSuccess is called on resCode 0 and onFailure otherwise.
     */
    public void batchInviteUserForRoom(int[] toUid, long roomId, String content, ServiceCallback3 callback) {
        if (toUid != null) {
            BaseLogger.info(TAG, "batchInviteUserForRoomReq toUid size=" + toUid.length + ", roomId=" + roomId + ", msg=" + content);
            int seqId = this.callManager.nextSeqId();
            PCS_WeihuiBatchInviteUserForRoomReq req = new PCS_WeihuiBatchInviteUserForRoomReq();
            req.uid = this.config.getUid();
            for (int i : toUid) {
                req.toUids.add(Integer.valueOf(i));
            }
            req.seqId = seqId;
            req.roomId = roomId;
            req.inviteType = 9;
            req.msg = content == null ? "" : content;
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seqId = seqId;
            pendingReq.callback = callback;
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
            }
            ByteBuffer buf = ProtoCodec.encode(265609, req);
            this.sender.send(buf, 265865);
            this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        }
    }

    /**
     * Turns the caller's type into attribute entries keyed by short. Type 1 sets key 1 to value;
     * type 2 sets key 2 to "1" and key 3 to value; type 3 sets key 2 to "0" and ignores value;
     * types 4 and 5 set keys 4 and 5 to value. Any other type sends an empty attrs map. For
     * example, type 2 with value "abc" yields {2:"1", 3:"abc"}.
     */
    public void modifyChatRoomAttr(long roomId, int type, String value) {
        BaseLogger.info(TAG, "modifyChatRoomAttr roomId=" + roomId + ", type=" + type + ", value=" + value);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiUpdateRoomAttrReq req = new PCS_WeihuiUpdateRoomAttrReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.roomId = roomId;
        if (type == 1) {
            req.attrs.put((short) 1, value);
        } else if (type == 2) {
            req.attrs.put((short) 2, "1");
            req.attrs.put((short) 3, value);
        } else if (type == 3) {
            req.attrs.put((short) 2, "0");
        } else if (type == 4) {
            req.attrs.put((short) 4, value);
        } else if (type == 5) {
            req.attrs.put((short) 5, value);
        }
        // The stored request's attrs map is the one onGroupExtraChanged later receives, both with
        // a real answer and on timeout through failRequest.
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buf = ProtoCodec.encode(256905, req);
        this.sender.send(buf, 257161);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The topic is sent as the group extension string. The answer on 525699 reports gid and
     * resCode through onUpdateChatRoomTopicRes.
     */
    public void updateChatRoomTopic(long gid, String topic) {
        BaseLogger.info(TAG, "updateChatRoomTopic gid=" + gid + ", topic=" + topic);
        int seqId = this.callManager.nextSeqId();
        PUpdateGroupExtensionReq req = new PUpdateGroupExtensionReq();
        req.gid = gid;
        req.seqId = seqId;
        req.extension = topic;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(525443, req);
        this.sender.send(buffer, 525699);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The answer on 526211 carries the extension text to onGetChatRoomTopicRes. On timeout
     * failRequest reports a null extension.
     */
    public void getChatRoomTopic(long gid) {
        BaseLogger.info(TAG, "getChatRoomTopic gid=" + gid);
        int seqId = this.callManager.nextSeqId();
        PGetGroupExtensionReq req = new PGetGroupExtensionReq();
        req.gid = gid;
        req.seqId = seqId;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(525955, req);
        this.sender.send(buffer, 526211);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * The key is sent unchanged. Results reach onGroupListChanged as opRes plus a room list; on
     * timeout the list is empty.
     */
    public void searchRoom(String key) {
        BaseLogger.info(TAG, "searchRoom key=" + key);
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiSearchRoomReq req = new PCS_WeihuiSearchRoomReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.key = key;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(258441, req);
        this.sender.send(buffer, 258697);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * kicketUids must not be null, since size() is read before the empty check. An empty list
     * sends nothing and the listener is never called. The list object itself is stored in the
     * request, so onChatRoomKickUser later receives an array built from its contents at answer
     * time.
     */
    public void kickUser(long roomId, List<Integer> kicketUids) {
        BaseLogger.info(TAG, "kickUser roomId=" + roomId + ", kickUids.size=" + kicketUids.size());
        if (!kicketUids.isEmpty()) {
            int seqId = this.callManager.nextSeqId();
            PCS_WeihuiRoomKickUserReq req = new PCS_WeihuiRoomKickUserReq();
            req.uid = this.config.getUid();
            req.seqId = seqId;
            req.roomId = roomId;
            req.kickUids = kicketUids;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(req.seqId), req);
            }
            ByteBuffer buf = ProtoCodec.encode(260489, req);
            this.sender.send(buf, 260745);
            this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        }
    }

    /**
     * Keyed by its request URI, so a second call before the answer overwrites the first entry. The
     * answer handler removes the key and calls onGroupReleased whether or not an entry was still
     * stored.
     */
    public void subscribeRoomList() {
        BaseLogger.info(TAG, "subscribeRoomList");
        PCS_SubscribeWeihuiRoomListReq req = new PCS_SubscribeWeihuiRoomListReq();
        req.uid = this.config.getUid();
        req.seqId = this.callManager.nextSeqId();
        synchronized (this.roomListRequests) {
            this.roomListRequests.put(262281, req);
        }
        ByteBuffer buffer = ProtoCodec.encode(262281, req);
        this.sender.send(buffer, 262537);
        this.handler.postDelayed(RoomRequestTimeout.forRoomList(this, 262281), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Counterpart of subscribeRoomList under its own URI key. The answer reaches
     * onGroupCountChanged on the same terms.
     */
    public void cancelSubscribeRoomList() {
        BaseLogger.info(TAG, "cancelSubscribeRoomList");
        PCS_CancelSubscribeWeihuiRoomListReq req = new PCS_CancelSubscribeWeihuiRoomListReq();
        req.uid = this.config.getUid();
        req.seqId = this.callManager.nextSeqId();
        synchronized (this.roomListRequests) {
            this.roomListRequests.put(262793, req);
        }
        ByteBuffer buffer = ProtoCodec.encode(262793, req);
        this.sender.send(buffer, 263049);
        this.handler.postDelayed(RoomRequestTimeout.forRoomList(this, 262793), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * option is always 0; roomType, pos and pageSize are passed through unchanged. The answer
     * reaches onGroupBatchUpdate with the rooms and roomType it carries.
     */
    public void pullSpecialRooms(byte roomType, long pos, short pageSize) {
        BaseLogger.info(TAG, "pullSpecialRooms");
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiPullSpecialRoomsReq req = new PCS_WeihuiPullSpecialRoomsReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.roomType = roomType;
        req.option = 0;
        req.pos = pos;
        req.pageSize = pageSize;
        BaseLogger.info(TAG, "pull seqId=" + seqId);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(264073, req);
        this.sender.send(buffer, 264329);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * roomId is sent only when flag is 1; any other flag sends 0. For example, flag 0 with roomId
     * 42 sends roomId 0. The answer reports roomId, owner, sid and userCount through
     * onLoginCustomerServiceRoomRes.
     */
    public void loginCustomerServiceRoom(long roomId, String roomPwd, byte flag, int timestamp) {
        BaseLogger.info(TAG, "loginCustomerServiceRoom");
        int seqId = this.callManager.nextSeqId();
        PCS_WeihuiLoginServiceRoomReq req = new PCS_WeihuiLoginServiceRoomReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        if (flag == 1) {
            req.roomId = roomId;
        } else {
            req.roomId = 0;
        }
        req.password = roomPwd;
        req.flag = flag;
        req.timestamp = timestamp;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(req.seqId), req);
        }
        ByteBuffer buffer = ProtoCodec.encode(263561, req);
        this.sender.send(buffer, 263817);
        this.handler.postDelayed(new RoomRequestTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Single entry point for every registered URI. Each branch unmarshals one packet type, uses
     * the matching pending entry if there is one, and catches decode failures, or any Exception in
     * the random-room branches, so a malformed packet is logged and goes no further.
     */
    @Override
    public void onData(int uri, ByteBuffer buffer, boolean isStripped) {
        BaseLogger.debug(TAG, "randomroom  onData uri:" + uri);
        // Protocol fields are little-endian. ByteBuffer defaults to big-endian, so without this
        // every multi-byte field would be misread.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // When the transport header is still in the buffer, it is skipped before the body is
        // unmarshalled.
        if (isStripped) {
            ProtoCodec.stripHeader(buffer);
        }
        if (uri == 256649) {
            PCS_WeihuiCreateChatRoomRes res = new PCS_WeihuiCreateChatRoomRes();
            try {
                res.unmarshall(buffer);
                PCS_WeihuiCreateChatRoomReq req;
                synchronized (this.pendingRequests) {
                    // The entry is removed before the cast, so an entry of another request type
                    // stored under this seqId is consumed as well.
                    req = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res.seqId)), PCS_WeihuiCreateChatRoomReq.class);
                }
                // With no matching entry, nothing is reported, not even the error statistic below.
                if (req == null) {
                    return;
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "createChatRoom result roomId=" + res.roomId + ", sid=" + res.sid);
                    try {
                        this.listener.onCreateChatRoom(res.roomId, res.resCode, res.sid);
                    } catch (RemoteException e) {
                        BaseLogger.info(TAG, "onCreateChatRoom callback throws exception", e);
                    }
                }
                // Codes 0, 420 and 453 are not reported; any other code is reported together with
                // the request URI. For example, resCode 500 produces SvcRequest(9, 2, 256393,
                // 500).
                if (!(res.resCode == 0 || res.resCode == 420 || res.resCode == 453)) {
                    this.errorReporter.report(new SvcRequest(9, 2, 256393, res.resCode));
                }
            } catch (InvalidProtocolData e2) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiCreateChatRoomRes fail", e2);
            }
        } else if (uri == 259721) {
            PCS_WeihuiLoginRoomRes res2 = new PCS_WeihuiLoginRoomRes();
            try {
                res2.unmarshall(buffer);
                // Here the null check and the return happen inside the lock; the listener call
                // below runs after the lock is released.
                synchronized (this.pendingRequests) {
                    PCS_WeihuiLoginRoomReq req2 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res2.seqId)), PCS_WeihuiLoginRoomReq.class);
                    if (req2 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "loginChatRoom result opRes=" + res2.opRes + ", ownerInRoom=" + res2.ownerInRoom + ", roomType=" + res2.roomType + ", imInGroup =" + res2.imInGroup + ", singMode =" + res2.singMode);
                    try {
                        // imInGroup counts only for roomType 2. roomType 2 with imInGroup 1 gives
                        // true, while roomType 1 with imInGroup 1 gives false.
                        boolean isImInGroup = res2.roomType == 2 && res2.imInGroup == 1;
                        this.listener.onGroupFlagsChanged((byte) res2.opRes, res2.ownerInRoom == 1, res2.roomType, isImInGroup, res2.singMode, res2.extra);
                    } catch (RemoteException e22) {
                        BaseLogger.info(TAG, "onLoginChatRoom callback throws exception", e22);
                    }
                }
                // Same filter as the create answer: only codes other than 0, 420 and 453 reach
                // errorReporter.
                if (!(res2.opRes == 0 || res2.opRes == 420 || res2.opRes == 453)) {
                    this.errorReporter.report(new SvcRequest(9, 2, 259465, res2.opRes));
                }
            } catch (InvalidProtocolData e222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiLoginRoomRes fail", e222);
            }
        } else if (uri == 260233) {
            PCS_WeihuiLogoutRoomRes res3 = new PCS_WeihuiLogoutRoomRes();
            try {
                res3.unmarshall(buffer);
                PCS_WeihuiLogoutRoomReq req3;
                synchronized (this.pendingRequests) {
                    req3 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res3.seqId)), PCS_WeihuiLogoutRoomReq.class);
                }
                // The listener is told only when both the entry and the listener exist. roomId
                // comes from the stored request.
                if (req3 != null && this.listener != null) {
                    BaseLogger.info(TAG, "logoutChatRoom result opRes=" + res3.opRes);
                    try {
                        this.listener.onLogoutChatRoom(req3.roomId, res3.opRes);
                    } catch (RemoteException e2222) {
                        BaseLogger.info(TAG, "onLogoutChatRoom throws exception", e2222);
                    }
                }
            } catch (InvalidProtocolData e22222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiLogoutRoomRes fail", e22222);
            }
        } else if (uri == 2049155) {
            PCS_ChatRoomGetMicStatusRes res4 = new PCS_ChatRoomGetMicStatusRes();
            try {
                res4.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    PCS_ChatRoomGetMicStatusReq req4 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res4.seqId)), PCS_ChatRoomGetMicStatusReq.class);
                    if (req4 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    // The full mic-user dump is written to the log for every answer.
                    BaseLogger.info(TAG, "getMicStatus result opRes=" + res4.opRes + ", micUsers.size=" + res4.micUsers.size() + ", [" + MicUserStatus.dumpMicStatus(res4.micUsers) + "]");
                    try {
                        this.listener.onChatRoomMicStatus(res4.roomId, res4.opRes, res4.micUsers);
                    } catch (RemoteException e222222) {
                        BaseLogger.info(TAG, "onChatRoomMicStatus throws exception", e222222);
                    }
                }
            } catch (InvalidProtocolData e2222222) {
                BaseLogger.info(TAG, "unmarshal PCS_ChatRoomGetMicStatusRes fail", e2222222);
            }
        } else if (uri == 261257) {
            PCS_WeihuiPullMyRoomInfoRes res5 = new PCS_WeihuiPullMyRoomInfoRes();
            try {
                res5.unmarshall(buffer);
                // Matching the answer and calling the callback happen in handlePullMyRoomInfoRes.
                handlePullMyRoomInfoRes(res5);
            } catch (InvalidProtocolData e22222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiPullMyRoomInfoRes fail", e22222222);
            }
        } else if (uri == 258185) {
            PCS_WeihuiPullRoomListRes res6 = new PCS_WeihuiPullRoomListRes();
            try {
                res6.unmarshall(buffer);
                // handlePullRoomListRes finds the GetRoomListListener by seqId.
                handlePullRoomListRes(res6);
            } catch (InvalidProtocolData e222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiPullRoomListRes fail", e222222222);
            }
        } else if (uri == 257161) {
            PCS_WeihuiUpdateRoomAttrRes res7 = new PCS_WeihuiUpdateRoomAttrRes();
            try {
                res7.unmarshall(buffer);
                PCS_WeihuiUpdateRoomAttrReq req5;
                synchronized (this.pendingRequests) {
                    req5 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res7.seqId)), PCS_WeihuiUpdateRoomAttrReq.class);
                }
                if (req5 != null && this.listener != null) {
                    BaseLogger.info(TAG, "updateRoomAttr result resCode=" + res7.resCode);
                    try {
                        // req5.attrs is the map modifyChatRoomAttr built, so the listener learns
                        // which attributes this answer refers to.
                        this.listener.onGroupExtraChanged(res7.roomId, res7.resCode, req5.attrs);
                    } catch (RemoteException e2222222222) {
                        BaseLogger.info(TAG, "onModifyChatRoomAttr throws exception", e2222222222);
                    }
                }
            } catch (InvalidProtocolData e22222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiUpdateRoomAttrRes fail", e22222222222);
            }
        } else if (uri == 2048643) {
            PCS_ChatRoomUserMicRes res8 = new PCS_ChatRoomUserMicRes();
            try {
                res8.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    // Like the login and mic-status answers, this returns from inside the lock
                    // when no entry matches.
                    PCS_ChatRoomUserMicReq req6 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res8.seqId)), PCS_ChatRoomUserMicReq.class);
                    if (req6 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "userMicStatus result opRes=" + res8.opRes + ", seatNum=" + res8.seatNum + ", operateType=" + res8.opType);
                    try {
                        this.listener.onUserMicOperateRes(res8.roomId, res8.opRes, res8.seatNum, res8.opType);
                    } catch (RemoteException e222222222222) {
                        BaseLogger.info(TAG, "onUserMicOperateRes throws exception", e222222222222);
                    }
                }
            } catch (InvalidProtocolData e2222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_ChatRoomUserMicRes fail", e2222222222222);
            }
        } else if (uri == 5001) {
            // 5001 is a wrapper whose payload is another packet. req7.uri selects the inner type,
            // and the inner bytes are decoded from a new little-endian buffer, independent of the
            // outer one.
            NotifyPacket req7 = new NotifyPacket();
            try {
                req7.unmarshall(buffer);
                // A wrapper with no payload is dropped before dispatch.
                if (req7.payload == null) {
                    BaseLogger.warn(TAG, "PChatRoomBroadcastReq payload is null");
                    return;
                }
                ByteBuffer payload = ByteBuffer.wrap(req7.payload);
                payload.order(ByteOrder.LITTLE_ENDIAN);
                switch (req7.uri) {
                    case 77705:
                        handleRoomAttrUpdateNotify(payload);
                        break;
                    case 78473:
                        handleUserCountNotify(payload);
                        break;
                    case 79241:
                        handleOwnerInfoNotify(payload);
                        break;
                    case 79753:
                        // When the guard returns true for this seq and senderId under key 79753,
                        // the message is skipped; otherwise handleNewMsg delivers it.
                        if (!this.broadcastFilter.checkAndAddLong(79753, req7.seq, req7.senderId)) {
                            handleNewMsg(req7.senderId, payload);
                        }
                        break;
                    case 80009:
                        // Same repeat filter under its own key 80009. Boolean.parseBoolean returns
                        // true only for the text "true" in any letter case; any other text gives
                        // false.
                        if (!this.broadcastFilter.checkAndAddLong(80009, req7.seq, req7.senderId)) {
                            // The payload bytes are read as text and parsed as a boolean.
                            handleNewMsgFlag(req7.senderId, Boolean.parseBoolean(new String(req7.payload)));
                        }
                        break;
                    case 703369:
                        PNotifyRandomRoomOwner notifyPKt = new PNotifyRandomRoomOwner();
                        try {
                            // Inner-packet version of the owner-change push; the same packet is
                            // also handled when it arrives directly on 703369.
                            notifyPKt.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom NotifyRandomRoomOwner gid:" + notifyPKt.gid + ", old:" + notifyPKt.oldOwner + ", new:" + notifyPKt.newOwner);
                            if (this.listener != null) {
                                this.listener.onRandomRoomOwnerChanged(notifyPKt.gid, notifyPKt.oldOwner, notifyPKt.newOwner);
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        break;
                    case 703625:
                        PNotifyRandomRoomTopic notifyPKt2 = new PNotifyRandomRoomTopic();
                        try {
                            notifyPKt2.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom NotifyRandomRoomTopic gid:" + notifyPKt2.gid + " topic:" + notifyPKt2.topic);
                            if (this.listener != null) {
                                this.listener.onRandomRoomTopicChanged(notifyPKt2.gid, notifyPKt2.topic);
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        break;
                    case 704649:
                        PCS_NotifyPlayDiceResult notify = new PCS_NotifyPlayDiceResult();
                        try {
                            notify.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom " + notify.toString());
                            BaseLogger.debug(TAG, "PCS_NotifyPlayDiceResultURI# setIsRandomChatRoomActivityInvisible  mRoomId:" + this.mRandomRoomId + " id:" + notify.roomId + " v:" + this.randomRoomActive);
                            // Only a notification for the tracked room touches diceResults. The
                            // map is cleared first and refilled only when status is 0, so any
                            // other status leaves it empty. Notifications for other rooms still
                            // reach the listener.
                            if (this.mRandomRoomId == notify.roomId) {
                                this.diceResults.clear();
                                if (notify.status != 1 && notify.status == 0) {
                                    this.diceResults.putAll(notify.results);
                                }
                            }
                            if (this.listener != null) {
                                this.listener.onRandomRoomDiceResult(notify.roomId, notify.round, notify.results, notify.status);
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                        break;
                    case 707209:
                        PNotifyRandomRoomNum notify2 = new PNotifyRandomRoomNum();
                        try {
                            notify2.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom " + notify2.toString());
                            if (this.listener != null) {
                                this.listener.onRandomRoomNumNotify(notify2.gid, notify2.num);
                            }
                        } catch (Exception e7) {
                            e7.printStackTrace();
                        }
                        break;
                    case 713353:
                        GiftSummary notify3 = new GiftSummary();
                        try {
                            notify3.unmarshall(payload);
                            // A msgId that already maps to "1" is skipped entirely, including the
                            // listener call.
                            if (TextUtils.isEmpty(this.recentStates.get(Integer.valueOf(notify3.msgId)))) {
                                this.recentStates.put(Integer.valueOf(notify3.msgId), "1");
                                // The int from ChatUtils.getLowInt(packedUid) is checked against
                                // the block list. A blocked sender suppresses the listener call,
                                // but the msgId stays marked, so a repeat is skipped as well.
                                int senderUid = ChatUtils.getLowInt(notify3.packedUid);
                                if (!GroupDbUtils.isBlocked(this.context, senderUid, this.config.getUid()) && this.listener != null) {
                                    this.listener.onRandomRoomGiftSummary(notify3.gid, notify3.fromUid, notify3.packedUid, notify3.giftInfo);
                                }
                            }
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                        break;
                    case 714889:
                        PNotifyRandomRoomState notify4 = new PNotifyRandomRoomState();
                        try {
                            notify4.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom " + notify4.toString());
                            if (this.listener != null) {
                                this.listener.onRandomRoomStateNotify(notify4.gid, notify4.uid, notify4.type, notify4.value);
                            }
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                        break;
                    case 717961:
                        GiveGiftNotification notify5 = new GiveGiftNotification();
                        try {
                            notify5.unmarshall(payload);
                            BaseLogger.debug(TAG, "randomroom " + notify5.toString());
                            if (this.listener != null) {
                                BaseLogger.debug(TAG, "setIsRandomChatRoomActivityInvisible mRandomRoomId:" + this.mRandomRoomId + " id:" + (notify5.gid & ~0L) + " v:" + this.randomRoomActive);
                                // An event is queued only when the gift belongs to the tracked
                                // room, isInRandomRoom holds, and the current user is the sender
                                // or the receiver. Because this check sits inside the listener
                                // null check, nothing is queued while listener is null.
                                if (this.mRandomRoomId == notify5.gid && isInRandomRoom() && (notify5.fromUid == this.config.getUid() || notify5.toUid == this.config.getUid())) {
                                    this.pendingEvents.push(new RandomChatRoomEvent(4, Integer.valueOf(notify5.fromUid), Integer.valueOf(notify5.toUid)));
                                }
                                this.listener.onRandomRoomGiftNotify(notify5.fromUid, notify5.toUid, notify5.giftId, notify5.giftCount, notify5.giftValue, notify5.gid);
                            }
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                        break;
                    case 2056329:
                        RoomUserRecord notify6 = new RoomUserRecord();
                        try {
                            notify6.unmarshall(payload);
                            // handleNotifyUserForbidTextChat acknowledges the record when it
                            // concerns the current user and then informs the listener.
                            handleNotifyUserForbidTextChat(notify6);
                        } catch (InvalidProtocolData e11) {
                            e11.printStackTrace();
                        }
                        break;
                    default:
                        BaseLogger.info(TAG, " PChatRoomBroadcastReq unknown uri=" + req7.uri);
                        break;
                }
            } catch (InvalidProtocolData e22222222222222) {
                BaseLogger.info(TAG, "unmarshal PChatRoomBroadcastReq fail", e22222222222222);
            }
        } else if (uri == 2054019) {
            // Matched by roomId, not seqId. The ack's res value is passed to
            // onGroupSettingChanged.
            PCS_SubscribeMicStatusAck res9 = new PCS_SubscribeMicStatusAck();
            try {
                res9.unmarshall(buffer);
                synchronized (this.pendingRoomRequests) {
                    PCS_SubscribeMicStatusReq req8 = FileUtil2.castOrNull(this.pendingRoomRequests.remove(Long.valueOf(res9.roomId)), PCS_SubscribeMicStatusReq.class);
                    if (req8 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "subscribeMicStatus result roomId=" + res9.roomId + ", res=" + res9.res);
                    try {
                        this.listener.onGroupSettingChanged(res9.roomId, res9.res);
                    } catch (RemoteException e222222222222222) {
                        BaseLogger.info(TAG, "onSubscribeMicStatusRes throws exception", e222222222222222);
                    }
                }
            } catch (InvalidProtocolData e2222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_SubscribeMicStatusAck fail", e2222222222222222);
            }
        } else if (uri == 2054275) {
            PCS_CancelSubscribeMicStatusAck res10 = new PCS_CancelSubscribeMicStatusAck();
            try {
                res10.unmarshall(buffer);
                synchronized (this.pendingRoomRequests) {
                    PCS_CancelSubscribeMicStatusReq req9 = FileUtil2.castOrNull(this.pendingRoomRequests.remove(Long.valueOf(res10.roomId)), PCS_CancelSubscribeMicStatusReq.class);
                    if (req9 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "cancelSubscribeMicStatus result roomId=" + res10.roomId + ", res=" + res10.res);
                    try {
                        this.listener.onCancelSubscribeMicStatusRes(res10.roomId, res10.res);
                    } catch (RemoteException e222222222222222222) {
                        BaseLogger.info(TAG, "onCancelSubscribeMicStatusRes throws exception", e222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e2222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_CancelSubscribeMicStatusAck fail", e2222222222222222222);
            }
        } else if (uri == 2049411) {
            PMicStatusPushData data = new PMicStatusPushData();
            try {
                data.unmarshall(buffer);
                // flag 1 asks for an acknowledgement, which is sent before the listener sees the
                // data and is sent even when no listener is set.
                if (data.flag == 1) {
                    sendPushAck(data.roomId, data.transId);
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "micStatusPushData received roomId=" + data.roomId + ", add.size=" + data.addList.size() + ", change.size=" + data.changeList.size() + ", transId=" + data.transId + ", flag=" + data.flag);
                    try {
                        this.listener.onMicStatusChanged(data.roomId, data.addList, data.changeList, data.transId, data.flag);
                    } catch (RemoteException e22222222222222222222) {
                        BaseLogger.info(TAG, "onMicStatusPushData throws exception", e22222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PMicStatusPushData fail", e222222222222222222222);
            }
        } else if (uri == 77961) {
            PChatRoomUserKickedNotify notify7 = new PChatRoomUserKickedNotify();
            try {
                notify7.unmarshall(buffer);
                if (this.listener != null) {
                    // uid is masked with 0xFFFFFFFF so it prints as an unsigned 32-bit value.
                    BaseLogger.info(TAG, "userKickedNotify received roomId=" + notify7.roomId + ", uid=" + (notify7.uid & 4294967295L));
                    try {
                        this.listener.onUserKickedNotify(notify7.roomId, notify7.uid);
                    } catch (RemoteException e2222222222222222222222) {
                        BaseLogger.info(TAG, "onUserKickedNotify throws exception", e2222222222222222222222);
                    }
                } else {
                    BaseLogger.warn(TAG, "userKickedNotify no listener roomId=" + notify7.roomId + ", uid=" + (notify7.uid & 4294967295L));
                }
            } catch (InvalidProtocolData e22222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PChatRoomUserKickedNotify fail", e22222222222222222222222);
            }
        } else if (uri == 525699) {
            PUpdateGroupExtensionRes res11 = new PUpdateGroupExtensionRes();
            try {
                res11.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    PUpdateGroupExtensionReq req10 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res11.seqId)), PUpdateGroupExtensionReq.class);
                    if (req10 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "updateGroupExtension result gid=" + res11.gid + ", resCode=" + res11.resCode);
                    try {
                        this.listener.onUpdateChatRoomTopicRes(res11.gid, res11.resCode);
                    } catch (RemoteException e222222222222222222222222) {
                        BaseLogger.info(TAG, "onUpdateChatRoomTopicRes throws exception", e222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e2222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PUpdateGroupExtensionRes fail", e2222222222222222222222222);
            }
        } else if (uri == 526211) {
            PGetGroupExtensionRes res12 = new PGetGroupExtensionRes();
            try {
                res12.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    PGetGroupExtensionReq req11 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res12.seqId)), PGetGroupExtensionReq.class);
                    if (req11 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "getGroupExtension result gid=" + res12.gid + ", resCode=" + res12.resCode + ", extension=" + res12.extension);
                    try {
                        this.listener.onGetChatRoomTopicRes(res12.gid, res12.resCode, res12.extension);
                    } catch (RemoteException e22222222222222222222222222) {
                        BaseLogger.info(TAG, "onGetChatRoomTopicRes throws exception", e22222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PGetGroupExtensionRes fail", e222222222222222222222222222);
            }
        } else if (uri == 78729) {
            PChatRoomUserKickMicNotify notify8 = new PChatRoomUserKickMicNotify();
            try {
                notify8.unmarshall(buffer);
                if (this.listener != null) {
                    BaseLogger.info(TAG, "userMicKickedNotify roomId=" + notify8.roomId + ", uid=" + notify8.uid);
                    try {
                        // Only the roomId and uid reach the listener through onGroupMuted.
                        this.listener.onGroupMuted(notify8.roomId, notify8.uid);
                    } catch (RemoteException e2222222222222222222222222222) {
                        BaseLogger.warn(TAG, "onUserMicKickedNotify roomId=" + notify8.roomId + ", uid=" + notify8.uid);
                    }
                }
            } catch (InvalidProtocolData e22222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PChatRoomUserKickMicNotify fail", e22222222222222222222222222222);
            }
        } else if (uri == 257673) {
            PCS_WeihuiGetFriendRoomNumRes res13 = new PCS_WeihuiGetFriendRoomNumRes();
            try {
                res13.unmarshall(buffer);
                handleGetFriendRoomNumRes(res13);
            } catch (InvalidProtocolData e222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiGetFriendRoomNumRes fail", e222222222222222222222222222222);
            }
        } else if (uri == 259209) {
            PCS_WeihuiPullRoomInfosRes res14 = new PCS_WeihuiPullRoomInfosRes();
            try {
                res14.unmarshall(buffer);
                handlePullRoomInfosRes(res14);
            } catch (InvalidProtocolData e2222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiPullRoomInfosRes fail", e2222222222222222222222222222222);
            }
        } else if (uri == 261769) {
            PCS_WeihuiRoomInviteUserRes res15 = new PCS_WeihuiRoomInviteUserRes();
            try {
                res15.unmarshall(buffer);
                // handleRoomInviteUserRes answers the ServiceCallback registered by
                // inviteUserToRoom.
                handleRoomInviteUserRes(res15);
            } catch (InvalidProtocolData e22222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiRoomInviteUserRes fail", e22222222222222222222222222222222);
            }
        } else if (uri == 265865) {
            PCS_WeihuiBatchInviteUserForRoomRes res16 = new PCS_WeihuiBatchInviteUserForRoomRes();
            try {
                res16.unmarshall(buffer);
                handleBatchInviteUserRes(res16);
            } catch (InvalidProtocolData e222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiBatchInviteUserForRoomRes fail", e222222222222222222222222222222222);
            }
        } else if (uri == 261513) {
            PCS_WeihuiRoomInviteUserReq res17 = new PCS_WeihuiRoomInviteUserReq();
            try {
                res17.unmarshall(buffer);
                // Invitations that arrive live are handled with isOffline false; onOfflineMessages
                // feeds queued ones through the same method with true.
                handleRoomInviteUserReq(res17, false);
            } catch (InvalidProtocolData e2222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiRoomInviteUserReq fail", e2222222222222222222222222222222222);
            }
        } else if (uri == 258697) {
            PCS_WeihuiSearchRoomRes res18 = new PCS_WeihuiSearchRoomRes();
            try {
                res18.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    PCS_WeihuiSearchRoomReq req12 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res18.seqId)), PCS_WeihuiSearchRoomReq.class);
                    if (req12 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "searchRoom result seqId=" + res18.seqId + ", opRes=" + res18.opRes + ", roomInfos.size=" + res18.roomInfos.size());
                    try {
                        this.listener.onGroupListChanged(res18.opRes, res18.roomInfos);
                    } catch (RemoteException e22222222222222222222222222222222222) {
                        BaseLogger.info(TAG, "onSearchRoomResult callback throw exception", e22222222222222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiSearchRoomRes fail", e222222222222222222222222222222222222);
            }
        } else if (uri == 260745) {
            PCS_WeihuiRoomKickUserRes res19 = new PCS_WeihuiRoomKickUserRes();
            try {
                res19.unmarshall(buffer);
                PCS_WeihuiRoomKickUserReq req13;
                synchronized (this.pendingRequests) {
                    req13 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res19.seqId)), PCS_WeihuiRoomKickUserReq.class);
                    if (req13 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "kickUser result seqId=" + res19.seqId + ", roomId=" + res19.roomId + ", opRes=" + res19.opRes);
                    try {
                        // The uid array comes from the stored request's list, because the answer
                        // is not read for uids.
                        this.listener.onChatRoomKickUser(res19.roomId, res19.opRes, FileUtil2.toIntArray(req13.kickUids));
                    } catch (RemoteException e2222222222222222222222222222222222222) {
                        BaseLogger.info(TAG, "onChatRoomKickUser callback throw exception", e2222222222222222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e22222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiRoomKickUserRes fail", e22222222222222222222222222222222222222);
            }
        } else if (uri == 262537) {
            PCS_SubscribeWeihuiRoomListRes res20 = new PCS_SubscribeWeihuiRoomListRes();
            try {
                res20.unmarshall(buffer);
                // The key is removed unconditionally, and the listener is called whether or not an
                // entry existed.
                synchronized (this.roomListRequests) {
                    this.roomListRequests.remove(Integer.valueOf(262281));
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "subscribeRoomList result status=" + res20.status);
                    try {
                        this.listener.onGroupReleased(res20.status);
                    } catch (RemoteException e222222222222222222222222222222222222222) {
                        BaseLogger.info(TAG, "onSubscribeRoomList callback throw exception", e222222222222222222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e2222222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_SubscribeWeihuiRoomListRes fail", e2222222222222222222222222222222222222222);
            }
        } else if (uri == 263049) {
            PCS_CancelSubscribeWeihuiRoomListRes res21 = new PCS_CancelSubscribeWeihuiRoomListRes();
            try {
                res21.unmarshall(buffer);
                synchronized (this.roomListRequests) {
                    this.roomListRequests.remove(Integer.valueOf(262793));
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "cancelSubscribeRoomList result status=" + res21.status);
                    try {
                        this.listener.onGroupCountChanged(res21.status);
                    } catch (RemoteException e22222222222222222222222222222222222222222) {
                        BaseLogger.info(TAG, "onCancelSubscribeRoomList callback throw exception", e22222222222222222222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e222222222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_CancelSubscribeWeihuiRoomListRes fail", e222222222222222222222222222222222222222222);
            }
        } else if (uri == 263305) {
            // Pushed without a request; nothing is matched or removed. version, flag and the added
            // and deleted rooms go straight to onRoomListPushed.
            PCS_PushRoomList res22 = new PCS_PushRoomList();
            try {
                res22.unmarshall(buffer);
                if (this.listener != null) {
                    BaseLogger.info(TAG, "push weihui room list version=" + res22.version + ", flag=" + res22.flag + ", add size=" + res22.addRooms.size() + ", del size=" + res22.delRooms.size());
                    try {
                        this.listener.onRoomListPushed(res22.version, res22.flag, res22.addRooms, res22.delRooms);
                    } catch (RemoteException e2222222222222222222222222222222222222222222) {
                        BaseLogger.info(TAG, "onPushRoomList callback throw exception", e2222222222222222222222222222222222222222222);
                    }
                }
            } catch (InvalidProtocolData e22222222222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_PushRoomList fail", e22222222222222222222222222222222222222222222);
            }
        } else if (uri == 264329) {
            PCS_WeihuiPullSpecialRoomsRes res23 = new PCS_WeihuiPullSpecialRoomsRes();
            try {
                res23.unmarshall(buffer);
                // A stale or unknown seqId returns from inside the lock before the listener is
                // reached.
                synchronized (this.pendingRequests) {
                    PCS_WeihuiPullSpecialRoomsReq req14 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res23.seqId)), PCS_WeihuiPullSpecialRoomsReq.class);
                    if (req14 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "pullSpecialRoomRes opRes=" + res23.opRes + ", roomType=" + res23.roomType + ", count=" + res23.rooms.size());
                    try {
                        this.listener.onGroupBatchUpdate(res23.opRes, (byte) res23.roomType, res23.rooms);
                    } catch (RemoteException e222222222222222222222222222222222222222222222) {
                        BaseLogger.warn(TAG, "TODO throws exception");
                    }
                }
            } catch (InvalidProtocolData e2222222222222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiPullSpecialRoomsRes fail", e2222222222222222222222222222222222222222222222);
            }
        } else if (uri == 263817) {
            PCS_WeihuiLoginServiceRoomRes res24 = new PCS_WeihuiLoginServiceRoomRes();
            try {
                res24.unmarshall(buffer);
                synchronized (this.pendingRequests) {
                    PCS_WeihuiLoginServiceRoomReq req15 = FileUtil2.castOrNull(this.pendingRequests.remove(Integer.valueOf(res24.seqId)), PCS_WeihuiLoginServiceRoomReq.class);
                    if (req15 == null) {
                        return;
                    }
                }
                if (this.listener != null) {
                    BaseLogger.info(TAG, "loginCustomerServiceRoomRes roomId=" + res24.roomId + ", opRes=" + res24.opRes + ", owner=" + res24.owner + ", sid=" + res24.sid + ", userCount=" + res24.userCount);
                    try {
                        this.listener.onLoginCustomerServiceRoomRes(res24.roomId, res24.opRes, res24.owner, res24.sid, res24.userCount);
                    } catch (RemoteException e22222222222222222222222222222222222222222222222) {
                        BaseLogger.warn(TAG, "TODO throws exception");
                    }
                }
            } catch (InvalidProtocolData e222222222222222222222222222222222222222222222222) {
                BaseLogger.info(TAG, "unmarshal PCS_WeihuiLoginServiceRoomRes fail", e222222222222222222222222222222222222222222222222);
            }
        } else if (uri == 9097) {
            BaseLogger.debug("TAG", "unmarshall PCS_HelloPullPrescribedRoomRes back");
            PullChatRoomUsersRes res25 = new PullChatRoomUsersRes();
            try {
                res25.unmarshall(buffer);
                // handlePullChatroomUserRes matches the seqId stored by pullPrescribedRoom.
                handlePullChatroomUserRes(res25);
            } catch (InvalidProtocolData e2222222222222222222222222222222222222222222222222) {
                e2222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 266889) {
            BaseLogger.info(TAG, "PCS_PullChatRoomAdminsRes");
            PCS_PullChatRoomAdminsRes res26 = new PCS_PullChatRoomAdminsRes();
            try {
                res26.unmarshall(buffer);
                handlePullChatRoomAdminsRes(res26);
            } catch (InvalidProtocolData e22222222222222222222222222222222222222222222222222) {
                e22222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 78985) {
            BaseLogger.debug("TAG", "unmarshall PChatRoomUserMicInvitedNotifyURI back");
            // Decoded straight from the buffer, without the 5001 wrapper.
            handleInviteOnMicNotify(buffer);
        } else if (uri == 266377) {
            BaseLogger.debug(TAG, "unmarshall PCS_UpdateChatRoomAdminsRes");
            PCS_UpdateChatRoomAdminsRes res27 = new PCS_UpdateChatRoomAdminsRes();
            try {
                res27.unmarshall(buffer);
                handleUpdateChatRoomAdminsRes(res27);
            } catch (InvalidProtocolData e222222222222222222222222222222222222222222222222222) {
                e222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 4745) {
            BaseLogger.debug(TAG, "unmarshall PCS_ChatRoomBroadcastRes");
            PCS_ChatRoomBroadcastRes res28 = new PCS_ChatRoomBroadcastRes();
            try {
                res28.unmarshall(buffer);
                handleChatRoomBroadcastRes(res28);
            } catch (InvalidProtocolData e2222222222222222222222222222222222222222222222222222) {
                e2222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 79497) {
            BaseLogger.info(TAG, "on ChatRoomUpdateAdmins Notify");
            // The admin list is decoded from the buffer and passed to onGroupListReceived.
            handleUpdateAdminsNotify(buffer);
        } else if (uri == 699529) {
            PJoinRandomGroupAck ack = new PJoinRandomGroupAck();
            try {
                ack.unmarshall(buffer);
                // The ack completes joinRandomRoom's callback through handleRandomRoomResult. The
                // full join result arrives separately on 699785 and goes only to the listener.
                handleJoinRandomRoomAck(ack);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else if (uri == 699785) {
            PJoinRandomGroupRes res29 = new PJoinRandomGroupRes();
            try {
                res29.unmarshall(buffer);
                BaseLogger.info(TAG, "randomroom  JoinRandomGroupRes gid:" + res29.gid + ", topic:" + res29.topic + ", groupName:" + res29.groupName + ", ownder: " + (res29.owner & 4294967295L));
                if (this.listener != null) {
                    // No pending entry is consulted here; every decoded join result reaches the
                    // listener.
                    this.listener.onJoinRandomRoomRes(res29.opRes, res29.gid, res29.topic, res29.owner, res29.groupName, res29.extra);
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } else if (uri == 700297) {
            PGetRandomGroupUserInfoRes res30 = new PGetRandomGroupUserInfoRes();
            try {
                res30.unmarshall(buffer);
                handleGetRandomRoomUserInfoRes(res30);
            } catch (Exception e222222222222222222222222222222222222222222222222222222) {
                e222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 700809) {
            PLeaveRandomGroupRes res31 = new PLeaveRandomGroupRes();
            try {
                res31.unmarshall(buffer);
                handleLeaveRandomRoomRes(res31);
            } catch (Exception e2222222222222222222222222222222222222222222222222222222) {
                e2222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 701321) {
            PUpdateRandomGroupNameRes res32 = new PUpdateRandomGroupNameRes();
            try {
                res32.unmarshall(buffer);
                handleUpdateRandomRoomNameRes(res32);
            } catch (Exception e22222222222222222222222222222222222222222222222222222222) {
                e22222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 701833) {
            PKickRandomRoomUserRes res33 = new PKickRandomRoomUserRes();
            try {
                res33.unmarshall(buffer);
                handleKickRandomRoomUserRes(res33);
            } catch (Exception e222222222222222222222222222222222222222222222222222222222) {
                e222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 702089) {
            PRandomGroupConsultOwner res34 = new PRandomGroupConsultOwner();
            try {
                res34.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom  RandomGroupConsultOwner gid:" + res34.gid + ", reqId:" + res34.reqId);
                if (this.listener != null) {
                    // gid and reqId are passed on; a reply to a consultation goes out through
                    // replyKickRandomRoomUser.
                    this.listener.onGroupJoinResult(res34.gid, res34.reqId);
                }
            } catch (Exception e6222222222222222222222222222222222222222222222222222222222) {
                e6222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 703113) {
            PGetRandomRoomOwnerRes res35 = new PGetRandomRoomOwnerRes();
            try {
                res35.unmarshall(buffer);
                handleGetRandomRoomOwnerRes(res35);
            } catch (Exception e62222222222222222222222222222222222222222222222222222222222) {
                e62222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 706441) {
            PGetRandomRoomFrozenInfoRes res36 = new PGetRandomRoomFrozenInfoRes();
            try {
                res36.unmarshall(buffer);
                handleGetRandomRoomFrozenInfoRes(res36);
            } catch (Exception e622222222222222222222222222222222222222222222222222222222222) {
                e622222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 707721) {
            PPullRandomRoomRecmTopicRes res37 = new PPullRandomRoomRecmTopicRes();
            try {
                res37.unmarshall(buffer);
                handlePullRandomRoomRecmTopicRes(res37);
            } catch (Exception e6222222222222222222222222222222222222222222222222222222222222) {
                e6222222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 717961) {
            // Same gift packet as the wrapped 717961 case, but passed straight to the listener
            // without checking the tracked room or queuing an event.
            GiveGiftNotification notify9 = new GiveGiftNotification();
            try {
                notify9.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom " + notify9.toString());
                if (this.listener != null) {
                    this.listener.onRandomRoomGiftNotify(notify9.fromUid, notify9.toUid, notify9.giftId, notify9.giftCount, notify9.giftValue, notify9.gid);
                }
            } catch (Exception e62222222222222222222222222222222222222222222222222222222222222) {
                e62222222222222222222222222222222222222222222222222222222222222.printStackTrace();
            }
        } else if (uri == 703369) {
            PNotifyRandomRoomOwner notifyPKt = new PNotifyRandomRoomOwner();
            try {
                notifyPKt.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom NotifyRandomRoomOwner gid:" + notifyPKt.gid + ", old:" + notifyPKt.oldOwner + ", new:" + notifyPKt.newOwner);
                if (this.listener != null) {
                    this.listener.onRandomRoomOwnerChanged(notifyPKt.gid, notifyPKt.oldOwner, notifyPKt.newOwner);
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } else if (uri == 703625) {
            PNotifyRandomRoomTopic notifyPKt2 = new PNotifyRandomRoomTopic();
            try {
                notifyPKt2.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom NotifyRandomRoomTopic gid:" + notifyPKt2.gid + " topic:" + notifyPKt2.topic);
                if (this.listener != null) {
                    this.listener.onRandomRoomTopicChanged(notifyPKt2.gid, notifyPKt2.topic);
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        } else if (uri == 713353) {
            // Shares recentStates with the wrapped path, so a msgId seen by either path is skipped
            // by both. This path does not check the block list.
            GiftSummary notification = new GiftSummary();
            try {
                notification.unmarshall(buffer);
                if (TextUtils.isEmpty(this.recentStates.get(Integer.valueOf(notification.msgId)))) {
                    this.recentStates.put(Integer.valueOf(notification.msgId), "1");
                    if (this.listener != null) {
                        this.listener.onRandomRoomGiftSummary(notification.gid, notification.fromUid, notification.packedUid, notification.giftInfo);
                    }
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        } else if (uri == 707209) {
            PNotifyRandomRoomNum notif = new PNotifyRandomRoomNum();
            try {
                notif.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom " + notif.toString());
                if (this.listener != null) {
                    this.listener.onRandomRoomNumNotify(notif.gid, notif.num);
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        } else if (uri == 714889) {
            PNotifyRandomRoomState notif2 = new PNotifyRandomRoomState();
            try {
                notif2.unmarshall(buffer);
                BaseLogger.debug(TAG, "randomroom " + notif2.toString());
                if (this.listener != null) {
                    this.listener.onRandomRoomStateNotify(notif2.gid, notif2.uid, notif2.type, notif2.value);
                }
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        } else if (uri == 716169) {
            PRandomRoomActiveRes res38 = new PRandomRoomActiveRes();
            try {
                res38.unmarshall(buffer);
                // handleRandomRoomActiveRes answers the callback from sendRandomRoomActiveData.
                handleRandomRoomActiveRes(res38);
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        } else if (uri == 742941) {
            PGetRdRoomUserAlbumRes res39 = new PGetRdRoomUserAlbumRes();
            try {
                res39.unmarshall(buffer);
                handleRandomRoomUserAlbumRes(res39);
            } catch (Exception e122) {
                e122.printStackTrace();
            }
        } else if (uri == 743453) {
            PAddRdRoomUserAlbumRes res40 = new PAddRdRoomUserAlbumRes();
            try {
                res40.unmarshall(buffer);
                handleAddRandomRoomUserAlbumRes(res40);
            } catch (Exception e1222) {
                e1222.printStackTrace();
            }
        } else if (uri == 743965) {
            PRemoveRdRoomUserAlbumRes res41 = new PRemoveRdRoomUserAlbumRes();
            try {
                res41.unmarshall(buffer);
                handleRemoveRandomRoomUserAlbumRes(res41);
            } catch (Exception e12222) {
                e12222.printStackTrace();
            }
        } else if (uri == 744477) {
            PUpdateRdRoomUserAlbumRes res42 = new PUpdateRdRoomUserAlbumRes();
            try {
                res42.unmarshall(buffer);
                handleUpdateRandomRoomUserAlbumRes(res42);
            } catch (Exception e122222) {
                e122222.printStackTrace();
            }
        } else if (uri == 2056073) {
            GroupGidSeqFlagPacket res43 = new GroupGidSeqFlagPacket();
            try {
                res43.unmarshall(buffer);
                // The answer to forbidRoomUser is looked up in sessionManager, not in
                // pendingCallbacks.
                handleForbidRoomUserRes(res43);
            } catch (InvalidProtocolData e1222222) {
                e1222222.printStackTrace();
            }
        } else if (uri == 2057097) {
            GroupMemberStatePacket res44 = new GroupMemberStatePacket();
            try {
                res44.unmarshall(buffer);
                // The answer to pullRoomBlackList is also looked up in sessionManager by seqId.
                handlePullRoomBlackListRes(res44);
            } catch (InvalidProtocolData e12222222) {
                e12222222.printStackTrace();
            }
        }
    }

    /**
     * In this protocol 200 means success, unlike the 0 used by the room-list answers. The entry is
     * removed whatever callback type it holds, and a callback of another type is simply not
     * called.
     */
    private void handlePullRandomRoomRecmTopicRes(PPullRandomRoomRecmTopicRes res) {
        PendingRequest holder;
        synchronized (this.pendingCallbacks) {
            holder = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        if (holder == null) {
            BaseLogger.info(TAG, "handlePullRandomRoomRecmTopicRes cannot find request");
            return;
        }
        BaseLogger.debug(TAG, "handlePullRandomRoomRecmTopicRes reqId:" + res.seqId + ", res:" + res.res + ", Topics:" + res.topics);
        if (holder != null && (holder.callback instanceof PullRdRoomTopicListener)) {
            PullRdRoomTopicListener callback = (PullRdRoomTopicListener) holder.callback;
            try {
                if (res.res == 200) {
                    callback.onTopics(res.topics);
                } else {
                    callback.onFailure(res.res);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached only through the 5001 wrapper. The user count goes to onGroupReleased2 along with
     * the roomId.
     */
    private void handleUserCountNotify(ByteBuffer payload) {
        PChatRoomUserCountNotify notify = new PChatRoomUserCountNotify();
        try {
            notify.unmarshall(payload);
            if (this.listener != null) {
                BaseLogger.info(TAG, "chatRoomUserCountNotify roomId=" + notify.roomId + ", userCount=" + notify.userCount);
                try {
                    this.listener.onGroupReleased2(notify.roomId, notify.userCount);
                } catch (RemoteException e) {
                    BaseLogger.info(TAG, "onChatRoomUserCountNotify throws exception", e);
                }
            }
        } catch (InvalidProtocolData e2) {
            BaseLogger.info(TAG, "unmarshal PChatRoomUserCountNotify fail", e2);
        }
    }

    /**
     * Passes a seat invitation, with inviter, seat number and timestamp, to onChatRoomInviteOnMic.
     */
    private void handleInviteOnMicNotify(ByteBuffer payload) {
        PChatRoomUserMicInvitedNotify notify = new PChatRoomUserMicInvitedNotify();
        try {
            notify.unmarshall(payload);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
        if (this.listener != null) {
            try {
                BaseLogger.debug(TAG, "shakehands handleChatRoomInviteOnMicNotify success");
                this.listener.onChatRoomInviteOnMic(notify.roomId, notify.inviterUid, notify.seatNum, notify.timestamp);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reached through the 5001 wrapper. The decoded attribute map is handed to onGroupMapReceived
     * as is.
     */
    private void handleRoomAttrUpdateNotify(ByteBuffer payload) {
        PRoomAttrUpdateNotify notify = new PRoomAttrUpdateNotify();
        try {
            notify.unmarshall(payload);
            if (this.listener != null) {
                BaseLogger.info(TAG, "chatRoomAttrUpdateNotify roomId=" + notify.roomId + ", roomAttr.size=" + notify.roomAttr.size());
                try {
                    this.listener.onGroupMapReceived(notify.roomId, notify.roomAttr);
                } catch (RemoteException e) {
                    BaseLogger.info(TAG, "onChatRoomAttrUpdateNotify throws exception", e);
                }
            }
        } catch (InvalidProtocolData e2) {
            BaseLogger.info(TAG, "unmarshal PRoomAttrUpdateNotify fail", e2);
        }
    }

    /**
     * Reached through the 5001 wrapper; forwards the owner info of a customer-service room.
     */
    private void handleOwnerInfoNotify(ByteBuffer payload) {
        PWeihuiServiceRoomOwnerInfoNotify notify = new PWeihuiServiceRoomOwnerInfoNotify();
        try {
            notify.unmarshall(payload);
            if (this.listener != null) {
                BaseLogger.info(TAG, "ownerInfoNotify");
                try {
                    this.listener.onServiceRoomOwnerInfoNotify(notify.roomId, notify.ownerInfo);
                } catch (RemoteException e) {
                    BaseLogger.warn(TAG, "TODO throws exception");
                }
            }
        } catch (InvalidProtocolData e2) {
            BaseLogger.info(TAG, "unmarshal PWeihuiServiceRoomOwnerInfoNotify fail", e2);
        }
    }

    /**
     * payload.array() returns the wrapped byte array itself, the whole inner payload of the 5001
     * packet, not a copy.
     */
    private void handleNewMsg(int senderId, ByteBuffer payload) {
        if (this.listener != null) {
            BaseLogger.info(TAG, "handleChatRoomNewMsg");
            try {
                this.listener.onChatRoomNewMsg(senderId, payload.array());
            } catch (RemoteException e) {
                BaseLogger.warn(TAG, "TODO throws exception");
            }
        }
    }

    /**
     * Called only after the 80009 repeat check, with the flag already parsed from text.
     */
    private void handleNewMsgFlag(int senderId, boolean isFlag) {
        if (this.listener != null) {
            BaseLogger.info(TAG, "handleChatRoomNewMsg");
            try {
                this.listener.onGroupSwitchChanged(senderId, isFlag);
            } catch (RemoteException e) {
                BaseLogger.warn(TAG, "TODO throws exception");
            }
        }
    }

    private void handleGetFriendRoomNumRes(PCS_WeihuiGetFriendRoomNumRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            // Because the entry is removed under the lock, a second answer with the same seqId
            // finds nothing and is ignored.
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.verbose(TAG, "handleOnGetFriendRoomNumRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "getFriendRoomNum result resCode=" + res.resCode + ", number=" + res.number);
        if (holder.callback instanceof ServiceCallback) {
            try {
                ServiceCallback callback = (ServiceCallback) holder.callback;
                if (res.resCode == 0) {
                    callback.onSuccess(res.number);
                } else {
                    callback.onFailure(res.resCode);
                }
                // The callback reference is dropped only after a successful call; if the call
                // throws, the entry is already out of the map anyway.
                holder.callback = null;
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "getFriendRoomNum callback throws exception", e);
            }
        }
    }

    private void handlePullRoomInfosRes(PCS_WeihuiPullRoomInfosRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.verbose(TAG, "handlePullRoomInfosRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "pullRoomInfos result seqId=" + res.seqId + ", opRes=" + res.opRes + ", roomInfos.size=" + res.roomInfos.size());
        // A non-zero opRes goes to onFailure; otherwise the rooms are delivered with a recommend
        // value of 0.
        if (holder.callback instanceof GetRoomListListener) {
            try {
                GetRoomListListener callback = (GetRoomListListener) holder.callback;
                if (res.opRes == 0) {
                    callback.onRoomList(res.roomInfos, (byte) 0);
                } else {
                    callback.onFailure(res.opRes);
                }
                holder.callback = null;
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "handle pullRoomInfos callback throws exception", e);
            }
        }
    }

    /**
     * Handles an invitation from another user, either live or from the offline queue. The steps
     * are: acknowledge (live only), drop repeats, tell the listener (live only), then store the
     * invite or broadcast it depending on source and call state.
     */
    private void handleRoomInviteUserReq(PCS_WeihuiRoomInviteUserReq req, boolean isOffline) {
        BaseLogger.verbose(TAG, "handleOnRoomInviteUserRes offline=" + isOffline + "1v1state busy(" + this.callManager.isReady() + ") groupcall busy(" + this.callManager.isMediaCallActive() + ")");
        // Only live invites are acknowledged. The ack is sent before the repeat check, so a resent
        // invite is acknowledged again even though everything after the check is skipped.
        if (!isOffline) {
            PCS_WeihuiRoomInviteUserAck ack = new PCS_WeihuiRoomInviteUserAck();
            ack.fromUid = req.fromUid;
            ack.toUid = req.toUid;
            ack.seqId = req.seqId;
            ByteBuffer byteBuffer = ProtoCodec.encode(262025, ack);
            this.sender.send(byteBuffer);
        }
        // Uses key 261513, which registerUris sized to 100. An invite whose seqId was already seen
        // is dropped here, whether it first arrived live or offline.
        if (this.broadcastFilter.checkAndAddInt(261513, req.seqId)) {
            BaseLogger.verbose(TAG, "handleOnRoomInviteUserRes return for seqId=" + (((long) req.seqId) & 4294967295L));
            return;
        }
        // Only live invites reach the listener.
        if (!(isOffline || this.listener == null)) {
            BaseLogger.info(TAG, "roomInviteUserReq received seqId=" + req.seqId + ", roomId=" + req.roomId + ", fromUid=" + req.fromUid + ", timestamp=" + req.timestamp);
            try {
                this.listener.onRoomInviteUserReq(req.roomId, req.fromUid, (long) req.timestamp);
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "onRoomInviteUserReq callback throw exception", e);
            }
        }
        RoomStatusInfo info = new RoomStatusInfo();
        info.inviteUid = req.fromUid;
        info.roomId = req.roomId;
        info.time = req.timestamp;
        info.status = 1;
        // Exactly one of the two branches runs. The invite is stored when it came offline or a
        // call is busy, and broadcast when it is live and both checks are false. For example: live
        // with isMediaCallActive true means stored, no broadcast; offline means stored; live and
        // idle means broadcast only.
        if (isOffline || this.callManager.isReady() || this.callManager.isMediaCallActive()) {
            ChatRoomUtils.saveRoomInvite(this.context, info);
        }
        if (!isOffline && !this.callManager.isReady() && !this.callManager.isMediaCallActive()) {
            Intent incomingInviteIntent = new Intent("com.yy.yymeet.action.INCOMING_INVITE_ROOM");
            incomingInviteIntent.putExtra("chatroom_id", req.roomId);
            incomingInviteIntent.putExtra("chatroom_inviter_uid", req.fromUid);
            incomingInviteIntent.putExtra("chatroom_invite_timestamp", req.timestamp);
            // setPackage limits delivery of the Intent to this app's own package.
            incomingInviteIntent.setPackage(this.context.getPackageName());
            BaseLogger.info(TAG, "sending incoming invite room broadcast to package:" + this.context.getPackageName());
            this.context.sendBroadcast(incomingInviteIntent);
        }
    }

    private void handleRoomInviteUserRes(PCS_WeihuiRoomInviteUserRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.verbose(TAG, "handleOnRoomInviteUserRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "roomInviteUser result seqId=" + res.seqId + ", resCode=" + res.resCode);
        if (holder.callback instanceof ServiceCallback) {
            try {
                ServiceCallback callback = (ServiceCallback) holder.callback;
                // On success the callback receives resCode itself, which is 0 here.
                if (res.resCode == 0) {
                    callback.onSuccess(res.resCode);
                } else {
                    callback.onFailure(res.resCode);
                    // Failures other than 420 and 453 are reported to errorReporter in addition to
                    // reaching onFailure.
                    if (!(res.resCode == 420 || res.resCode == 453)) {
                        this.errorReporter.report(new SvcRequest(9, 2, 261513, res.resCode));
                    }
                }
                holder.callback = null;
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "roomInviteUserRes callback throw exception", e);
            }
        }
    }

    private void handleBatchInviteUserRes(PCS_WeihuiBatchInviteUserForRoomRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.verbose(TAG, "handleOnRoomBatchInviteUserRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "roomBatchInviteUser result seqId=" + res.seqId + ", resCode=" + res.resCode);
        if (holder.callback instanceof ServiceCallback3) {
            try {
                ServiceCallback3 callback = (ServiceCallback3) holder.callback;
                // Batch invites report a plain success or the failure code, with no error
                // reporting.
                if (res.resCode == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(res.resCode);
                }
                holder.callback = null;
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "roomBatchInviteUserRes callback throw exception", e);
            }
        }
    }

    private void handlePullRoomListRes(PCS_WeihuiPullRoomListRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.info(TAG, "handlePullRoomListRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "handlePullRoomListRes result seqId=" + res.seqId + ", resCode=" + res.resCode + ", roomInfos.size=" + res.roomInfos.size() + ",recommond=" + res.recommend);
        if (holder.callback instanceof GetRoomListListener) {
            try {
                GetRoomListListener callback = (GetRoomListListener) holder.callback;
                // The recommend byte from the answer goes to onRoomList alongside the rooms.
                if (res.resCode == 0) {
                    callback.onRoomList(res.roomInfos, res.recommend);
                } else {
                    callback.onFailure(res.resCode);
                }
                holder.callback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Result code of a request that got no answer in time. */
    static final int TIMEOUT = 13;

    /**
     * Tells the listener that a request of the map-tracked kind got no answer in time, through the
     * event its answer would have raised, with result code 13. Requests whose failure the server
     * reports are reported here too.
     */
    void failRequest(Marshallable request) {
        // With no listener or no request, nothing is reported and no statistic is sent.
        if (this.listener == null || request == null) {
            return;
        }
        BaseLogger.warn(TAG, "request timeout: " + request.getClass().getSimpleName());
        try {
            if (request instanceof PCS_ChatRoomUserMicReq) {
                PCS_ChatRoomUserMicReq req = (PCS_ChatRoomUserMicReq) request;
                this.listener.onUserMicOperateRes(req.roomId, (byte) TIMEOUT, req.seatNum, req.opType);
            } else if (request instanceof PCS_ChatRoomGetMicStatusReq) {
                // An empty map stands in the place of the mic users a real answer would carry.
                this.listener.onChatRoomMicStatus(((PCS_ChatRoomGetMicStatusReq) request).roomId, (byte) TIMEOUT, new HashMap());
            } else if (request instanceof PCS_SubscribeMicStatusReq) {
                this.listener.onGroupSettingChanged(((PCS_SubscribeMicStatusReq) request).roomId, TIMEOUT);
            } else if (request instanceof PCS_CancelSubscribeMicStatusReq) {
                this.listener.onCancelSubscribeMicStatusRes(((PCS_CancelSubscribeMicStatusReq) request).roomId, (byte) TIMEOUT);
            } else if (request instanceof PCS_WeihuiCreateChatRoomReq) {
                // roomId and sid are 0 because none were assigned. The timeout is also reported
                // with the three-argument SvcRequest, which carries no result code.
                this.listener.onCreateChatRoom(0, TIMEOUT, 0);
                this.errorReporter.report(new SvcRequest(9, 1, 256393));
            } else if (request instanceof PCS_WeihuiLoginRoomReq) {
                // Every field except the result code is zero or false, matching the shape of a
                // login answer.
                this.listener.onGroupFlagsChanged((byte) TIMEOUT, false, (byte) 0, false, (byte) 0, (byte) 0);
                this.errorReporter.report(new SvcRequest(9, 1, 259465));
            } else if (request instanceof PCS_WeihuiLogoutRoomReq) {
                this.listener.onLogoutChatRoom(((PCS_WeihuiLogoutRoomReq) request).roomId, (byte) TIMEOUT);
            } else if (request instanceof PCS_WeihuiUpdateRoomAttrReq) {
                PCS_WeihuiUpdateRoomAttrReq req = (PCS_WeihuiUpdateRoomAttrReq) request;
                this.listener.onGroupExtraChanged(req.roomId, (byte) TIMEOUT, req.attrs);
            } else if (request instanceof PUpdateGroupExtensionReq) {
                this.listener.onUpdateChatRoomTopicRes(((PUpdateGroupExtensionReq) request).gid, TIMEOUT);
            } else if (request instanceof PGetGroupExtensionReq) {
                this.listener.onGetChatRoomTopicRes(((PGetGroupExtensionReq) request).gid, TIMEOUT, null);
            } else if (request instanceof PCS_WeihuiSearchRoomReq) {
                // The search timeout delivers an empty result list together with the code.
                this.listener.onGroupListChanged(TIMEOUT, new ArrayList());
            } else if (request instanceof PCS_WeihuiRoomKickUserReq) {
                PCS_WeihuiRoomKickUserReq req = (PCS_WeihuiRoomKickUserReq) request;
                this.listener.onChatRoomKickUser(req.roomId, (byte) TIMEOUT, FileUtil2.toIntArray(req.kickUids));
            } else if (request instanceof PCS_SubscribeWeihuiRoomListReq) {
                this.listener.onGroupReleased(TIMEOUT);
            } else if (request instanceof PCS_CancelSubscribeWeihuiRoomListReq) {
                this.listener.onGroupCountChanged(TIMEOUT);
            } else if (request instanceof PCS_WeihuiPullSpecialRoomsReq) {
                // roomType is taken from the stored request, so the listener can tell which
                // special-room pull failed.
                this.listener.onGroupBatchUpdate((byte) TIMEOUT, ((PCS_WeihuiPullSpecialRoomsReq) request).roomType, new ArrayList());
            } else if (request instanceof PCS_WeihuiLoginServiceRoomReq) {
                this.listener.onLoginCustomerServiceRoomRes(((PCS_WeihuiLoginServiceRoomReq) request).roomId, (byte) TIMEOUT, 0, 0, 0);
            } else if (request instanceof PullChatRoomUsersReq) {
                // Uses the failure shape of handlePullChatroomUserRes: null collections and false
                // for both flags, with 0 as the first argument.
                this.listener.onGroupFullSync(0, ((PullChatRoomUsersReq) request).roomId, null, null, null, null, false, false);
            } else if (request instanceof PCS_PullChatRoomAdminsReq) {
                PCS_PullChatRoomAdminsReq req = (PCS_PullChatRoomAdminsReq) request;
                // The roomId and iconId from the stored request go to the listener with a null
                // admin list.
                this.listener.onGroupMemberListChanged(TIMEOUT, req.roomId, req.iconId, null);
            } else if (request instanceof PCS_UpdateChatRoomAdminsReq) {
                PCS_UpdateChatRoomAdminsReq req = (PCS_UpdateChatRoomAdminsReq) request;
                this.listener.onChatRoomAdminsUpdated(TIMEOUT, req.roomId, req.iconId, null);
            }
        } catch (RemoteException e) {
            BaseLogger.info(TAG, "timeout callback throws exception", e);
        }
    }

    /**
     * Tells a request's own callback that the request got no answer in time, with result code
     * 13.
     */
    static void failCallback(Object callback) {
        // The first matching instanceof branch wins, and ServiceCallback3 is tested before
        // ServiceCallback. A null callback matches no branch, so nothing is called.
        try {
            if (callback instanceof ServiceCallback3) {
                ((ServiceCallback3) callback).onFailure(TIMEOUT);
            } else if (callback instanceof ServiceCallback) {
                ((ServiceCallback) callback).onFailure(TIMEOUT);
            } else if (callback instanceof GetRoomListListener) {
                ((GetRoomListListener) callback).onFailure(TIMEOUT);
            } else if (callback instanceof ChatRoomInfoCallback) {
                ((ChatRoomInfoCallback) callback).onFailure(TIMEOUT);
            } else if (callback instanceof GetRdRoomUInfoListener) {
                ((GetRdRoomUInfoListener) callback).onFailure(TIMEOUT);
            } else if (callback instanceof PullRdRoomTopicListener) {
                ((PullRdRoomTopicListener) callback).onFailure(TIMEOUT);
            } else if (callback instanceof GetRdRoomFrozenInfoListener) {
                ((GetRdRoomFrozenInfoListener) callback).onFailure(TIMEOUT);
            } else if (callback instanceof GetRdUserAlbumListener) {
                ((GetRdUserAlbumListener) callback).onFailure(TIMEOUT);
            } else if (callback instanceof EventCallback) {
                ((EventCallback) callback).onFailure(TIMEOUT);
            }
        } catch (RemoteException e) {
            BaseLogger.info(TAG, "timeout callback throws exception", e);
        }
    }

    /**
     * resCode 0 delivers roomInfo; any other code goes to onFailure. A missing entry is only
     * logged.
     */
    private void handlePullMyRoomInfoRes(PCS_WeihuiPullMyRoomInfoRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.info(TAG, "handlePullMyRoomInfoRes cannot find request");
                return;
            }
            holder = holder2;
        }
        BaseLogger.info(TAG, "handlePullMyRoomInfoRes result seqId=" + res.seqId + ", resCode=" + res.resCode);
        if (holder.callback instanceof ChatRoomInfoCallback) {
            try {
                ChatRoomInfoCallback callback = (ChatRoomInfoCallback) holder.callback;
                if (res.resCode == 0) {
                    callback.onMyRoomInfo(res.roomInfo);
                } else {
                    callback.onFailure(res.resCode);
                }
                holder.callback = null;
            } catch (RemoteException e) {
                BaseLogger.info(TAG, "ChatRoomInfoCallback callback throws exception", e);
            }
        }
    }

    @Override
    public void onOfflineMessages(int type, List<OfflineMsgRec> messages) {
        // Only records of type 9 are read; other types are ignored. Each record's bytes are parsed
        // as a room invitation in little-endian order.
        if (type == 9) {
            for (OfflineMsgRec data : messages) {
                if (data == null || data.data == null) {
                    BaseLogger.warn(TAG, "ChatRoomShakeHands#onOfflineData null msg");
                } else {
                    ByteBuffer payload = ByteBuffer.wrap(data.data);
                    payload.order(ByteOrder.LITTLE_ENDIAN);
                    PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
                    try {
                        req.unmarshall(payload);
                    } catch (InvalidProtocolData e) {
                        BaseLogger.info(TAG, "parse PCS_WeihuiRoomInviteUserReq failed", e);
                        // A record that fails to parse is logged and skipped, and the loop goes on
                        // with the next record.
                        continue;
                    }
                    // isOffline true suppresses the ack and the listener call; the invite is then
                    // stored unless the repeat guard already knows its seqId.
                    handleRoomInviteUserReq(req, true);
                }
            }
        }
    }

    /**
     * Sent without an answer URI, so no reply is expected. The roomId and transId echo the pushed
     * data being acknowledged.
     */
    private void sendPushAck(long roomId, long transId) {
        PMicStatusPushAck ack = new PMicStatusPushAck();
        ack.roomId = roomId;
        ack.transId = transId;
        ByteBuffer buffer = ProtoCodec.encode(2049667, ack);
        this.sender.send(buffer);
    }

    /**
     * Stores the request, not a callback, in the PendingRequest. The answer reaches the listener's
     * onGroupFullSync rather than any caller callback.
     */
    public void pullPrescribedRoom(int iconID, long roomId, int owner, int groupType) {
        BaseLogger.verbose(TAG, "pullPrescribedRoom roomId = " + roomId);
        int seqId = this.callManager.nextSeqId();
        PullChatRoomUsersReq req = new PullChatRoomUsersReq();
        req.iconId = iconID;
        req.roomId = roomId;
        req.seqId = seqId;
        req.owner = owner;
        req.groupType = groupType;
        PendingRequest holder = new PendingRequest();
        holder.seqId = seqId;
        holder.request = req;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), holder);
        }
        BaseLogger.verbose(TAG, "pullChatroomUser() : req = " + req.toString());
        ByteBuffer byteBuffer = ProtoCodec.encode(8841, req);
        this.sender.send(byteBuffer, 9097);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handlePullChatroomUserRes(PullChatRoomUsersRes res) {
        BaseLogger.verbose(TAG, "handlePullChatroomUser res.seqid=" + res.seqId + ", res.opRes=" + res.opRes);
        PendingRequest holder;
        synchronized (this.pendingCallbacks) {
            int seqId = res.seqId;
            holder = this.pendingCallbacks.remove(Integer.valueOf(seqId));
            if (holder == null) {
                BaseLogger.verbose(TAG, "handlePullChatroomUser cannot find request!!!");
                return;
            }
        }
        BaseLogger.verbose(TAG, "PCS_PullChatRoomUsersRes res = " + res.toString());
        if (holder != null) {
            try {
                // A nonzero opRes gives the listener null collections and false as the success
                // flag. On success each collection is copied into a new ArrayList or HashMap, so
                // later changes to the answer object do not reach the listener. res.flag != 0 is
                // passed in both cases.
                if (res.opRes != 0) {
                    this.listener.onGroupFullSync(0, res.roomId, null, null, null, null, res.flag != 0, false);
                } else {
                    this.listener.onGroupFullSync(0, res.roomId, new ArrayList(res.users), new ArrayList(res.admins), new ArrayList(res.micUsers), new HashMap(res.userAttrs), res.flag != 0, true);
                }
                holder.callback = null;
                holder.request = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the request in the PendingRequest. handlePullChatRoomAdminsRes forwards opRes,
     * roomId, iconId and admins to onGroupMemberListChanged.
     */
    public void pullChatRoomAdmins(int iconID, long roomId) {
        BaseLogger.info(TAG, "pullChatRoomAdmins req");
        int seqId = this.callManager.nextSeqId();
        PCS_PullChatRoomAdminsReq req = new PCS_PullChatRoomAdminsReq();
        req.iconId = iconID;
        req.seqId = seqId;
        req.roomId = roomId;
        PendingRequest holder = new PendingRequest();
        holder.seqId = seqId;
        holder.request = req;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), holder);
        }
        ByteBuffer byteBuffer = ProtoCodec.encode(266633, req);
        this.sender.send(byteBuffer, 266889);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handlePullChatRoomAdminsRes(PCS_PullChatRoomAdminsRes res) {
        BaseLogger.info(TAG, "handle PullChatRoomAdminsRes");
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.info(TAG, "PCS_PullChatRoomAdmins not found request");
                return;
            }
            holder = holder2;
        }
        // After the null return inside the lock this check never fails; delivery proceeds with the
        // removed holder.
        if (holder == null) {
            return;
        }
        try {
            this.listener.onGroupMemberListChanged(res.opRes, res.roomId, res.iconId, res.admins);
            holder.callback = null;
            holder.request = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * upAdmins and downAdmins are stored by reference in the request. The answer's resulting admin
     * list goes to onChatRoomAdminsUpdated.
     */
    public void updateChatRoomAdmins(int iconID, long roomId, List<Integer> upAdmins, List<Integer> downAdmins) {
        BaseLogger.info(TAG, "updateChatRoomAdmins req");
        int seqId = this.callManager.nextSeqId();
        PCS_UpdateChatRoomAdminsReq req = new PCS_UpdateChatRoomAdminsReq();
        req.iconId = iconID;
        req.seqId = seqId;
        req.roomId = roomId;
        req.upAdmins = upAdmins;
        req.downAdmins = downAdmins;
        PendingRequest holder = new PendingRequest();
        holder.seqId = seqId;
        holder.request = req;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), holder);
        }
        ByteBuffer byteBuffer = ProtoCodec.encode(266121, req);
        this.sender.send(byteBuffer, 266377);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handleUpdateChatRoomAdminsRes(PCS_UpdateChatRoomAdminsRes res) {
        PendingRequest holder = null;
        synchronized (this.pendingCallbacks) {
            PendingRequest holder2 = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
            if (holder2 == null) {
                BaseLogger.info(TAG, "PCS_UpdateChatRoomAdmins not found request");
                return;
            }
            holder = holder2;
        }
        if (holder == null) {
            return;
        }
        try {
            this.listener.onChatRoomAdminsUpdated(res.opRes, res.roomId, res.iconId, res.admins);
            holder.callback = null;
            holder.request = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * No pending entry and no timeout are created. The answer on 4745 is only logged by
     * handleChatRoomBroadcastRes. req.uri is set to 79753, the same inner URI that onData's 5001
     * branch hands to handleNewMsg.
     */
    public void broadcast(int iconID, long roomId, boolean isMic, String json) {
        BaseLogger.info(TAG, "broadcast req");
        int seqId = this.callManager.nextSeqId();
        PCS_ChatRoomBroadcastReq req = new PCS_ChatRoomBroadcastReq();
        req.iconId = iconID;
        req.seqId = seqId;
        req.roomId = roomId;
        req.isMic = isMic;
        req.uri = 79753;
        req.json = json;
        ByteBuffer byteBuffer = ProtoCodec.encode(4489, req);
        this.sender.send(byteBuffer, 4745);
    }

    private void handleChatRoomBroadcastRes(PCS_ChatRoomBroadcastRes res) {
        BaseLogger.info(TAG, "handle ChatRoomBroadcastRes");
    }

    private void handleUpdateAdminsNotify(ByteBuffer payload) {
        BaseLogger.info(TAG, "handle ChatRoomUpdateAdminsNotify");
        PCS_ChatRoomUpdateAdminsNotify notify = new PCS_ChatRoomUpdateAdminsNotify();
        try {
            notify.unmarshall(payload);
        } catch (InvalidProtocolData exception) {
            // A decode failure stops here, so the listener never sees a partly filled
            // notification.
            BaseLogger.error(TAG, "chatRoom update notify invalidate ex:" + exception);
            return;
        }
        if (this.listener != null) {
            try {
                this.listener.onGroupListReceived(notify.roomId, notify.admins);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared completion for the join ack and for the leave, rename and kick answers. 200 means
     * success and any other value is passed to onFailure. Callbacks that are not ServiceCallback3
     * are dropped after removal.
     */
    private void handleRandomRoomResult(int reqId, int res, String tag) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(reqId));
        }
        BaseLogger.debug(TAG, "randomroom " + tag + " reqId:" + reqId + ", res:" + res);
        if (pending != null && (pending.callback instanceof ServiceCallback3)) {
            ServiceCallback3 callback = (ServiceCallback3) pending.callback;
            try {
                if (res == 200) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(res);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The room policy string from config maps to the setting byte: "1" gives 1, "0" gives 0, and
     * anything else or null gives 2. Extension entries are kept only for Short keys, and
     * non-String values are sent as "". For example, {1s:"a", 2s:5, "k":"v"} becomes {1:"a",
     * 2:""}.
     */
    public void joinRandomRoom(int originId, int policyId, Map ext, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PJoinRandomGroupReq req = new PJoinRandomGroupReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.appId = this.config.getAppId();
        req.originId = originId;
        req.policyId = policyId;
        String setting = this.config.getRoomPolicy();
        if (setting != null) {
            if ("1".equals(setting)) {
                req.setting = 1;
            } else if ("0".equals(setting)) {
                req.setting = 0;
            } else {
                req.setting = 2;
            }
        } else {
            req.setting = 2;
        }
        if (ext != null) {
            for (Object obk : ext.keySet()) {
                if (obk instanceof Short) {
                    Object value = ext.get(obk);
                    if (value instanceof String) {
                        req.ext.put((Short) obk, (String) value);
                    } else {
                        req.ext.put((Short) obk, "");
                    }
                }
            }
        }
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        BaseLogger.info(TAG, "randomroom joinRandomRoom " + req);
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(699273, req);
        this.sender.send(buf, 699529);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    public void handleJoinRandomRoomAck(PJoinRandomGroupAck ack) {
        BaseLogger.info(TAG, "randomroom handleJoinRandomRoomAck:" + ack.res);
        // The ack's res uses the random-room success code 200.
        handleRandomRoomResult(ack.seqId, ack.res, "handleJoinRandomRoomAck");
    }

    /**
     * users must not be null. Elements that are not Integer are skipped silently, so [1, "x", 3]
     * sends uids 1 and 3.
     */
    public void getRandomRoomUserInfo(long gid, List users, GetRdRoomUInfoListener callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PGetRandomGroupUserInfoReq req = new PGetRandomGroupUserInfoReq();
        req.uid = this.config.getUid();
        req.gid = gid;
        req.seqId = seqId;
        for (Object obk : users) {
            if (obk instanceof Integer) {
                req.uids.add((Integer) obk);
            }
        }
        BaseLogger.debug(TAG, "randomroom  getRandomRoomUserInfo gid:" + gid + ", reqId:" + seqId + ", uids" + users);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(700041, req);
        this.sender.send(buf, 700297);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handleGetRandomRoomUserInfoRes(PGetRandomGroupUserInfoRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.debug(TAG, "randomroom handle getRandomRoomUserInfo Res reqId:" + res.seqId + ", resCode:" + res.resCode + ", gid:" + res.gid + ", info:" + res.infos);
        // resCode 200 delivers gid and infos; any other code goes to onFailure.
        if (pending != null && (pending.callback instanceof GetRdRoomUInfoListener)) {
            GetRdRoomUInfoListener callback = (GetRdRoomUInfoListener) pending.callback;
            try {
                if (res.resCode == 200) {
                    callback.onUserInfo(res.gid, res.infos);
                } else {
                    callback.onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void leaveRandomRoom(long gid, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PLeaveRandomGroupReq req = new PLeaveRandomGroupReq();
        req.uid = this.config.getUid();
        req.gid = gid;
        req.seqId = seqId;
        // Local random-room state is cleared before the request is sent. Dice results, queued
        // events and the tracked id are therefore gone even if the leave later fails.
        this.mRandomRoomId = 0;
        this.randomRoomActive = false;
        this.diceResults.clear();
        this.pendingEvents.clear();
        BaseLogger.info(TAG, "randomroom leaveRandomRoom reqId:" + req.seqId + ", gid:" + req.gid);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(700553, req);
        this.sender.send(buf, 700809);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handleLeaveRandomRoomRes(PLeaveRandomGroupRes res) {
        BaseLogger.info(TAG, "handleLeaveRandomRoomRes " + res.res);
        handleRandomRoomResult(res.seqId, res.res, "handleLeaveRandomRoomRes");
    }

    /**
     * The new name is sent as given; completion goes through handleRandomRoomResult with 200 as
     * success.
     */
    public void updateRandomRoomName(long gid, String groupName, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PUpdateRandomGroupNameReq req = new PUpdateRandomGroupNameReq();
        req.gid = gid;
        req.groupName = groupName;
        req.uid = this.config.getUid();
        req.seqId = seqId;
        BaseLogger.debug(TAG, "randomroom updateRandomRoomName reqId:" + req.seqId + " gid:" + req.gid + " groupName:" + req.groupName);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(701065, req);
        this.sender.send(buf, 701321);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handleUpdateRandomRoomNameRes(PUpdateRandomGroupNameRes res) {
        handleRandomRoomResult(res.seqId, res.res, "handleUpdateRandomRoomNameRes");
    }

    /**
     * req.uid is the current user, who asks to kick; req.kickUid is the target.
     */
    public void kickRandomRoomUser(long gid, int uid, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PKickRandomRoomUserReq req = new PKickRandomRoomUserReq();
        req.gid = gid;
        req.uid = this.config.getUid();
        req.kickUid = uid;
        req.seqId = seqId;
        BaseLogger.debug(TAG, "randomroom kickRandomRoomUser reqId:" + req.seqId + " gid:" + req.gid + " kick:" + req.kickUid);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(701577, req);
        this.sender.send(buf, 701833);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    private void handleKickRandomRoomUserRes(PKickRandomRoomUserRes res) {
        handleRandomRoomResult(res.seqId, res.res, "handleKickRandomRoomUserRes");
    }

    /**
     * allow maps to 200 and refusal to 0. The reply is sent with no answer URI, no pending entry
     * and no timeout.
     */
    public void replyKickRandomRoomUser(long gid, int reqId, boolean allow, ServiceCallback3 callback) throws RemoteException {
        PKickRandomRoomUserReply req = new PKickRandomRoomUserReply();
        req.gid = gid;
        req.uid = this.config.getUid();
        req.reqId = reqId;
        req.res = (short) (allow ? 200 : 0);
        BaseLogger.debug(TAG, "randomroom kickRandomRoomUser reqId:" + req.reqId + " gid:" + req.gid + " res:" + req.res);
        ByteBuffer buf = ProtoCodec.encode(702345, req);
        this.sender.send(buf);
    }

    /**
     * The owner uid reaches ServiceCallback.onSuccess when the answer's res is 200.
     */
    public void getRandomRoomOwner(long gid, ServiceCallback callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PGetRandomRoomOwnerReq req = new PGetRandomRoomOwnerReq();
        req.gid = gid;
        req.uid = this.config.getUid();
        req.seqId = seqId;
        BaseLogger.debug(TAG, "randomroom getRandomRoomOwner reqId:" + req.seqId + " gid:" + req.gid);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(702857, req);
        this.sender.send(buf, 703113);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    public void pullRandomRoomRecmTopic(int count, PullRdRoomTopicListener callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PPullRandomRoomRecmTopicReq req = new PPullRandomRoomRecmTopicReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        // count is narrowed to short, so values above 32767 wrap: 40000 becomes -25536.
        req.randomCnt = (short) count;
        BaseLogger.debug(TAG, "pullRandomRoomRecmTopic uid:" + req.uid + " reqId:" + req.seqId + " randomCnt" + req.randomCnt);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(707465, req);
        this.sender.send(buf, 707721);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    public void handleGetRandomRoomOwnerRes(PGetRandomRoomOwnerRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.debug(TAG, "randomroom  handleGetRandomRoomOwnerRes reqId:" + res.seqId + ", res:" + res.res + ", owner:" + res.owner);
        if (pending != null && (pending.callback instanceof ServiceCallback)) {
            ServiceCallback callback = (ServiceCallback) pending.callback;
            try {
                if (res.res == 200) {
                    callback.onSuccess(res.owner);
                } else {
                    callback.onFailure(res.res);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getRandomRoomFrozenInfo(GetRdRoomFrozenInfoListener callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PGetRandomRoomFrozenInfoReq req = new PGetRandomRoomFrozenInfoReq();
        req.seqId = seqId;
        BaseLogger.debug(TAG, "randomroom getRandomRoomFrozenInfo reqId:" + req.seqId);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer buf = ProtoCodec.encode(706185, req);
        this.sender.send(buf, 706441);
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Every matched answer goes to onFrozenInfo, whatever its status; there is no failure branch.
     */
    public void handleGetRandomRoomFrozenInfoRes(PGetRandomRoomFrozenInfoRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.debug(TAG, "randomroom  handleGetRandomRoomFrozenInfoRes reqId:" + res.seqId + ", sts:" + res.status + ", now:" + res.now + ", expireTime:" + res.expireTime + ", frozenLength:" + res.frozenLength);
        if (pending != null && (pending.callback instanceof GetRdRoomFrozenInfoListener)) {
            GetRdRoomFrozenInfoListener callback = (GetRdRoomFrozenInfoListener) pending.callback;
            try {
                callback.onFrozenInfo(res.status, res.now, res.expireTime, res.frozenLength);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both conditions are needed: a nonzero tracked id and the active flag set by
     * setRandomRoomActivityInvisible.
     */
    private boolean isInRandomRoom() {
        return this.mRandomRoomId != 0 && this.randomRoomActive;
    }

    /**
     * Stores both values as given. Passing id 0 makes isInRandomRoom false whatever v is.
     */
    public void setRandomRoomActivityInvisible(long id, boolean v) {
        BaseLogger.debug(TAG, "setIsRandomChatRoomActivityInvisible r:" + id + " v:" + v);
        this.mRandomRoomId = id;
        this.randomRoomActive = v;
    }

    /**
     * An empty queue returns null without checking id. Otherwise the queue is emptied either way:
     * a matching id returns its events newest first, and any other id discards them and returns
     * null.
     */
    public List<RandomChatRoomEvent> getNotInRoomActivityEvents(long id) {
        if (this.pendingEvents.isEmpty()) {
            return null;
        }
        List<RandomChatRoomEvent> events;
        if (id != this.mRandomRoomId) {
            BaseLogger.debug(TAG, "getNotInRoomActivityEvent:" + id + " not equal: " + this.mRandomRoomId);
            events = null;
            this.pendingEvents.clear();
        } else {
            events = new ArrayList();
            Iterator it = this.pendingEvents.iterator();
            while (it.hasNext()) {
                events.add((RandomChatRoomEvent) it.next());
            }
            this.pendingEvents.clear();
        }
        return events;
    }

    /**
     * For the tracked room this returns a copy, so callers cannot change diceResults, and unlike
     * the event queue the stored results stay. Any other id clears the stored results and returns
     * null.
     */
    public Map<Integer, Short> getNotInRoomDiceResults(long id) {
        Map<Integer, Short> map;
        if (id != this.mRandomRoomId) {
            BaseLogger.debug(TAG, "getNotInRoomDiceResults:" + id + " not equal: " + this.mRandomRoomId);
            this.diceResults.clear();
            map = null;
        } else {
            map = new HashMap(this.diceResults);
        }
        return map;
    }

    /**
     * Active uids go into group 0 and inactive ones into group 1; both arrays must not be null.
     * flag is always 0. The timeout is posted before sending here, after the entry is stored.
     */
    public void sendRandomRoomActiveData(long gid, int[] activeUids, int[] inactiveUids, ServiceCallback callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PRandomRoomActiveReq req = new PRandomRoomActiveReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.gid = gid;
        req.flag = 0;
        PRandomRoomActiveReq.UidGroup activeGroup = new PRandomRoomActiveReq.UidGroup();
        for (int uid : activeUids) {
            activeGroup.uids.add(Integer.valueOf(uid));
        }
        req.groups.put(Integer.valueOf(0), activeGroup);
        PRandomRoomActiveReq.UidGroup inactiveGroup = new PRandomRoomActiveReq.UidGroup();
        for (int uid2 : inactiveUids) {
            inactiveGroup.uids.add(Integer.valueOf(uid2));
        }
        req.groups.put(Integer.valueOf(1), inactiveGroup);
        BaseLogger.debug(TAG, "randomroom  sendRandomRoomActiveData seq:" + (((long) seqId) & 4294967295L) + " " + req);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        this.sender.send(ProtoCodec.encode(715913, req), 716169);
    }

    private void handleRandomRoomActiveRes(PRandomRoomActiveRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.info(TAG, "handleRandomRoomActiveRes reqId:" + (((long) res.seqId) & 4294967295L) + ", code:" + res.code + ", uid:" + (4294967295L & ((long) res.uid)));
        // A matched ServiceCallback receives the answer's code through onSuccess whatever that
        // code is; otherwise the seqId is only logged as unmatched.
        if (pending != null && (pending.callback instanceof ServiceCallback)) {
            try {
                ((ServiceCallback) pending.callback).onSuccess(res.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.warn("lorlator-group", "[GroupManager]response return for seqId(" + (((long) res.seqId) & 4294967295L) + ") not find. [" + pending + "]");
        }
    }

    /**
     * Requests the album of any user: req.uid is the uid argument, not the current user's.
     */
    public void getRandomRoomUserAlbum(int uid, GetRdUserAlbumListener callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PGetRdRoomUserAlbumReq req = new PGetRdRoomUserAlbumReq();
        req.uid = uid;
        req.seqId = seqId;
        BaseLogger.debug(TAG, "randomroom  getRandomRoomUserAlbum seq:" + (((long) seqId) & 4294967295L) + " " + req);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        this.sender.send(ProtoCodec.encode(742685, req), 742941);
    }

    private void handleRandomRoomUserAlbumRes(PGetRdRoomUserAlbumRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.info(TAG, "handleRandomRoomUserAlbumRes reqId:" + (((long) res.seqId) & 4294967295L) + ", uid:" + (((long) res.uid) & 4294967295L) + ", opRes" + (((long) res.opRes) & 4294967295L) + ", photos" + res.photos);
        if (pending != null && (pending.callback instanceof GetRdUserAlbumListener)) {
            try {
                GetRdUserAlbumListener callback = (GetRdUserAlbumListener) pending.callback;
                // opRes 0 delivers the photos; any other value goes to onFailure.
                if (res.opRes == 0) {
                    callback.onAlbum(res.photos);
                } else {
                    callback.onFailure(res.opRes);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.warn("lorlator-group", "[GroupManager]response return for seqId(" + (((long) res.seqId) & 4294967295L) + ") not find. [" + pending + "]");
        }
    }

    /**
     * On success the callback receives the answer's createTime.
     */
    public void addRandomRoomUserAlbum(String photoUrl, ServiceCallback callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PAddRdRoomUserAlbumReq req = new PAddRdRoomUserAlbumReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.photoUrl = photoUrl;
        BaseLogger.debug(TAG, "randomroom  addRandomRoomUserAlbum seq:" + (((long) seqId) & 4294967295L) + " " + req);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        this.sender.send(ProtoCodec.encode(743197, req), 743453);
    }

    private void handleAddRandomRoomUserAlbumRes(PAddRdRoomUserAlbumRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.info(TAG, "handleAddRandomRoomUserAlbumRes reqId:" + (((long) res.seqId) & 4294967295L) + ", uid:" + (((long) res.uid) & 4294967295L) + ", opRes" + (((long) res.opRes) & 4294967295L) + ", createtime" + res.createTime);
        if (pending != null && (pending.callback instanceof ServiceCallback)) {
            try {
                ServiceCallback callback = (ServiceCallback) pending.callback;
                if (res.opRes == 0) {
                    callback.onSuccess(res.createTime);
                } else {
                    callback.onFailure(res.opRes);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.warn("lorlator-group", "[GroupManager]response return for seqId(" + (((long) res.seqId) & 4294967295L) + ") not find. [" + pending + "]");
        }
    }

    /**
     * The photo is identified only by photoId; the answer completes a ServiceCallback3 with opRes
     * 0 as success.
     */
    public void removeRandomRoomUserAlbum(int photoId, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PRemoveRdRoomUserAlbumReq req = new PRemoveRdRoomUserAlbumReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.photoId = photoId;
        BaseLogger.debug(TAG, "randomroom  removeRandomRoomUserAlbum seq:" + (((long) seqId) & 4294967295L) + " " + req);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        this.sender.send(ProtoCodec.encode(743709, req), 743965);
    }

    private void handleRemoveRandomRoomUserAlbumRes(PRemoveRdRoomUserAlbumRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.info(TAG, "handleRemoveRandomRoomUserAlbumRes reqId:" + (((long) res.seqId) & 4294967295L) + ", uid:" + (((long) res.uid) & 4294967295L) + ", opRes" + (((long) res.opRes) & 4294967295L));
        if (pending != null && (pending.callback instanceof ServiceCallback3)) {
            try {
                ServiceCallback3 callback = (ServiceCallback3) pending.callback;
                if (res.opRes == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(res.opRes);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.warn("lorlator-group", "[GroupManager]response return for seqId(" + (((long) res.seqId) & 4294967295L) + ") not find. [" + pending + "]");
        }
    }

    /**
     * Both photoId and the new URL are sent; the answer is handled like the remove answer, with
     * opRes 0 as success.
     */
    public void updateRandomRoomUserAlbum(int photoId, String photoUrl, ServiceCallback3 callback) throws RemoteException {
        int seqId = this.callManager.nextSeqId();
        PUpdateRdRoomUserAlbumReq req = new PUpdateRdRoomUserAlbumReq();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.photoId = photoId;
        req.photoUrl = photoUrl;
        BaseLogger.debug(TAG, "randomroom  updateRandomRoomUserAlbum seq:" + (((long) seqId) & 4294967295L) + " " + req);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seqId = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seqId), pendingReq);
        }
        this.handler.postDelayed(new PendingCallbackTimeout(this, seqId), NetworkTimeouts.DEFAULT_TIMEOUT);
        this.sender.send(ProtoCodec.encode(744221, req), 744477);
    }

    private void handleUpdateRandomRoomUserAlbumRes(PUpdateRdRoomUserAlbumRes res) {
        PendingRequest pending;
        synchronized (this.pendingCallbacks) {
            pending = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.info(TAG, "handleUpdateRandomRoomUserAlbumRes reqId:" + (((long) res.seqId) & 4294967295L) + ", uid:" + (((long) res.uid) & 4294967295L) + ", opRes" + (((long) res.opRes) & 4294967295L));
        if (pending != null && (pending.callback instanceof ServiceCallback3)) {
            try {
                ServiceCallback3 callback = (ServiceCallback3) pending.callback;
                if (res.opRes == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(res.opRes);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            BaseLogger.warn("lorlator-group", "[GroupManager]response return for seqId(" + (((long) res.seqId) & 4294967295L) + ") not find. [" + pending + "]");
        }
    }

    /**
     * The seqId comes from a sessionManager entry rather than from callManager. Types 1 to 5
     * choose the operation applied to the request. Any other type calls onFailure(9) when a
     * callback was given and returns before anything is registered or sent.
     */
    public void forbidRoomUser(long gid, int toUid, int type, ServiceCallback3 callback) {
        RequestManager.EntryInfoResult pendService = this.sessionManager.newEntry();
        pendService.callback = callback;
        PForbidRoomUserReq req = new PForbidRoomUserReq();
        req.seqId = pendService.seqId;
        req.gid = gid;
        req.opUid = this.config.getUid();
        req.toUid = toUid;
        switch (type) {
            case 1:
                req.forbidTextChat();
                break;
            case 2:
                req.allowTextChat();
                break;
            case 3:
                req.addToBlackList();
                break;
            case 4:
                req.removeFromBlackList();
                break;
            case 5:
                req.kickOut();
                break;
            default:
                BaseLogger.error(TAG, "forbidRoomUser unknown type:" + type);
                if (callback != null) {
                    try {
                        callback.onFailure(9);
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
        // The entry is registered with a SessionRequestTimeout before the request is sent.
        this.sessionManager.register(pendService, new SessionRequestTimeout());
        this.sender.send(ProtoCodec.encode(2055817, req), 2056073);
    }

    private void handleForbidRoomUserRes(GroupGidSeqFlagPacket res) {
        // sessionManager.find locates the entry by the answer's seqId. Only a ServiceCallback3 is
        // told: onSuccess for resCode 0 and onFailure with the code otherwise.
        RequestManager.EntryInfoResult pendService = this.sessionManager.find(res.seqId);
        if (pendService != null && (pendService.callback instanceof ServiceCallback3)) {
            if (res.resCode == 0) {
                try {
                    ((ServiceCallback3) pendService.callback).onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ((ServiceCallback3) pendService.callback).onFailure(res.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void handleNotifyUserForbidTextChat(RoomUserRecord rec) {
        // When the record names the current user, a ChatRoomUserRecord copy with result 0 is sent
        // back before the listener is told.
        if (rec.uid == this.config.getUid()) {
            ChatRoomUserRecord record = new ChatRoomUserRecord();
            record.gid = rec.gid;
            record.uid = rec.uid;
            record.operator = rec.operator;
            record.timestamp = rec.timestamp;
            record.result = 0;
            this.sender.send(ProtoCodec.encode(2057609, record));
        }
        BaseLogger.info(TAG, "handleNotifyUserForbidTextChat:" + rec.gid + "," + (4294967295L & ((long) rec.uid)) + "," + rec.op);
        if (this.listener != null) {
            try {
                // op 1 maps to forbidden true and op 2 to false; any other op is only logged.
                if (rec.op == 1) {
                    this.listener.onRoomUserTextChatForbidden(rec.gid, rec.uid, true);
                } else if (rec.op == 2) {
                    this.listener.onRoomUserTextChatForbidden(rec.gid, rec.uid, false);
                } else {
                    BaseLogger.error(TAG, "handleNotifyUserForbidTextChat unknown op:" + rec.op);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pullRoomBlackList(long roomId, int type, EventCallback callback) {
        RequestManager.EntryInfoResult pendService = this.sessionManager.newEntry();
        pendService.callback = callback;
        PullRoomBlackListReq req = new PullRoomBlackListReq();
        req.roomId = roomId;
        req.seqId = pendService.seqId;
        req.uid = this.config.getUid();
        // Only types 1 and 2 are accepted. Any other type returns before registering or sending,
        // and the callback is never called.
        if (type == 1) {
            req.type = 1;
        } else if (type == 2) {
            req.type = 2;
        } else {
            BaseLogger.error(TAG, "pullRoomBlackList unknown type:" + type);
            return;
        }
        this.sessionManager.register(pendService, new SessionRequestTimeout());
        this.sender.send(ProtoCodec.encode(2056841, req), 2057097);
    }

    private void handlePullRoomBlackListRes(GroupMemberStatePacket res) {
        RequestManager.EntryInfoResult pendService = this.sessionManager.find(res.seqId);
        if (pendService != null && (pendService.callback instanceof EventCallback)) {
            if (res.resCode == 0) {
                // Only the keys of members are passed on. The array is sized to members.size(), so
                // every key gets a slot, filled in the map's iteration order starting at index 0.
                int[] uids = new int[res.members.size()];
                int i = 0;
                for (Integer uid : res.members.keySet()) {
                    int nextIndex = i + 1;
                    uids[i] = uid.intValue();
                    i = nextIndex;
                }
                try {
                    ((EventCallback) pendService.callback).onSuccess(uids);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // A nonzero resCode goes to the EventCallback's onFailure unchanged.
                try {
                    ((EventCallback) pendService.callback).onFailure(res.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}

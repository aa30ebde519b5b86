package sg.bigo.drarimex.sdk.module.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.group.GroupEventListener;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.module.group.SearchGroupListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.BatchInviteFansForRoom;
import sg.bigo.drarimex.sdk.protocol.chatroom.BatchInviteFansForRoomRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.GetRoomStatusReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.GetRoomStatusRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.GroupExtensionReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.GroupExtensionRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.LoginRoomReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.LoginRoomRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.LoginServiceRoomRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicStatusReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicStatusRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatusListRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.MyRoomInfoRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.PUpdateGroupExtension;
import sg.bigo.drarimex.sdk.protocol.chatroom.PUpdateGroupExtensionRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.PullChatRoomAdmin;
import sg.bigo.drarimex.sdk.protocol.chatroom.PullRoomListReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.PullRoomListRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.PullSpecialRoomsReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomAttrUpdateReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomAttrUpdateRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomBatchInviteReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomEventRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomIntListInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomInviteReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomInviteRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomListPushRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomMemberListReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.RoomUidBatch;
import sg.bigo.drarimex.sdk.protocol.chatroom.SearchRoomReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.SearchRoomRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomListRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.UserMicReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.UserMicRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.AvailableReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.GroupSeqMap;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.IntPair;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.IntTripleResult;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.KickReplyReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.PhotoInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomIntQuadResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomIntReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomIntTripleReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomLongIntReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomLongSetReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomPhotoListResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomRoomCodeRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomRoomEvent;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomStringIntReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomStringListResp;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomStringLongReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RandomUserInfoReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RoomOwnerQuery;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RoomOwnerRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.RoomShortNotify;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.StringRequest;
import sg.bigo.drarimex.sdk.protocol.codec.LongListPacket;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.groupchat.PullChatRoomUsersReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.PullChatRoomUsersRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.RoomInfoMapRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.SubscribeGroupCallReq;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

/**
 * Sends the chat-room and random-room requests and hands every answer to the listener or to the
 * callback the caller gave. Requests with a callback, or with a listener event on failure, wait in
 * pendingCallbacks under their seqId until their answer or their timeout takes them out.
 */
public class ChatRoomRequestManager implements PacketListener {
    /**
     * The log tag for everything in this class.
     */
    static final String TAG = "xhalo-chatroom";
    /** The code the listener and callbacks get when no answer came in time. */
    static final int TIMEOUT = 13;
    /** The invitation type of a chat-room invitation. */
    private static final int INVITE_TYPE_ROOM = 9;

    private final Connection connection;
    private final AppConfig config;
    private final Context context;
    private final GroupManager seqSource;
    private final GroupEventListener listener;
    final PushRouter mReporter;
    private BroadcastListener broadcastListener;
    /**
     * Every timeout is posted to this handler and runs on its thread.
     */
    private final Handler handler = ThreadHandlers.getReqHandler();
    /**
     * Guarded by its own lock. An entry lives from addPending until its answer or its timeout
     * removes it, and whichever comes second finds nothing.
     */
    final HashMap<Integer, PendingRequest> pendingCallbacks = new HashMap<Integer, PendingRequest>();

    /** The random room the screens are in, and whether they show it. */
    private long randomRoomId;
    /**
     * randomRoomId, randomRoomActive, pendingEvents and diceResults are all read and written under
     * the pendingEvents lock.
     */
    private boolean randomRoomActive;
    private final List<RandomChatRoomEvent> pendingEvents = new ArrayList<RandomChatRoomEvent>();
    private final HashMap<Integer, Short> diceResults = new HashMap<Integer, Short>();

    /** A request waiting for its answer: what was asked (request) and who gets the answer. */
    static class PendingRequest {
        int seqId;
        Object callback;
        Object request;
        /** The operation, one of the OP_ values; it picks the listener event of a timeout. */
        int op;
        long roomId;
    }

    /**
     * An OP_OTHER request's timeout reaches only its callback; no listener event goes out.
     */
    private static final int OP_OTHER = 0;
    private static final int OP_LOGIN = 1;
    private static final int OP_LOGOUT = 2;
    private static final int OP_MIC_STATUS = 3;
    private static final int OP_SUBSCRIBE_MIC = 4;
    private static final int OP_CANCEL_SUBSCRIBE_MIC = 5;
    private static final int OP_ATTR = 6;
    private static final int OP_TOPIC_SET = 7;
    private static final int OP_TOPIC_GET = 8;
    private static final int OP_KICK = 9;
    private static final int OP_ADMINS_PULL = 10;
    private static final int OP_ADMINS_UPDATE = 11;
    private static final int OP_ROOM_USERS = 12;
    private static final int OP_CREATE = 13;
    private static final int OP_MIC_OPERATE = 14;
    private static final int OP_SPECIAL_ROOMS = 15;
    private static final int OP_SERVICE_ROOM = 16;

    public ChatRoomRequestManager(Connection connection, AppConfig config, Context context, GroupManager seqSource,
            GroupEventListener listener, PushRouter reporter) {
        this.connection = connection;
        this.config = config;
        this.context = context;
        this.seqSource = seqSource;
        this.listener = listener;
        this.mReporter = reporter;
        // onData sees only the uris registered here. An answer or push uri added to dispatch must
        // also be added to this list, or it never arrives.
        int[] uris = {256649, 260233, 257161, 525699, 526211, 257673, 258185, 259209, 262537, 263049, 263305,
                266377, 266889, 9097, 258697, 699529, 700809, 701321, 701833, 707721, 742941, 743453, 743965, 744477,
                259721, 261257, 261769, 265865, 264329, 263817, 267401, 267913, 2049155, 2054019, 2054275, 2048643,
                703113, 716169, 5001, 2049411};
        for (int uri : uris) {
            connection.registerHandler(uri, this);
        }
    }

    public void setBroadcastListener(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    /**
     * The entry is stored before the packet is sent, so an answer that comes at once still finds
     * it. A repeated seqId replaces the earlier entry, whose callback then never hears back.
     */
    private PendingRequest addPending(int seqId, int op, long roomId, Object request, Object callback) {
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.op = op;
        pr.roomId = roomId;
        pr.request = request;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seqId, pr);
        }
        return pr;
    }

    private PendingRequest removePending(int seqId) {
        synchronized (pendingCallbacks) {
            return pendingCallbacks.remove(seqId);
        }
    }

    /** Sends a request and starts its timeout; the timeout is reported as TIMEOUT. */
    private void send(int uri, Marshallable req, int resUri, PendingRequest pr) {
        connection.send(ProtoUtil.protoToByteBuffer(uri, req), resUri);
        if (pr != null) {
            // The timeout holds only the seqId. If the answer has already removed the entry,
            // onTimeout returns without doing anything.
            handler.postDelayed(new RequestTimeout(this, pr.seqId), Timeouts.REQUEST_TIMEOUT);
        }
    }

    private int nextSeq() {
        return seqSource.nextSeqId();
    }

    /** Creates a chat room with the name (256393 / 256649). */
    public void createChatRoom(String name) {
        StringRequest req = new StringRequest();
        req.uid = config.uid();
        req.seq = nextSeq();
        req.topic = name;
        // The room id is not known before the answer, so the entry holds 0, and a timeout reports
        // room 0.
        send(256393, req, 256649, addPending(req.seq, OP_CREATE, 0, req, null));
    }

    /** Logs into a chat room (259465 / 259721). */
    public void loginRoom(long roomId, String password, byte flag, int timestamp) {
        LoginRoomReq req = new LoginRoomReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.password = password;
        req.flag = flag;
        req.inviteTimestamp = timestamp;
        send(259465, req, 259721, addPending(req.seqId, OP_LOGIN, roomId, req, null));
    }

    /** Logs out of a chat room (259977 / 260233). */
    public void logoutChatRoom(long roomId) {
        PullChatRoomAdmin req = new PullChatRoomAdmin();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        send(259977, req, 260233, addPending(req.seqId, OP_LOGOUT, roomId, req, null));
    }

    /** Pulls the mic seats of a chat room (2048899 / 2049155). */
    public void pullChatRoomMicStatus(long roomId) {
        MicStatusReq req = new MicStatusReq();
        req.seqId = nextSeq();
        req.roomId = roomId;
        // param carries this user's uid here but the mic flag in the two subscription requests.
        req.param = config.uid();
        send(2048899, req, 2049155, addPending(req.seqId, OP_MIC_STATUS, roomId, req, null));
    }

    /** Subscribes to the mic seat changes of a chat room (2049923, acknowledged on 2054019). */
    public void subscribeMicStatus(long roomId, int micFlag) {
        MicStatusReq req = new MicStatusReq();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.param = micFlag;
        send(2049923, req, 2054019, addPending(req.seqId, OP_SUBSCRIBE_MIC, roomId, req, null));
    }

    /** Ends the subscription to the mic seat changes (2050179, acknowledged on 2054275). */
    public void cancelSubscribeMicStatus(long roomId, int micFlag) {
        MicStatusReq req = new MicStatusReq();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.param = micFlag;
        // OP_CANCEL_SUBSCRIBE_MIC has no case in onTimeout, so its timeout is only logged.
        send(2050179, req, 2054275, addPending(req.seqId, OP_CANCEL_SUBSCRIBE_MIC, roomId, req, null));
    }

    /** Asks for the room this user owns (261001 / 261257). */
    public void getMyRoom(GetMyRoomListener callback) {
        IntPair req = new IntPair();
        req.uid = config.uid();
        req.seq = nextSeq();
        send(261001, req, 261257, addPending(req.seq, OP_OTHER, 0, req, callback));
    }

    /** Pulls a page of rooms near a place (257929 / 258185). */
    public void applyRoomConfig(int longitude, int latitude, int skipNum, short fetchCount, short roomFlag,
            int areaCode, GetRoomListListener callback) {
        PullRoomListReq req = new PullRoomListReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.longitude = longitude;
        req.latitude = latitude;
        req.skipNum = skipNum;
        req.fetchCount = fetchCount;
        req.roomFlag = roomFlag;
        req.areaCode = areaCode;
        send(257929, req, 258185, addPending(req.seqId, OP_OTHER, 0, req, callback));
    }

    /** Takes a mic seat, leaves it or invites someone to it (2048387 / 2048643). */
    public void setMemberPermissions(long roomId, short seatNum, short op, int inviteeUid) {
        UserMicReq req = new UserMicReq();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.uid = config.uid();
        req.seatNum = seatNum;
        req.opType = op;
        req.inviteeUid = inviteeUid;
        send(2048387, req, 2048643, addPending(req.seqId, OP_MIC_OPERATE, roomId, req, null));
    }

    /** Kicks users out of a chat room (260489 / 260745). */
    public void setMemberRole(long roomId, List<Integer> uids) {
        RoomMemberListReq req = new RoomMemberListReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        // The uids are kept in the stored request so that a timeout can report which users the
        // kick was for.
        req.userIds.addAll(uids);
        send(260489, req, 260745, addPending(req.seqId, OP_KICK, roomId, req, null));
    }

    /** Changes one attribute of a chat room (256905 / 257161). */
    public void setMemberNote(long roomId, int type, String value) {
        RoomAttrUpdateReq req = new RoomAttrUpdateReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        // The type is narrowed to short. The same attrs map is handed to the listener by both the
        // answer and the timeout.
        req.attrs.put((short) type, value);
        send(256905, req, 257161, addPending(req.seqId, OP_ATTR, roomId, req, null));
    }

    /** Sets the topic of a chat room (525443 / 525699). */
    public void setGroupNotice(long roomId, String topic) {
        PUpdateGroupExtension req = new PUpdateGroupExtension();
        req.gid = roomId;
        req.seqId = nextSeq();
        req.extension = topic;
        send(525443, req, 525699, addPending(req.seqId, OP_TOPIC_SET, roomId, req, null));
    }

    /** Asks for the topic of a chat room (525955 / 526211). */
    public void joinGroup(long roomId) {
        GroupExtensionReq req = new GroupExtensionReq();
        req.gid = roomId;
        req.seqId = nextSeq();
        send(525955, req, 526211, addPending(req.seqId, OP_TOPIC_GET, roomId, req, null));
    }

    /** Asks how many friends are in rooms now (257417 / 257673). */
    public void setServiceListener(IIntResultListener callback) {
        IntPair req = new IntPair();
        req.uid = config.uid();
        req.seq = nextSeq();
        send(257417, req, 257673, addPending(req.seq, OP_OTHER, 0, req, callback));
    }

    /** Pulls the infos of the given rooms (258953 / 259209). */
    public void setLongIdsCallback(long[] roomIds, GetRoomListListener callback) {
        LongListPacket req = new LongListPacket();
        req.first = config.uid();
        req.second = nextSeq();
        for (long roomId : roomIds) {
            req.items.add(roomId);
        }
        send(258953, req, 259209, addPending(req.second, OP_OTHER, 0, req, callback));
    }

    /** Invites a user into a chat room with a text (261513 / 261769). */
    public void sendRoomMessage(int toUid, long roomId, String content, IIntResultListener callback) {
        RoomInviteReq req = new RoomInviteReq();
        req.fromUid = config.uid();
        req.toUid = toUid;
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.inviteType = INVITE_TYPE_ROOM;
        // A null text is sent as an empty string.
        req.msg = content == null ? "" : content;
        // Stored before the send. The timeout is an InviteTimeoutTask carrying the invite's
        // details, not a RequestTimeout.
        addPending(req.seqId, OP_OTHER, roomId, req, callback);
        connection.send(ProtoUtil.protoToByteBuffer(261513, req), 261769);
        handler.postDelayed(new InviteTimeoutTask(this, req.seqId, toUid, roomId, content), Timeouts.REQUEST_TIMEOUT);
    }

    /** Searches rooms by a key (258441 / 258697); no one waits for the rooms found. */
    public void setLocalOption(String key, short count) {
        // With no callback, the found rooms only reach the log in dispatch.
        searchRoom(key, count, null);
    }

    /** Searches rooms by a key (258441 / 258697); the rooms found go to the callback. */
    public void searchRoom(String key, short count, SearchGroupListener callback) {
        AppLog.i(TAG, "searchRoom key=" + key + " count=" + count);
        SearchRoomReq req = new SearchRoomReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.key = key;
        req.count = count;
        send(258441, req, 258697, addPending(req.seqId, OP_OTHER, 0, req, callback));
    }

    /** Subscribes to the pushed room list (262281 / 262537). */
    public void reset() {
        IntPair req = new IntPair();
        req.uid = config.uid();
        req.seq = nextSeq();
        send(262281, req, 262537, addPending(req.seq, OP_OTHER, 0, req, null));
    }

    /** Ends the room list subscription (262793 / 263049). */
    public void clearCache() {
        IntPair req = new IntPair();
        req.uid = config.uid();
        req.seq = nextSeq();
        send(262793, req, 263049, addPending(req.seq, OP_OTHER, 0, req, null));
    }

    /** Pulls a page of special rooms of a type (264073 / 264329). */
    public void sendSignal(byte roomType, long pos, short pageSize) {
        PullSpecialRoomsReq req = new PullSpecialRoomsReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomType = roomType;
        req.pos = pos;
        req.pageSize = pageSize;
        send(264073, req, 264329, addPending(req.seqId, OP_SPECIAL_ROOMS, 0, req, null));
    }

    /** Logs into a customer service room (263561 / 263817). */
    public void updateMember(long roomId, String password, byte flag, int timestamp) {
        LoginRoomReq req = new LoginRoomReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.password = password;
        req.flag = flag;
        req.inviteTimestamp = timestamp;
        send(263561, req, 263817, addPending(req.seqId, OP_SERVICE_ROOM, roomId, req, null));
    }

    /** Invites several users into a chat room (265609 / 265865). */
    public void sendRoomInvites(int[] toUids, long roomId, String content, ServiceCallback callback) {
        RoomBatchInviteReq req = new RoomBatchInviteReq();
        req.uid = config.uid();
        for (int toUid : toUids) {
            req.toUids.add(toUid);
        }
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.inviteType = INVITE_TYPE_ROOM;
        // A null text is sent as an empty string.
        req.msg = content == null ? "" : content;
        send(265609, req, 265865, addPending(req.seqId, OP_OTHER, roomId, req, callback));
    }

    /** Pulls a page of a chat room's users (8841 / 9097). */
    public void replyRoomInvite(int iconId, long roomId, int lastUid, int number) {
        PullChatRoomUsersReq req = new PullChatRoomUsersReq();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        req.lastUid = lastUid;
        req.number = number;
        send(8841, req, 9097, addPending(req.seqId, OP_ROOM_USERS, roomId, req, null));
    }

    /** Pulls the admins of a chat room (266633 / 266889). */
    public void cancelRoomInvite(int iconId, long roomId) {
        PullChatRoomAdmin req = new PullChatRoomAdmin();
        req.uid = config.uid();
        req.seqId = nextSeq();
        req.roomId = roomId;
        // No listener waits here. The iconId travels in the callback field so the answer and the
        // timeout can hand it to the listener.
        PendingRequest pr = addPending(req.seqId, OP_ADMINS_PULL, roomId, req, null);
        pr.callback = iconId;
        send(266633, req, 266889, pr);
    }

    /** Adds and removes admins of a chat room (266121 / 266377). */
    public void updateRoomMembers(int iconId, long roomId, List<Integer> upAdmins, List<Integer> downAdmins) {
        RoomUidBatch req = new RoomUidBatch();
        req.seqId = nextSeq();
        // extraInt carries the iconId back to both the answer and the timeout.
        req.extraInt = iconId;
        req.roomId = roomId;
        req.uidList = new ArrayList<Integer>(upAdmins);
        req.fanUidList = new ArrayList<Integer>(downAdmins);
        send(266121, req, 266377, addPending(req.seqId, OP_ADMINS_UPDATE, roomId, req, null));
    }

    /** Joins a random room with the given attributes (699273, acknowledged on 699529). */
    public void setRoomUsers(Map attrs, ServiceCallback callback) {
        RandomUserInfoReq req = new RandomUserInfoReq();
        req.seqNo = nextSeq();
        req.reqId = config.uid();
        if (attrs != null) {
            for (Object e : attrs.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                // Keys must be Short and values String, or the casts throw ClassCastException
                // before anything is sent.
                req.ext.put((Short) entry.getKey(), (String) entry.getValue());
            }
        }
        send(699273, req, 699529, addPending(req.seqNo, OP_OTHER, 0, req, callback));
    }

    /** Asks for the infos of some users in a random room (700041 / 700297). */
    public void getRoomUserInfos(long gid, List users, GetRdRoomUInfoListener callback) {
        RandomLongSetReq req = new RandomLongSetReq();
        req.seqNo = nextSeq();
        // In these random-room requests, this user's uid goes in roomId and the room id in
        // timestamp.
        req.roomId = config.uid();
        req.timestamp = gid;
        req.userIds = new HashSet<Integer>();
        for (Object uid : users) {
            // Every element must be an Integer. Duplicate uids collapse in the set.
            req.userIds.add((Integer) uid);
        }
        // Stored before the send. The timeout is a RandomRoomUserInfoTimeoutTask, not a
        // RequestTimeout.
        addPending(req.seqNo, OP_OTHER, gid, req, callback);
        connection.send(ProtoUtil.protoToByteBuffer(700041, req), 700297);
        handler.postDelayed(new RandomRoomUserInfoTimeoutTask(this, req.seqNo), Timeouts.REQUEST_TIMEOUT);
    }

    /** Leaves a random room (700553 / 700809). */
    public void closeRoom(long gid, ServiceCallback callback) {
        RandomLongIntReq req = new RandomLongIntReq();
        req.seqNo = nextSeq();
        req.roomId = config.uid();
        req.timestamp = gid;
        // Stored before the send. The timeout is a LeaveRandomRoomTimeoutTask, not a
        // RequestTimeout.
        addPending(req.seqNo, OP_OTHER, gid, req, callback);
        connection.send(ProtoUtil.protoToByteBuffer(700553, req), 700809);
        handler.postDelayed(new LeaveRandomRoomTimeoutTask(this, req.seqNo), Timeouts.REQUEST_TIMEOUT);
    }

    /** Renames a random room (701065 / 701321). */
    public void updateRoomName(long gid, String name, ServiceCallback callback) {
        RandomStringLongReq req = new RandomStringLongReq();
        req.seqNo = nextSeq();
        req.roomId = config.uid();
        req.text = name;
        req.timestamp = gid;
        send(701065, req, 701321, addPending(req.seqNo, OP_OTHER, gid, req, callback));
    }

    /** Asks to kick a user out of a random room (701577 / 701833). */
    public void setRoomOption(long gid, int uid, ServiceCallback callback) {
        SubscribeGroupCallReq req = new SubscribeGroupCallReq();
        req.gid = gid;
        req.seqId = nextSeq();
        req.uid = uid;
        send(701577, req, 701833, addPending(req.seqId, OP_OTHER, gid, req, callback));
    }

    /** Answers a kick request of another member of a random room (702345; there is no answer). */
    public void setRoomSwitch(long gid, int reqId, boolean allow, ServiceCallback callback) {
        KickReplyReq req = new KickReplyReq();
        req.gid = gid;
        req.uid = config.uid();
        req.reqId = reqId;
        // 200 allows the kick and 0 refuses it. The request has no seq and nothing is stored, so
        // no answer or timeout follows.
        req.res = (short) (allow ? 200 : 0);
        connection.send(ProtoUtil.protoToByteBuffer(702345, req));
    }

    /** Asks who owns a random room (702857 / 703113). */
    public void queryRoomState(long gid, IIntResultListener callback) {
        RoomOwnerQuery req = new RoomOwnerQuery();
        req.gid = gid;
        req.uid = config.uid();
        req.seqId = nextSeq();
        send(702857, req, 703113, addPending(req.seqId, OP_OTHER, gid, req, callback));
    }

    /** Asks whether and how long this user is frozen out of random rooms (706185 / 706441). */
    public void getRandomRoomFrozenInfo(GetRdRoomFrozenInfoListener callback) {
        RandomIntReq req = new RandomIntReq();
        req.reqId = nextSeq();
        PendingRequest pr = addPending(req.reqId, OP_OTHER, 0, req, callback);
        AppLog.w(TAG, "getRandomRoomFrozenInfo: no message for answer uri 706441");
        send(706185, req, 706441, pr);
    }

    /** Pulls the recommended random-room topics (707465 / 707721). */
    public void setRoomStateListener(int count, IRoomStateListener callback) {
        RoomShortNotify req = new RoomShortNotify();
        req.uid = config.uid();
        req.seq = nextSeq();
        // The count is narrowed to short, so a value above 32767 wraps; 40000 goes out as -25536.
        req.type = (short) count;
        send(707465, req, 707721, addPending(req.seq, OP_OTHER, 0, req, callback));
    }

    /** Remembers the random room the screens show and whether it is in the foreground. */
    public void setRoomForeground(long roomId, boolean active) {
        AppLog.d(TAG, "setRandomRoomActivityInvisible room:" + roomId + " active:" + active);
        // The room id and its visibility change together under the lock, so readers never see one
        // without the other.
        synchronized (pendingEvents) {
            randomRoomId = roomId;
            randomRoomActive = active;
        }
    }

    /**
     * Hands over the events queued for the room while its screen was away and empties the queue;
     * null when nothing is queued, or for a room other than the current one (whose queue is then
     * dropped).
     */
    public List<RandomChatRoomEvent> getRandomRoomEvents(long roomId) {
        synchronized (pendingEvents) {
            // An empty queue gives null without looking at the room.
            if (pendingEvents.isEmpty()) {
                return null;
            }
            // A room other than the current one gets null, and the queue is still emptied below.
            List<RandomChatRoomEvent> events = roomId == randomRoomId ? new ArrayList<RandomChatRoomEvent>(pendingEvents)
                    : null;
            pendingEvents.clear();
            return events;
        }
    }

    /** A copy of the dice results of the current room; null (and the cache dropped) for another. */
    public Map<Integer, Short> getRoomUserMap(long roomId) {
        // Uses the same lock as the room id it compares against.
        synchronized (pendingEvents) {
            // Asking for another room throws away the cached results.
            if (roomId != randomRoomId) {
                diceResults.clear();
                return null;
            }
            return new HashMap<Integer, Short>(diceResults);
        }
    }

    /** Reports which members of a random room are active (715913 / 716169). */
    public void setRoomMembers(long gid, int[] activeUids, int[] inactiveUids, IIntResultListener callback) {
        GroupSeqMap req = new GroupSeqMap();
        req.uid = config.uid();
        req.seq = nextSeq();
        req.gid = gid;
        // Key 0 holds the active uids and key 1 the inactive ones.
        req.groups.put(0, toIntegerList(activeUids));
        req.groups.put(1, toIntegerList(inactiveUids));
        send(715913, req, 716169, addPending(req.seq, OP_OTHER, gid, req, callback));
    }

    /** Pulls the photo album of a user (742685 / 742941). */
    public void getUserAlbum(int uid, GetRdUserAlbumListener callback) {
        IntPair req = new IntPair();
        // This request carries the album owner's uid, which need not be this user's.
        req.uid = uid;
        req.seq = nextSeq();
        send(742685, req, 742941, addPending(req.seq, OP_OTHER, 0, req, callback));
    }

    /** Adds a photo to this user's album (743197 / 743453); the answer carries the photo id. */
    public void queryByName(String photoUrl, IIntResultListener callback) {
        StringRequest req = new StringRequest();
        req.uid = config.uid();
        req.seq = nextSeq();
        req.topic = photoUrl;
        send(743197, req, 743453, addPending(req.seq, OP_OTHER, 0, req, callback));
    }

    /** Removes a photo from this user's album (743709 / 743965). */
    public void removeRoomItem(int photoId, ServiceCallback callback) {
        RandomIntTripleReq req = new RandomIntTripleReq();
        req.seqNo = nextSeq();
        req.roomId = config.uid();
        // The photo id travels in the uid field, and this user's uid in roomId.
        req.uid = photoId;
        send(743709, req, 743965, addPending(req.seqNo, OP_OTHER, 0, req, callback));
    }

    /** Replaces a photo of this user's album (744221 / 744477). */
    public void updateRoomItem(int photoId, String photoUrl, ServiceCallback callback) {
        RandomStringIntReq req = new RandomStringIntReq();
        req.seqNo = nextSeq();
        req.roomId = config.uid();
        // The photo id travels in the count field.
        req.count = photoId;
        req.text = photoUrl;
        send(744221, req, 744477, addPending(req.seqNo, OP_OTHER, 0, req, callback));
    }

    /**
     * Asks how long until an operation on a room is allowed, type 2 its renaming (267657 / 267913);
     * the answer's times go to the callback.
     */
    public void fetchRoomEvents(int uid, long roomId, int type, ChatRoomEventListener callback) {
        // The owner's uid and the room id travel in owner and gid, and the type in op.
        GetRoomStatusReq req = new GetRoomStatusReq();
        req.seqId = nextSeq();
        req.owner = uid;
        req.gid = roomId;
        req.op = type;
        send(267657, req, 267913, addPending(req.seqId, OP_OTHER, roomId, req, callback));
    }

    /**
     * Invites this user's fans into a room with a text (267145 / 267401): the inviter's name, the
     * room, its name, the text and one more int.
     */
    public void sendRoomReport(String tag, long roomId, String owner, String data, int reason, ServiceCallback callback) {
        BatchInviteFansForRoom req = new BatchInviteFansForRoom();
        req.seqId = nextSeq();
        req.nickName = tag;
        req.roomId = roomId;
        req.roomName = owner;
        req.msg = data;
        req.extraInt = reason;
        send(267145, req, 267401, addPending(req.seqId, OP_OTHER, roomId, req, callback));
    }

    /** The room the screens now show (0 for none); events of other rooms queue up. */
    public void exitRoom(long roomId) {
        // Room 0 means no room is shown, so it is stored as inactive.
        setRoomForeground(roomId, roomId != 0);
    }

    /** Pulls the info of one room again and hands it to the listener as a one-room list. */
    public void refreshRoom(long roomId) {
        // The null callback makes the 259209 answer go to listener.onRoomListEvent instead.
        setLongIdsCallback(new long[] {roomId}, null);
    }

    /** Offline records of type 10 may carry room invitations sent while this user was away. */
    public void onOfflineData(int result, List<Record> records) {
        AppLog.d(TAG, "onOfflineData result=" + result + " count=" + (records == null ? 0 : records.size()));
    }

    /**
     * The timeout of a request: its callback or the listener gets TIMEOUT, in the form the answer
     * would have had.
     */
    void onTimeout(int seqId) {
        // Removal decides the race with the answer. If the answer already took the entry, nothing
        // is reported twice.
        PendingRequest pr = removePending(seqId);
        if (pr == null) {
            return;
        }
        // Printed unsigned, so a seqId of -1 shows as 4294967295.
        AppLog.w(TAG, "request timeout seqId:" + (seqId & 0xffffffffL) + " op:" + pr.op);
        try {
            // At most one branch runs. An Integer callback, as for the admins pull, matches none
            // of them.
            if (pr.callback instanceof ServiceCallback) {
                ((ServiceCallback) pr.callback).onFailure(TIMEOUT);
            } else if (pr.callback instanceof IIntResultListener) {
                ((IIntResultListener) pr.callback).onFailure(TIMEOUT);
            } else if (pr.callback instanceof GetRoomListListener) {
                ((GetRoomListListener) pr.callback).onResultCode(TIMEOUT);
            } else if (pr.callback instanceof GetMyRoomListener) {
                ((GetMyRoomListener) pr.callback).onResultCode(TIMEOUT);
            } else if (pr.callback instanceof GetRdRoomFrozenInfoListener) {
                ((GetRdRoomFrozenInfoListener) pr.callback).onResultCode(TIMEOUT);
            } else if (pr.callback instanceof IRoomStateListener) {
                ((IRoomStateListener) pr.callback).onResultCode(TIMEOUT);
            } else if (pr.callback instanceof GetRdUserAlbumListener) {
                ((GetRdUserAlbumListener) pr.callback).onResultCode(TIMEOUT);
            } else if (pr.callback instanceof SearchGroupListener) {
                ((SearchGroupListener) pr.callback).onSearchResult((byte) TIMEOUT, new ArrayList<RoomInfo>());
            }
            // With no listener, only the callback above has been told.
            if (listener == null) {
                return;
            }
            // The listener event follows the callback. Ops without a case here, OP_OTHER and
            // OP_CANCEL_SUBSCRIBE_MIC, end at the callback.
            switch (pr.op) {
                case OP_LOGIN:
                    listener.onByteFlagsEvent((byte) TIMEOUT, false, (byte) 0, false, (byte) 0);
                    break;
                case OP_LOGOUT:
                    listener.onLongByteEvent(pr.roomId, (byte) TIMEOUT);
                    break;
                case OP_MIC_STATUS:
                    listener.onLongByteMapEvent(pr.roomId, (byte) TIMEOUT, new HashMap());
                    break;
                case OP_SUBSCRIBE_MIC:
                    listener.onGroupByteUpdated(pr.roomId, (byte) TIMEOUT);
                    break;
                case OP_ATTR:
                    // The attributes come from the stored request, and the next-modify time is 0.
                    listener.onLongByteMapLongEvent(pr.roomId, (byte) TIMEOUT, ((RoomAttrUpdateReq) pr.request).attrs, 0L);
                    break;
                case OP_TOPIC_SET:
                    listener.onGroupStateChanged(pr.roomId, TIMEOUT);
                    break;
                case OP_TOPIC_GET:
                    listener.onLongIntStringEvent(pr.roomId, TIMEOUT, null);
                    break;
                case OP_KICK:
                    listener.onLongByteArrayEvent(pr.roomId, (byte) TIMEOUT,
                            toIntArray(((RoomMemberListReq) pr.request).userIds));
                    break;
                case OP_CREATE:
                    // The room was never created, so the room id and the extra value are 0.
                    listener.onLongByteIntEvent(0L, (byte) TIMEOUT, 0);
                    break;
                case OP_MIC_OPERATE:
                    UserMicReq mic = (UserMicReq) pr.request;
                    // Seat, operation and invitee come from the stored request, so the screen
                    // knows which action failed.
                    listener.onLongByteTripleEvent(pr.roomId, (byte) TIMEOUT, mic.seatNum, mic.opType, mic.inviteeUid);
                    break;
                case OP_SPECIAL_ROOMS:
                    listener.onByteListEvent((byte) TIMEOUT, ((PullSpecialRoomsReq) pr.request).roomType, new ArrayList());
                    break;
                case OP_SERVICE_ROOM:
                    listener.onGroupMediaUpdated(pr.roomId, (byte) TIMEOUT, 0, 0, 0);
                    break;
                case OP_ROOM_USERS:
                    listener.onGroupListsEvent(TIMEOUT, pr.roomId, null, null, null, false, false);
                    break;
                case OP_ADMINS_PULL:
                    listener.onMemberListUpdated(TIMEOUT, pr.roomId, 0, null);
                    break;
                case OP_ADMINS_UPDATE:
                    // extraInt holds the iconId the caller gave.
                    listener.onMemberListEvent(TIMEOUT, pr.roomId, ((RoomUidBatch) pr.request).extraInt, null);
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            // A callback that throws also skips the listener event that would have followed it.
            AppLog.e(TAG, "timeout callback throws exception", e);
        }
    }

    private static int[] toIntArray(List<Integer> list) {
        // Each element is unboxed, so a null element throws NullPointerException.
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    private static GroupSeqMap.IntegerList toIntegerList(int[] values) {
        GroupSeqMap.IntegerList list = new GroupSeqMap.IntegerList();
        for (int value : values) {
            list.values.add(value);
        }
        return list;
    }

    /**
     * Only InvalidProtocolData becomes false. The caller then drops the packet and leaves its
     * entry for the timeout.
     */
    private static boolean decode(Marshallable msg, ByteBuffer data) {
        try {
            msg.unmarshall(data);
            return true;
        } catch (InvalidProtocolData e) {
            AppLog.e(TAG, "unmarshal " + msg.getClass().getSimpleName() + " fail", e);
            return false;
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // Every answer is read little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // The broadcast copy is taken before the header is skipped, so that listener gets the
        // whole packet. The same packet is still dispatched below.
        if (broadcastListener != null && uri == 263305) {
            // duplicate() does not keep the byte order, so the order is set again on the copy.
            // Reading the copy does not move data's position.
            broadcastListener.onBroadcastData(uri, data.duplicate().order(ByteOrder.LITTLE_ENDIAN));
        }
        if (withHeader) {
            // The header is skipped only when the connection says it is there; dispatch expects
            // the body.
            ProtoUtil.skipHeader(data);
        }
        try {
            dispatch(uri, data);
        } catch (RemoteException e) {
            AppLog.e(TAG, "chat room callback throws exception uri=" + uri, e);
        }
    }

    private void dispatch(int uri, ByteBuffer data) throws RemoteException {
        switch (uri) {
            case 5001: {
                // A room broadcast: room, sender, the sender's stamp, the inner uri and the message;
                // room chat (79753) reaches the room's screens as the sender's message bytes.
                try {
                    // The room id is read only to skip it.
                    data.getLong();
                    int senderId = data.getInt();
                    // The sender's stamp is read only to skip it.
                    data.getInt();
                    int inner = data.getInt();
                    byte[] message = ProtoUtil.unMarshallByteArray(data);
                    if (inner == 79753 && listener != null) {
                        listener.onBytesEvent(senderId, message);
                    }
                } catch (BufferUnderflowException | InvalidProtocolData e) {
                    AppLog.e(TAG, "unmarshal room broadcast fail", e);
                }
                break;
            }
            case 256649: {
                // create room: result code, seq, room id and one more int
                RandomRoomEvent res = new RandomRoomEvent();
                // decode runs first, so removePending is reached only for a good packet, and it
                // runs before the listener check. The entry is therefore cleared even when no
                // listener is set. An unknown seq, for example one that has already timed out,
                // gives no event.
                if (decode(res, data) && removePending(res.seq) != null && listener != null) {
                    listener.onLongByteIntEvent(res.roomId, (byte) res.code, res.extra);
                }
                break;
            }
            case 259721: {
                LoginRoomRes res = new LoginRoomRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    // Being in the room's group counts only in a group's room (type 2).
                    listener.onByteFlagsEvent((byte) res.opRes, res.ownerInRoom == 1, res.roomType,
                            res.roomType == 2 && res.imInGroup == 1, res.singMode);
                }
                break;
            }
            case 263817: {
                LoginServiceRoomRes res = new LoginServiceRoomRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onGroupMediaUpdated(res.roomId, res.opRes, res.owner, res.sid, res.userCount);
                }
                break;
            }
            case 2049155: {
                MicUserStatusListRes res = new MicUserStatusListRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onLongByteMapEvent(res.roomId, (byte) res.resCode, res.micStatus);
                }
                break;
            }
            case 2049411: {
                // The seats' push: those changed and all of them, its time and flags.
                MicStatusRes res = new MicStatusRes();
                // A push has no waiting request, so no seq is looked up.
                if (decode(res, data) && listener != null) {
                    listener.onLongTwoMapsEvent(res.roomId, res.micUsers, res.speakers, res.timestamp, res.flags);
                }
                break;
            }
            case 2054019: {
                RoomEventRes res = new RoomEventRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onGroupByteUpdated(res.roomId, res.resCode);
                }
                break;
            }
            case 2054275: {
                // The end of a subscription is only taken off the waiting requests.
                RoomEventRes res = new RoomEventRes();
                // Only the removal matters here: it stops the timeout from reporting.
                if (decode(res, data) && removePending(res.seqId) != null) {
                    AppLog.i(TAG, "cancelSubscribeMicStatus result roomId=" + res.roomId + " res=" + res.resCode);
                }
                break;
            }
            case 2048643: {
                UserMicRes res = new UserMicRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && listener != null) {
                    // The invitee comes from the stored request.
                    listener.onLongByteTripleEvent(res.roomId, res.opRes, res.seatNum, res.opType,
                            ((UserMicReq) pr.request).inviteeUid);
                }
                break;
            }
            case 261257: {
                MyRoomInfoRes res = new MyRoomInfoRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof GetMyRoomListener) {
                    // A successful answer reaches the callback as a one-room list, and a failure
                    // only as its code.
                    if (res.resCode == 0) {
                        List<RoomInfo> rooms = new ArrayList<RoomInfo>();
                        rooms.add(res.roomInfo);
                        ((GetMyRoomListener) pr.callback).onRoomListReceived(rooms);
                    } else {
                        ((GetMyRoomListener) pr.callback).onResultCode(res.resCode);
                    }
                }
                break;
            }
            case 261769: {
                RoomInviteRes res = new RoomInviteRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof IIntResultListener) {
                    if (res.resCode == 0) {
                        ((IIntResultListener) pr.callback).onSuccess(res.resCode);
                    } else {
                        ((IIntResultListener) pr.callback).onFailure(res.resCode);
                    }
                }
                break;
            }
            case 265865:
            case 267401: {
                // A batch invitation answers with its seq and result, the fans' one with the room too.
                int seqId;
                int code;
                // Both answers reach the same ServiceCallback; only the message that carries the
                // seq and code differs.
                if (uri == 265865) {
                    RoomInviteRes res = new RoomInviteRes();
                    if (!decode(res, data)) {
                        break;
                    }
                    seqId = res.seqId;
                    code = res.resCode;
                } else {
                    BatchInviteFansForRoomRes res = new BatchInviteFansForRoomRes();
                    if (!decode(res, data)) {
                        break;
                    }
                    seqId = res.seqId;
                    code = res.code;
                }
                PendingRequest pr = removePending(seqId);
                // A callback of another type means the entry is dropped without a word.
                if (pr != null && pr.callback instanceof ServiceCallback) {
                    if (code == 0) {
                        ((ServiceCallback) pr.callback).onSuccess();
                    } else {
                        ((ServiceCallback) pr.callback).onFailure(code);
                    }
                }
                break;
            }
            case 264329: {
                SpecialRoomListRes res = new SpecialRoomListRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && listener != null) {
                    // The room type comes from the stored request.
                    listener.onByteListEvent(res.resCode, ((PullSpecialRoomsReq) pr.request).roomType, res.specialRooms);
                }
                break;
            }
            case 267913: {
                GetRoomStatusRes res = new GetRoomStatusRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof ChatRoomEventListener) {
                    ((ChatRoomEventListener) pr.callback).onMicStatusChanged(res.timespan, res.howLong, res.leftTime,
                            res.status, res.resCode);
                }
                break;
            }
            case 703113: {
                RoomOwnerRes res = new RoomOwnerRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof IIntResultListener) {
                    if (res.res == 0) {
                        ((IIntResultListener) pr.callback).onSuccess(res.owner);
                    } else {
                        ((IIntResultListener) pr.callback).onFailure(res.res);
                    }
                }
                break;
            }
            case 716169: {
                // The room's activity state goes to the callback.
                RandomRoomCodeRes res = new RandomRoomCodeRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof IIntResultListener) {
                    ((IIntResultListener) pr.callback).onSuccess(res.code);
                }
                break;
            }
            case 260233: {
                sg.bigo.drarimex.sdk.protocol.userinfo.StatusRes res = new sg.bigo.drarimex.sdk.protocol.userinfo.StatusRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && listener != null) {
                    // The room id comes from the stored request.
                    listener.onLongByteEvent(pr.roomId, res.resCode);
                }
                break;
            }
            case 257161: {
                RoomAttrUpdateRes res = new RoomAttrUpdateRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && listener != null) {
                    listener.onLongByteMapLongEvent(res.roomId, res.resCode, ((RoomAttrUpdateReq) pr.request).attrs,
                            res.nextModifyTime);
                }
                break;
            }
            case 525699: {
                PUpdateGroupExtensionRes res = new PUpdateGroupExtensionRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onGroupStateChanged(res.gid, res.resCode);
                }
                break;
            }
            case 526211: {
                GroupExtensionRes res = new GroupExtensionRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onLongIntStringEvent(res.gid, res.resCode, res.extension);
                }
                break;
            }
            case 257673: {
                IntTripleResult res = new IntTripleResult();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seq);
                if (pr != null && pr.callback instanceof IIntResultListener) {
                    ((IIntResultListener) pr.callback).onSuccess(res.extra);
                }
                break;
            }
            case 258185: {
                PullRoomListRes res = new PullRoomListRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null && pr.callback instanceof GetRoomListListener) {
                    if (res.resCode == 0) {
                        ((GetRoomListListener) pr.callback).onRoomList(res.roomInfos, res.resCode, res.total);
                    } else {
                        ((GetRoomListListener) pr.callback).onResultCode(res.resCode);
                    }
                }
                break;
            }
            case 259209: {
                RoomInfoMapRes res = new RoomInfoMapRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr == null) {
                    break;
                }
                // The rooms follow the map's iteration order, and an empty map gives an empty
                // list.
                List<RoomInfo> rooms = new ArrayList<RoomInfo>(res.roomInfos.values());
                // A caller's listener gets the status as its code and a total of 0.
                if (pr.callback instanceof GetRoomListListener) {
                    ((GetRoomListListener) pr.callback).onRoomList(rooms, res.status, 0);
                } else if (listener != null) {
                    // A refresh without a caller goes to the listener as a room list.
                    listener.onRoomListEvent(res.status, rooms);
                }
                break;
            }
            case 258697: {
                SearchRoomRes res = new SearchRoomRes();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr != null) {
                    // The seq is printed unsigned.
                    AppLog.i(TAG, "searchRoom result seqId=" + (res.seqId & 0xffffffffL) + ", opRes=" + res.opRes
                            + ", rooms=" + res.roomInfos.size());
                }
                // Without a callback, as from setLocalOption, the rooms found are dropped after
                // logging.
                if (pr != null && pr.callback instanceof SearchGroupListener) {
                    ((SearchGroupListener) pr.callback).onSearchResult((byte) res.opRes, res.roomInfos);
                }
                break;
            }
            case 262537:
            case 263049: {
                AvailableReq res = new AvailableReq();
                if (decode(res, data) && removePending(res.seq) != null && listener != null) {
                    // 262537 answers the subscription and 263049 its end. Both pass 0.
                    if (uri == 262537) {
                        listener.onCountChanged(0);
                    } else {
                        listener.onCountUpdated(0);
                    }
                }
                break;
            }
            case 263305: {
                RoomListPushRes res = new RoomListPushRes();
                if (decode(res, data) && listener != null) {
                    listener.onRoomListEvent(res.resCode, res.roomInfos);
                }
                break;
            }
            case 266377:
            case 266889: {
                RoomIntListInfo res = new RoomIntListInfo();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqId);
                if (pr == null || listener == null) {
                    break;
                }
                // For the admins update the iconId is in the request's extraInt; for the pull it
                // is the Integer in callback. Otherwise it is 0.
                int iconId = pr.request instanceof RoomUidBatch ? ((RoomUidBatch) pr.request).extraInt
                        : (pr.callback instanceof Integer ? (Integer) pr.callback : 0);
                if (uri == 266889) {
                    listener.onMemberListUpdated(res.flag, res.roomId, iconId, res.uids);
                } else {
                    listener.onMemberListEvent(res.flag, res.roomId, iconId, res.uids);
                }
                break;
            }
            case 9097: {
                PullChatRoomUsersRes res = new PullChatRoomUsersRes();
                if (decode(res, data) && removePending(res.seqId) != null && listener != null) {
                    listener.onGroupListsEvent(res.opRes, res.roomId, res.ownerUsers, res.micUsers, res.normalUsers,
                            res.isEnd != 0, true);
                }
                break;
            }
            case 699529: {
                // The join request was taken; the room itself is announced by the join result push.
                AvailableReq ack = new AvailableReq();
                if (!decode(ack, data)) {
                    break;
                }
                PendingRequest pr = removePending(ack.seq);
                // The ack alone counts as success; it has no result code.
                if (pr != null && pr.callback instanceof ServiceCallback) {
                    ((ServiceCallback) pr.callback).onSuccess();
                }
                break;
            }
            case 700809:
            case 701321:
            case 701833: {
                // All three answers share this form. Any decoded answer counts as success, since
                // no result code is read.
                AvailableReq res = new AvailableReq();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seq);
                if (pr != null && pr.callback instanceof ServiceCallback) {
                    ((ServiceCallback) pr.callback).onSuccess();
                }
                break;
            }
            case 707721: {
                RandomStringListResp res = new RandomStringListResp();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqNo);
                if (pr != null && pr.callback instanceof IRoomStateListener) {
                    ((IRoomStateListener) pr.callback).onTopics(new ArrayList<String>(res.items));
                }
                break;
            }
            case 742941: {
                RandomPhotoListResp res = new RandomPhotoListResp();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seqNo);
                if (pr != null && pr.callback instanceof GetRdUserAlbumListener) {
                    if (res.status == 0) {
                        ((GetRdUserAlbumListener) pr.callback).onUserAlbum(new ArrayList<PhotoInfo>(res.photos));
                    } else {
                        ((GetRdUserAlbumListener) pr.callback).onResultCode(res.status);
                    }
                }
                break;
            }
            case 743453: {
                // seq, then the result code and the new photo's id
                RandomIntQuadResp res = new RandomIntQuadResp();
                if (!decode(res, data)) {
                    break;
                }
                // second is the seq, third the result code and fourth the new photo's id.
                PendingRequest pr = removePending(res.second);
                if (pr != null && pr.callback instanceof IIntResultListener) {
                    if (res.third == 0) {
                        ((IIntResultListener) pr.callback).onSuccess(res.fourth);
                    } else {
                        ((IIntResultListener) pr.callback).onFailure(res.third);
                    }
                }
                break;
            }
            case 743965:
            case 744477: {
                IntTripleResult res = new IntTripleResult();
                if (!decode(res, data)) {
                    break;
                }
                PendingRequest pr = removePending(res.seq);
                if (pr != null && pr.callback instanceof ServiceCallback) {
                    if (res.code == 0) {
                        ((ServiceCallback) pr.callback).onSuccess();
                    } else {
                        ((ServiceCallback) pr.callback).onFailure(res.code);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /** Runs onTimeout for one request. */
    private static final class RequestTimeout implements Runnable {
        private final ChatRoomRequestManager manager;
        private final int seqId;

        RequestTimeout(ChatRoomRequestManager manager, int seqId) {
            this.manager = manager;
            this.seqId = seqId;
        }

        @Override
        public void run() {
            // Does nothing if the answer already removed the request.
            manager.onTimeout(seqId);
        }
    }
}

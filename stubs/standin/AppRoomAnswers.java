// Stands in for the chat-room servers on the app's own sessions: its rooms, mic seats and random rooms in memory.
package standin;

import java.nio.ByteBuffer;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeMicStatusAck;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeWeihuiRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_CancelSubscribeWeihuiRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_ChatRoomGetMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeMicStatusAck;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeMicStatusReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeWeihuiRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_SubscribeWeihuiRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomInfosReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomInfosRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomListReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiPullRoomListRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiUpdateRoomAttrReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiUpdateRoomAttrRes;
import com.yy.sdk.protocol.chatroom.random.GetDynamicRoomReq;
import com.yy.sdk.protocol.chatroom.random.GetDynamicRoomRes;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomUserCountReq;
import com.yy.sdk.protocol.chatroom.random.GetRandomRoomUserCountRes;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomReq;
import com.yy.sdk.protocol.chatroom.random.GetTopicRoomRes;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomFrozenInfoReq;
import com.yy.sdk.protocol.chatroom.random.PGetRandomRoomFrozenInfoRes;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupAck;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupReq;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupRes;
import com.yy.sdk.protocol.chatroom.random.RandomRoomAvailableReq;
import com.yy.sdk.protocol.chatroom.random.RandomRoomAvailableRes;

/**
 * The app's own chat rooms, answered on the app's sessions in the app's layouts from the rooms the
 * module's handlers keep (RoomAnswers): making the user's room (one a user), the room list (the
 * recommended page holds every room; friends' rooms are not kept, so none), the rooms asked for,
 * the list subscription, renaming, the mic seats and their subscription, invitations (passed on to
 * the invitee), and random rooms: no one is frozen out, they are open, a join places the user in
 * the random room being filled (a new one when there is none or it is full) with the users
 * waiting there. No scheduled or topic rooms are kept. Login, logout, "my room", seat operations,
 * room chat and the room's media group and channel come in the module's bytes and share its
 * handlers.
 */
final class AppRoomAnswers {
    static final int URI_INVITE = 261513;
    static final int URI_INVITE_RES = 261769;
    static final int URI_DYNAMIC_ROOMS = 1128841;
    static final int URI_DYNAMIC_ROOMS_RES = 1129097;
    static final int URI_TOPIC_ROOMS = 1129353;
    static final int URI_TOPIC_ROOMS_RES = 1129609;
    static final int URI_FROZEN = 706185;
    static final int URI_FROZEN_RES = 706441;
    static final int URI_RANDOM_COUNT = 703881;
    static final int URI_RANDOM_COUNT_RES = 704137;
    static final int URI_RANDOM_OPEN = 715401;
    static final int URI_RANDOM_OPEN_RES = 715657;
    static final int URI_RANDOM_JOIN = 699273;
    static final int URI_RANDOM_JOIN_ACK = 699529;
    static final int URI_RANDOM_JOIN_RES = 699785;
    /** The list kinds of PCS_WeihuiPullRoomListReq: friends' rooms (0) and the recommended (1). */
    static final short PULL_RECOMMENDED = 1;
    /** Random-room answers' success. */
    static final int RES_RANDOM_OK = 200;
    /** Random rooms open to the user: any code but 0. */
    static final int RANDOM_OPEN = 1;

    private final RoomAnswers rooms;
    /** The random room being filled: its members are the users waiting in it. */
    private RoomAnswers.Room filling;

    private AppRoomAnswers(RoomAnswers rooms) {
        this.rooms = rooms;
    }

    static void register(StandInServer server, RoomAnswers rooms) {
        AppRoomAnswers app = new AppRoomAnswers(rooms);
        server.on(RoomAnswers.URI_CREATE_ROOM, app::create);
        server.on(RoomAnswers.URI_MY_ROOM, rooms::myRoom);
        server.on(RoomAnswers.URI_PULL_ROOMS, app::pullRooms);
        server.on(RoomAnswers.URI_ROOM_INFOS, app::roomInfos);
        server.on(RoomAnswers.URI_LIST_SUBSCRIBE, app::listSubscribe);
        server.on(RoomAnswers.URI_LIST_UNSUBSCRIBE, app::listUnsubscribe);
        server.on(RoomAnswers.URI_LOGIN_ROOM, rooms::loginRoom);
        server.on(RoomAnswers.URI_LOGOUT_ROOM, rooms::logoutRoom);
        server.on(RoomAnswers.URI_UPDATE_ATTR, app::updateAttr);
        server.on(RoomAnswers.URI_MIC_STATUS, app::micStatus);
        server.on(RoomAnswers.URI_SUBSCRIBE_MIC, (from, body) -> app.micSubscription(from, body,
                RoomAnswers.URI_SUBSCRIBE_MIC_RES, new PCS_SubscribeMicStatusAck()));
        server.on(RoomAnswers.URI_CANCEL_SUBSCRIBE_MIC, (from, body) -> app.micSubscription(from, body,
                RoomAnswers.URI_CANCEL_SUBSCRIBE_MIC_RES, new PCS_CancelSubscribeMicStatusAck()));
        server.on(RoomAnswers.URI_MIC_OPERATE, rooms::micOperate);
        server.on(RoomAnswers.URI_ROOM_MESSAGE, rooms::roomMessage);
        server.on(RoomAnswers.URI_JOIN_MEDIA_GROUP, rooms::joinMediaGroup);
        server.on(RoomAnswers.URI_LEAVE_MEDIA_GROUP, rooms::leaveMediaGroup);
        server.on(RoomAnswers.URI_JOIN_MEDIA_CHANNEL, rooms::joinMediaChannel);
        server.on(RoomAnswers.URI_LEAVE_MEDIA_CHANNEL, rooms::leaveMediaChannel);
        server.on(URI_INVITE, app::invite);
        server.on(URI_DYNAMIC_ROOMS, app::dynamicRooms);
        server.on(URI_TOPIC_ROOMS, app::topicRooms);
        server.on(URI_FROZEN, app::frozen);
        server.on(URI_RANDOM_COUNT, app::randomCount);
        server.on(URI_RANDOM_OPEN, app::randomOpen);
        server.on(URI_RANDOM_JOIN, app::joinRandom);
    }

    static void send(Peer to, int uri, Marshallable m) {
        ChatAnswers.send(to, uri, m);
    }

    /** A kept room as the app's RoomInfo. */
    private static RoomInfo info(RoomAnswers.Room room) {
        RoomInfo info = new RoomInfo();
        info.roomId = room.id;
        info.sid = room.sid();
        info.ownerUid = room.owner;
        info.roomName = room.name;
        info.userCount = room.members.size();
        info.timeStamp = room.createdAt;
        info.tag = "";
        return info;
    }

    /** The user's own room, made unless the user has one (PCS_WeihuiCreateChatRoomReq) → PCS_WeihuiCreateChatRoomRes. */
    private void create(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiCreateChatRoomReq req = new PCS_WeihuiCreateChatRoomReq();
        req.unmarshall(body);
        RoomAnswers.Room room = rooms.ownOrNewRoom(from.uid(), req.roomName);
        PCS_WeihuiCreateChatRoomRes res = new PCS_WeihuiCreateChatRoomRes();
        res.seqId = req.seqId;
        res.roomId = room.id;
        res.sid = room.sid();
        send(from, RoomAnswers.URI_CREATE_ROOM_RES, res);
    }

    /** The recommended page: the rooms there are, up to the number asked; friends' rooms: none (PCS_WeihuiPullRoomListReq). */
    private void pullRooms(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiPullRoomListReq req = new PCS_WeihuiPullRoomListReq();
        req.unmarshall(body);
        PCS_WeihuiPullRoomListRes res = new PCS_WeihuiPullRoomListRes();
        res.seqId = req.seqId;
        if (req.pullType == PULL_RECOMMENDED) {
            res.recommend = 1;
            synchronized (rooms) {
                for (RoomAnswers.Room room : rooms.rooms.values()) {
                    if (!room.random && res.roomInfos.size() < req.num) {
                        res.roomInfos.add(info(room));
                    }
                }
            }
        }
        send(from, RoomAnswers.URI_PULL_ROOMS_RES, res);
    }

    /** The asked rooms that exist (PCS_WeihuiPullRoomInfosReq) → PCS_WeihuiPullRoomInfosRes. */
    private void roomInfos(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiPullRoomInfosReq req = new PCS_WeihuiPullRoomInfosReq();
        req.unmarshall(body);
        PCS_WeihuiPullRoomInfosRes res = new PCS_WeihuiPullRoomInfosRes();
        res.seqId = req.seqId;
        synchronized (rooms) {
            for (long roomId : req.roomIds) {
                if (rooms.rooms.containsKey(roomId)) {
                    res.roomInfos.add(info(rooms.rooms.get(roomId)));
                }
            }
        }
        send(from, RoomAnswers.URI_ROOM_INFOS_RES, res);
    }

    /** Subscribing to the room list's counts: taken, nothing is pushed (PCS_SubscribeWeihuiRoomListReq) → status 0. */
    private void listSubscribe(Peer from, ByteBuffer body) throws Exception {
        PCS_SubscribeWeihuiRoomListReq req = new PCS_SubscribeWeihuiRoomListReq();
        req.unmarshall(body);
        PCS_SubscribeWeihuiRoomListRes res = new PCS_SubscribeWeihuiRoomListRes();
        res.seqId = req.seqId;
        send(from, RoomAnswers.URI_LIST_SUBSCRIBE_RES, res);
    }

    /** Ending it (PCS_CancelSubscribeWeihuiRoomListReq) → status 0. */
    private void listUnsubscribe(Peer from, ByteBuffer body) throws Exception {
        PCS_CancelSubscribeWeihuiRoomListReq req = new PCS_CancelSubscribeWeihuiRoomListReq();
        req.unmarshall(body);
        PCS_CancelSubscribeWeihuiRoomListRes res = new PCS_CancelSubscribeWeihuiRoomListRes();
        res.seqId = req.seqId;
        send(from, RoomAnswers.URI_LIST_UNSUBSCRIBE_RES, res);
    }

    /** Renames the room (PCS_WeihuiUpdateRoomAttrReq) → PCS_WeihuiUpdateRoomAttrRes. */
    private void updateAttr(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiUpdateRoomAttrReq req = new PCS_WeihuiUpdateRoomAttrReq();
        req.unmarshall(body);
        PCS_WeihuiUpdateRoomAttrRes res = new PCS_WeihuiUpdateRoomAttrRes();
        res.seqId = req.seqId;
        res.roomId = req.roomId;
        res.resCode = rooms.updateAttrs(req.roomId, req.attrs);
        send(from, RoomAnswers.URI_UPDATE_ATTR_RES, res);
    }

    /** All eight seats (PCS_ChatRoomGetMicStatusReq) → PCS_ChatRoomGetMicStatusRes, written by hand. */
    private void micStatus(Peer from, ByteBuffer body) throws Exception {
        PCS_ChatRoomGetMicStatusReq req = new PCS_ChatRoomGetMicStatusReq();
        req.unmarshall(body);
        ByteBuffer out = RoomAnswers.out();
        synchronized (rooms) {
            RoomAnswers.Room room = rooms.rooms.get(req.roomId);
            out.putInt(req.seqId);
            out.putLong(req.roomId);
            out.put((byte) (room == null ? RoomAnswers.RES_NO_ROOM : 0));
            RoomAnswers.writeSeats(out, room, (short) 0);
        }
        RoomAnswers.send(from, RoomAnswers.URI_MIC_STATUS_RES, out);
    }

    /** Subscribing to the seats' changes, or ending it (the same bytes) → its ack, res 0. */
    private void micSubscription(Peer from, ByteBuffer body, int resUri, PCS_SubscribeMicStatusAck res) throws Exception {
        PCS_SubscribeMicStatusReq req = new PCS_SubscribeMicStatusReq();
        req.unmarshall(body);
        res.seqId = req.seqId;
        res.roomId = req.roomId;
        send(from, resUri, res);
    }

    /**
     * An invitation (PCS_WeihuiRoomInviteUserReq) → PCS_WeihuiRoomInviteUserRes; the invitee, when
     * connected, receives the same message with the time it was sent.
     */
    private void invite(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiRoomInviteUserReq req = new PCS_WeihuiRoomInviteUserReq();
        req.unmarshall(body);
        req.fromUid = from.uid();
        req.timestamp = (int) (System.currentTimeMillis() / 1000);
        PCS_WeihuiRoomInviteUserRes res = new PCS_WeihuiRoomInviteUserRes();
        res.seqId = req.seqId;
        send(from, URI_INVITE_RES, res);
        Peer invitee = rooms.server.peer(req.toUid);
        if (invitee != null) {
            send(invitee, URI_INVITE, req);
        }
    }

    /** The scheduled topic rooms: none are kept (GetDynamicRoomReq) → GetDynamicRoomRes. */
    private void dynamicRooms(Peer from, ByteBuffer body) throws Exception {
        GetDynamicRoomReq req = new GetDynamicRoomReq();
        req.unmarshall(body);
        GetDynamicRoomRes res = new GetDynamicRoomRes();
        res.seqId = req.seqId;
        send(from, URI_DYNAMIC_ROOMS_RES, res);
    }

    /** The topic rooms: none are kept (GetTopicRoomReq) → GetTopicRoomRes. */
    private void topicRooms(Peer from, ByteBuffer body) throws Exception {
        GetTopicRoomReq req = new GetTopicRoomReq();
        req.unmarshall(body);
        GetTopicRoomRes res = new GetTopicRoomRes();
        res.seqId = req.seqId;
        send(from, URI_TOPIC_ROOMS_RES, res);
    }

    /** No one is frozen out of random rooms (PGetRandomRoomFrozenInfoReq) → PGetRandomRoomFrozenInfoRes, status 0. */
    private void frozen(Peer from, ByteBuffer body) throws Exception {
        PGetRandomRoomFrozenInfoReq req = new PGetRandomRoomFrozenInfoReq();
        req.unmarshall(body);
        PGetRandomRoomFrozenInfoRes res = new PGetRandomRoomFrozenInfoRes();
        res.seqId = req.seqId;
        res.now = (int) (System.currentTimeMillis() / 1000);
        send(from, URI_FROZEN_RES, res);
    }

    /** The users waiting in the random room being filled, all counted as men: no gender is kept (GetRandomRoomUserCountReq). */
    private void randomCount(Peer from, ByteBuffer body) throws Exception {
        GetRandomRoomUserCountReq req = new GetRandomRoomUserCountReq();
        req.unmarshall(body);
        GetRandomRoomUserCountRes res = new GetRandomRoomUserCountRes();
        res.reqId = req.reqId;
        synchronized (rooms) {
            res.manCount = filling == null ? 0 : filling.members.size();
        }
        send(from, URI_RANDOM_COUNT_RES, res);
    }

    /** Random rooms are open (RandomRoomAvailableReq) → RandomRoomAvailableRes. */
    private void randomOpen(Peer from, ByteBuffer body) throws Exception {
        RandomRoomAvailableReq req = new RandomRoomAvailableReq();
        req.unmarshall(body);
        RandomRoomAvailableRes res = new RandomRoomAvailableRes();
        res.seqId = req.seqId;
        res.uid = from.uid();
        res.code = RANDOM_OPEN;
        send(from, URI_RANDOM_OPEN_RES, res);
    }

    /**
     * A random room join (PJoinRandomGroupReq) is acknowledged (PJoinRandomGroupAck, 200) and the
     * user placed in the random room being filled, with the users waiting there, or in a new one
     * of its own when there is none or it is full: PJoinRandomGroupRes names the room, its owner
     * (its first user) and its name (none: the room has no topic).
     */
    private void joinRandom(Peer from, ByteBuffer body) throws Exception {
        PJoinRandomGroupReq req = new PJoinRandomGroupReq();
        req.unmarshall(body);
        PJoinRandomGroupAck ack = new PJoinRandomGroupAck();
        ack.seqId = req.seqId;
        ack.res = RES_RANDOM_OK;
        send(from, URI_RANDOM_JOIN_ACK, ack);
        PJoinRandomGroupRes res = new PJoinRandomGroupRes();
        synchronized (rooms) {
            if (filling == null || filling.members.size() >= RoomAnswers.SEATS) {
                filling = rooms.newRoom(from.uid(), "", true);
            }
            filling.members.add(from.uid());
            res.gid = filling.id;
            res.owner = filling.owner;
            res.groupName = filling.name;
        }
        res.opRes = RES_RANDOM_OK;
        send(from, URI_RANDOM_JOIN_RES, res);
    }
}

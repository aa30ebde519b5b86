// Stands in for the chat-room servers of the app's chat-room module: rooms, members, mic seats and room chat in memory.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.yy.sdk.protocol.chatroom.PCS_WeihuiUpdateRoomAttrReq;

import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.call.CallHeader;
import sg.bigo.drarimex.sdk.proto.call.MediaServerResponse;
import sg.bigo.drarimex.sdk.protocol.chatroom.LoginRoomReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.LoginRoomRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicStatusReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.PullChatRoomAdmin;
import sg.bigo.drarimex.sdk.protocol.chatroom.SearchRoomReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.UserMicReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.UserMicRes;
import sg.bigo.drarimex.sdk.protocol.codec.LongListPacket;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.LeaveMediaGroupRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.PullChatRoomUsersReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.PullChatRoomUsersRes;

/**
 * The chat-room module's room jobs, answered on the module's own sessions (those made by its token
 * sign-in) in the module's layouts: the room list and its subscription, the user's own room (made
 * on request), search by name, room login and logout, renaming, the mic seats (each change pushed
 * to the room's members), the room's media group, and room chat, which reaches every other member
 * signed in to the room. Rooms and members are kept in memory; the app's sessions are answered
 * from the same rooms (AppRoomAnswers).
 */
final class RoomAnswers {
    static final int URI_CREATE_ROOM = 256393;
    static final int URI_CREATE_ROOM_RES = 256649;
    static final int URI_PULL_ROOMS = 257929;
    static final int URI_PULL_ROOMS_RES = 258185;
    static final int URI_SEARCH_ROOM = 258441;
    static final int URI_SEARCH_ROOM_RES = 258697;
    static final int URI_LOGIN_ROOM = 259465;
    static final int URI_LOGIN_ROOM_RES = 259721;
    static final int URI_LOGOUT_ROOM = 259977;
    static final int URI_LOGOUT_ROOM_RES = 260233;
    static final int URI_MY_ROOM = 261001;
    static final int URI_MY_ROOM_RES = 261257;
    static final int URI_ROOM_INFOS = 258953;
    static final int URI_ROOM_INFOS_RES = 259209;
    static final int URI_ROOM_USERS = 8841;
    static final int URI_ROOM_USERS_RES = 9097;
    static final int URI_ROOM_ADMINS = 266633;
    static final int URI_ROOM_ADMINS_RES = 266889;
    static final int URI_MIC_STATUS = 2048899;
    static final int URI_MIC_STATUS_RES = 2049155;
    static final int URI_SUBSCRIBE_MIC = 2049923;
    static final int URI_SUBSCRIBE_MIC_RES = 2054019;
    static final int URI_CANCEL_SUBSCRIBE_MIC = 2050179;
    static final int URI_CANCEL_SUBSCRIBE_MIC_RES = 2054275;
    static final int URI_MIC_OPERATE = 2048387;
    static final int URI_MIC_OPERATE_RES = 2048643;
    /** The changed seats and all eight, pushed to the room's members after a seat operation. */
    static final int URI_MIC_PUSH = 2049411;
    /** The room list's pushed counts: subscribing and ending it. */
    static final int URI_LIST_SUBSCRIBE = 262281;
    static final int URI_LIST_SUBSCRIBE_RES = 262537;
    static final int URI_LIST_UNSUBSCRIBE = 262793;
    static final int URI_LIST_UNSUBSCRIBE_RES = 263049;
    static final int URI_UPDATE_ATTR = 256905;
    static final int URI_UPDATE_ATTR_RES = 257161;
    /** The room attribute that holds its name. */
    static final short ATTR_NAME = 1;
    /** Room chat: the message goes out on 4489 and reaches the other members as a room broadcast. */
    static final int URI_ROOM_MESSAGE = 4489;
    static final int URI_ROOM_BROADCAST = 5001;
    static final int URI_JOIN_MEDIA_GROUP = 15491;
    static final int URI_JOIN_MEDIA_GROUP_RES = 15747;
    static final int URI_LEAVE_MEDIA_GROUP = 16003;
    static final int URI_LEAVE_MEDIA_GROUP_RES = 16259;
    static final int URI_JOIN_MEDIA_CHANNEL = 5064;
    static final int URI_JOIN_MEDIA_CHANNEL_RES = 1224;
    static final int URI_LEAVE_MEDIA_CHANNEL = 1480;
    static final int URI_LEAVE_MEDIA_CHANNEL_RES = 1736;
    /** 127.0.0.1 as the client packs an address, its first byte lowest. */
    static final int LOCALHOST = 0x0100007F;

    /** The answer about a room that is not there. */
    static final int RES_NO_ROOM = 1;
    /** "My room" of a user who has none. */
    static final int RES_NO_OWN_ROOM = 1;
    /** The media group's answer code of success. */
    static final int RES_MEDIA_OK = 200;
    static final short SEATS = 8;
    static final byte SEAT_ON_MIC = 1;
    static final byte SEAT_INVITED = 3;
    static final byte SEAT_FREE = 4;
    static final short OP_INVITE = 8;

    /** One room: its info, the uids signed in to it, and who sits on which mic seat with which state. */
    static final class Room {
        final long id;
        final int owner;
        /** A random room: its users are placed in it, and it is no one's own nor listed. */
        final boolean random;
        String name;
        final int createdAt;
        final Set<Integer> members = new LinkedHashSet<>();
        final Map<Short, int[]> seats = new TreeMap<>();

        Room(long id, int owner, String name, boolean random) {
            this.id = id;
            this.owner = owner;
            this.random = random;
            this.name = name;
            this.createdAt = (int) (System.currentTimeMillis() / 1000);
            for (short seat = 1; seat <= SEATS; seat++) {
                seats.put(seat, new int[] {0, SEAT_FREE});
            }
        }

        boolean onMic(int uid) {
            for (int[] seat : seats.values()) {
                if (seat[0] == uid && seat[1] == SEAT_ON_MIC) {
                    return true;
                }
            }
            return false;
        }

        /** The media channel of the room: the low half of its id, as the client derives it. */
        int sid() {
            return (int) id;
        }
    }

    final StandInServer server;
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long nextRoomId = 70001L;

    private RoomAnswers(StandInServer server) {
        this.server = server;
    }

    static RoomAnswers register(StandInServer server) {
        final RoomAnswers rooms = new RoomAnswers(server);
        on(server, URI_PULL_ROOMS, rooms::pullRooms);
        on(server, URI_CREATE_ROOM, rooms::createRoom);
        on(server, URI_MY_ROOM, rooms::myRoom);
        on(server, URI_SEARCH_ROOM, rooms::searchRoom);
        on(server, URI_ROOM_INFOS, rooms::roomInfos);
        on(server, URI_ROOM_USERS, rooms::roomUsers);
        on(server, URI_ROOM_ADMINS, rooms::roomAdmins);
        on(server, URI_LOGIN_ROOM, rooms::loginRoom);
        on(server, URI_LOGOUT_ROOM, rooms::logoutRoom);
        on(server, URI_MIC_STATUS, rooms::micStatus);
        on(server, URI_SUBSCRIBE_MIC, (from, body) -> rooms.micSubscription(from, body, URI_SUBSCRIBE_MIC_RES));
        on(server, URI_CANCEL_SUBSCRIBE_MIC,
                (from, body) -> rooms.micSubscription(from, body, URI_CANCEL_SUBSCRIBE_MIC_RES));
        on(server, URI_MIC_OPERATE, rooms::micOperate);
        on(server, URI_UPDATE_ATTR, rooms::updateAttr);
        on(server, URI_LIST_SUBSCRIBE, (from, body) -> listSubscription(from, body, URI_LIST_SUBSCRIBE_RES));
        on(server, URI_LIST_UNSUBSCRIBE, (from, body) -> listSubscription(from, body, URI_LIST_UNSUBSCRIBE_RES));
        on(server, URI_ROOM_MESSAGE, rooms::roomMessage);
        on(server, URI_JOIN_MEDIA_GROUP, rooms::joinMediaGroup);
        on(server, URI_LEAVE_MEDIA_GROUP, rooms::leaveMediaGroup);
        on(server, URI_JOIN_MEDIA_CHANNEL, rooms::joinMediaChannel);
        on(server, URI_LEAVE_MEDIA_CHANNEL, rooms::leaveMediaChannel);
        ModuleUserAnswers.register(server);
        ModuleChatAnswers.register(server);
        GiftAnswers.register(server);
        RoomConfigAnswers.register(server);
        return rooms;
    }

    /** Registers the handler for the module's sessions only. */
    static void on(final StandInServer server, final int uri, final StandInServer.Handler handler) {
        server.onModule(uri, handler);
    }

    /** A buffer to write an answer in, little-endian. */
    static ByteBuffer out() {
        return ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Sends what was written in out. */
    static void send(Peer to, int uri, ByteBuffer out) {
        out.flip();
        to.send(uri, out);
    }

    /** Sends a module message whose marshall() works. */
    static void send(Peer to, int uri, Marshallable m) {
        ByteBuffer bb = ByteBuffer.allocate(m.size()).order(ByteOrder.LITTLE_ENDIAN);
        m.marshall(bb);
        send(to, uri, bb);
    }

    /** A room as RoomInfo.unmarshall reads it, its attributes empty. */
    private static void writeRoom(ByteBuffer out, Room room) {
        out.putLong(room == null ? 0 : room.id);
        out.putInt(room == null ? 0 : room.sid());
        out.putInt(room == null ? 0 : room.owner);
        ProtoUtil.marshall(out, room == null ? "" : room.name);
        out.putInt(room == null ? 0 : room.members.size());
        out.putInt(room == null ? 0 : room.createdAt);
        out.put((byte) 0);
        out.putInt(0);
        out.putShort((short) 0);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
    }

    private static void writeRooms(ByteBuffer out, List<Room> list) {
        out.putInt(list.size());
        for (Room room : list) {
            writeRoom(out, room);
        }
    }

    private Room ownRoom(int uid) {
        for (Room room : rooms.values()) {
            if (room.owner == uid && !room.random) {
                return room;
            }
        }
        return null;
    }

    /** The user's own room, made with the name when the user has none: one room a user. */
    synchronized Room ownOrNewRoom(int uid, String name) {
        Room room = ownRoom(uid);
        return room != null ? room : newRoom(uid, name, false);
    }

    synchronized Room newRoom(int owner, String name, boolean random) {
        Room room = new Room(nextRoomId++, owner, name, random);
        rooms.put(room.id, room);
        return room;
    }

    /** Whether the uid is an account of the chat-room module (made by its token sign-in). */
    boolean isModule(int uid) {
        Accounts.Account account = server.accounts().byUid(uid);
        return account != null && account.hostUid != 0;
    }

    /** Writes the seats as the clients read a seat map: the given one, or all when seat is 0. */
    static void writeSeats(ByteBuffer out, Room room, short seat) {
        out.putInt(room == null ? 0 : seat != 0 ? 1 : room.seats.size());
        if (room != null) {
            for (Map.Entry<Short, int[]> entry : room.seats.entrySet()) {
                if (seat == 0 || seat == entry.getKey()) {
                    out.putShort(entry.getKey());
                    out.putInt(entry.getValue()[0]);
                    out.put((byte) entry.getValue()[1]);
                    out.put((byte) 0);
                }
            }
        }
    }

    /**
     * Gives the room the attributes asked for (its name under key 1; others are not kept); the
     * answer's code: 0, or 1 for a room that is not there.
     */
    synchronized byte updateAttrs(long roomId, Map<Short, String> attrs) {
        Room room = rooms.get(roomId);
        if (room != null && attrs.containsKey(ATTR_NAME)) {
            room.name = attrs.get(ATTR_NAME);
        }
        return (byte) (room == null ? RES_NO_ROOM : 0);
    }

    /** A page of the rooms there are (PullRoomListReq, read by hand) → PullRoomListRes. */
    private synchronized void pullRooms(Peer from, ByteBuffer body) {
        int uid = body.getInt();
        int seqId = body.getInt();
        body.getInt();
        body.getInt();
        int skip = body.getInt();
        int count = body.getShort();
        List<Room> all = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.random) {
                all.add(room);
            }
        }
        List<Room> page = all.subList(Math.min(skip, all.size()), Math.min(skip + Math.max(count, 0), all.size()));
        ByteBuffer out = out();
        out.putInt(uid);
        out.putInt(seqId);
        out.put((byte) 0);
        writeRooms(out, page);
        out.put((byte) Math.min(all.size(), Byte.MAX_VALUE));
        send(from, URI_PULL_ROOMS_RES, out);
    }

    /** The user's own room, made with the name unless the user has one (StringRequest, by hand) → RandomRoomEvent. */
    private synchronized void createRoom(Peer from, ByteBuffer body) throws Exception {
        body.getInt();
        int seq = body.getInt();
        Room room = ownOrNewRoom(from.uid(), ProtoUtil.unMarshallShortString(body));
        ByteBuffer out = out();
        out.putInt(0);
        out.putInt(seq);
        out.putLong(room.id);
        out.putInt(0);
        send(from, URI_CREATE_ROOM_RES, out);
    }

    /** The user's own room (IntPair, by hand) → MyRoomInfoRes; a user with none gets a failure code. */
    synchronized void myRoom(Peer from, ByteBuffer body) {
        body.getInt();
        int seq = body.getInt();
        Room room = ownRoom(from.uid());
        ByteBuffer out = out();
        out.putInt(seq);
        out.putInt(room == null ? RES_NO_OWN_ROOM : 0);
        writeRoom(out, room);
        send(from, URI_MY_ROOM_RES, out);
    }

    /** The rooms whose name holds the key (SearchRoomReq) → SearchRoomRes. */
    private synchronized void searchRoom(Peer from, ByteBuffer body) throws Exception {
        SearchRoomReq req = new SearchRoomReq();
        req.unmarshall(body);
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (found.size() < req.count && req.key != null && !room.random && room.name.contains(req.key)) {
                found.add(room);
            }
        }
        ByteBuffer out = out();
        out.putInt(req.seqId);
        out.putInt(0);
        writeRooms(out, found);
        send(from, URI_SEARCH_ROOM_RES, out);
    }

    /** The asked rooms that exist (LongListPacket) → RoomInfoMapRes, written by hand, keyed by the rooms' channels. */
    private synchronized void roomInfos(Peer from, ByteBuffer body) throws Exception {
        LongListPacket req = new LongListPacket();
        req.unmarshall(body);
        List<Room> found = new ArrayList<>();
        for (long roomId : req.items) {
            if (rooms.containsKey(roomId)) {
                found.add(rooms.get(roomId));
            }
        }
        ByteBuffer out = out();
        out.putInt(req.first);
        out.putInt(req.second);
        out.put((byte) 0);
        out.putInt(found.size());
        for (Room room : found) {
            out.putInt(room.sid());
            writeRoom(out, room);
        }
        send(from, URI_ROOM_INFOS_RES, out);
    }

    /** The members of the room, all in one page (PullChatRoomUsersReq) → PullChatRoomUsersRes: owner, on the mic, others. */
    private synchronized void roomUsers(Peer from, ByteBuffer body) throws Exception {
        PullChatRoomUsersReq req = new PullChatRoomUsersReq();
        req.unmarshall(body);
        Room room = rooms.get(req.roomId);
        PullChatRoomUsersRes res = new PullChatRoomUsersRes();
        res.uid = req.uid;
        res.seqId = req.seqId;
        res.roomId = req.roomId;
        res.isEnd = 1;
        res.opRes = (byte) (room == null ? RES_NO_ROOM : 0);
        if (room != null && req.lastUid == 0) {
            for (int uid : room.members) {
                if (uid == room.owner) {
                    res.ownerUsers.add(uid);
                } else if (room.onMic(uid)) {
                    res.micUsers.add(uid);
                } else {
                    res.normalUsers.add(uid);
                }
            }
        }
        send(from, URI_ROOM_USERS_RES, res);
    }

    /** The room's admins, none (PullChatRoomAdmin) → RoomIntListInfo, written by hand. */
    private void roomAdmins(Peer from, ByteBuffer body) throws Exception {
        PullChatRoomAdmin req = new PullChatRoomAdmin();
        req.unmarshall(body);
        ByteBuffer out = out();
        out.putInt(req.seqId);
        out.putInt(0);
        out.putLong(req.roomId);
        out.putInt(0);
        out.putInt(0);
        send(from, URI_ROOM_ADMINS_RES, out);
    }

    /** Signs the user in to the room (LoginRoomReq) → LoginRoomRes; roomType 0, a plain room. */
    synchronized void loginRoom(Peer from, ByteBuffer body) throws Exception {
        LoginRoomReq req = new LoginRoomReq();
        req.unmarshall(body);
        Room room = rooms.get(req.roomId);
        LoginRoomRes res = new LoginRoomRes();
        res.seqId = req.seqId;
        if (room == null) {
            res.opRes = RES_NO_ROOM;
        } else {
            room.members.add(from.uid());
            res.ownerInRoom = (byte) (room.members.contains(room.owner) ? 1 : 0);
        }
        send(from, URI_LOGIN_ROOM_RES, res);
    }

    /** Takes the user out of the room and off its seats (PullChatRoomAdmin) → StatusRes, written by hand. */
    synchronized void logoutRoom(Peer from, ByteBuffer body) throws Exception {
        PullChatRoomAdmin req = new PullChatRoomAdmin();
        req.unmarshall(body);
        Room room = rooms.get(req.roomId);
        if (room != null) {
            room.members.remove(from.uid());
            for (int[] seat : room.seats.values()) {
                if (seat[0] == from.uid()) {
                    seat[0] = 0;
                    seat[1] = SEAT_FREE;
                }
            }
        }
        ByteBuffer out = out();
        out.putInt(req.seqId);
        out.put((byte) 0);
        send(from, URI_LOGOUT_ROOM_RES, out);
    }

    /** All eight seats of the room (MicStatusReq) → MicUserStatusListRes, written by hand. */
    private synchronized void micStatus(Peer from, ByteBuffer body) throws Exception {
        MicStatusReq req = new MicStatusReq();
        req.unmarshall(body);
        Room room = rooms.get(req.roomId);
        ByteBuffer out = out();
        out.putLong(req.roomId);
        out.putInt(req.seqId);
        out.putInt(room == null ? RES_NO_ROOM : 0);
        writeSeats(out, room, (short) 0);
        out.put((byte) 0);
        send(from, URI_MIC_STATUS_RES, out);
    }

    /** Subscribing to the seats' changes, or ending it (MicStatusReq) → RoomEventRes, written by hand. */
    private void micSubscription(Peer from, ByteBuffer body, int resUri) throws Exception {
        MicStatusReq req = new MicStatusReq();
        req.unmarshall(body);
        ByteBuffer out = out();
        out.putLong(req.roomId);
        out.putInt(req.seqId);
        out.put((byte) 0);
        send(from, resUri, out);
    }

    /**
     * A seat operation (UserMicReq) → UserMicRes: the operations 1 to 4 give the seat that state
     * (1 on the mic, held by the user; 4 free), an invitation (8) marks the seat invited for the
     * invitee; others change nothing. Taking seat 0 takes the first free one.
     */
    synchronized void micOperate(Peer from, ByteBuffer body) throws Exception {
        UserMicReq req = new UserMicReq();
        req.unmarshall(body);
        Room room = rooms.get(req.roomId);
        for (short free = 1; room != null && req.seatNum == 0 && req.opType == SEAT_ON_MIC && free <= SEATS; free++) {
            if (room.seats.get(free)[1] == SEAT_FREE) {
                req.seatNum = free;
            }
        }
        int[] seat = room == null ? null : room.seats.get(req.seatNum);
        UserMicRes res = new UserMicRes();
        res.seqId = req.seqId;
        res.roomId = req.roomId;
        res.seatNum = req.seatNum;
        res.opType = req.opType;
        if (seat == null) {
            res.opRes = RES_NO_ROOM;
        } else if (req.opType == SEAT_ON_MIC) {
            seat[0] = from.uid();
            seat[1] = SEAT_ON_MIC;
        } else if (req.opType == SEAT_FREE) {
            seat[0] = 0;
            seat[1] = SEAT_FREE;
        } else if (req.opType > SEAT_ON_MIC && req.opType < SEAT_FREE) {
            seat[1] = req.opType;
        } else if (req.opType == OP_INVITE) {
            seat[0] = req.inviteeUid;
            seat[1] = SEAT_INVITED;
        }
        send(from, URI_MIC_OPERATE_RES, res);
        if (seat != null) {
            pushSeats(room, req.seatNum);
        }
    }

    /**
     * Pushes the changed seat and all eight to every member signed in to the room, in each one's
     * layout: the module's (room, changed, all, time, flags) and the app's (room, time, flag 0
     * asking no ack, changed, all).
     */
    private void pushSeats(Room room, short seatNum) {
        long now = System.currentTimeMillis();
        for (int uid : room.members) {
            Peer member = server.peer(uid);
            if (member != null) {
                ByteBuffer out = out();
                out.putLong(room.id);
                if (isModule(uid)) {
                    writeSeats(out, room, seatNum);
                    writeSeats(out, room, (short) 0);
                    out.putLong(now);
                    out.putShort((short) 0);
                } else {
                    out.putLong(now);
                    out.put((byte) 0);
                    writeSeats(out, room, seatNum);
                    writeSeats(out, room, (short) 0);
                }
                send(member, URI_MIC_PUSH, out);
            }
        }
    }

    /** The room list's subscription or its end, taken; nothing is pushed (IntPair, by hand) → AvailableReq, by hand. */
    private static void listSubscription(Peer from, ByteBuffer body, int resUri) {
        ByteBuffer out = out();
        out.putInt(body.getInt());
        out.putInt(body.getInt());
        send(from, resUri, out);
    }

    /** Renames the room (PCS_WeihuiUpdateRoomAttrReq, the same bytes) → RoomAttrUpdateRes, by hand: no wait to the next. */
    private void updateAttr(Peer from, ByteBuffer body) throws Exception {
        PCS_WeihuiUpdateRoomAttrReq req = new PCS_WeihuiUpdateRoomAttrReq();
        req.unmarshall(body);
        ByteBuffer out = out();
        out.putInt(req.uid);
        out.putInt(req.seqId);
        out.putLong(req.roomId);
        out.put(updateAttrs(req.roomId, req.attrs));
        out.putInt(0);
        send(from, URI_UPDATE_ATTR_RES, out);
    }

    /**
     * A chat message to the room (GroupFlagUpdate, read by hand: sender, its stamp, room, flag,
     * type, the message) reaches every other member signed in as a room broadcast: room, sender,
     * its stamp, the type and the message (the sender shows its own already).
     */
    void roomMessage(Peer from, ByteBuffer body) throws Exception {
        body.getInt();
        int stamp = body.getInt();
        long roomId = body.getLong();
        body.get();
        int type = body.getInt();
        byte[] message = ProtoUtil.unMarshallShortString(body).getBytes(StandardCharsets.UTF_8);
        List<Integer> others;
        synchronized (this) {
            Room room = rooms.get(roomId);
            others = room == null ? new ArrayList<>() : new ArrayList<>(room.members);
        }
        for (int uid : others) {
            Peer member = server.peer(uid);
            if (uid != from.uid() && member != null) {
                ByteBuffer out = out();
                out.putLong(roomId);
                out.putInt(from.uid());
                out.putInt(stamp);
                out.putInt(type);
                ProtoUtil.marshall(out, message);
                send(member, URI_ROOM_BROADCAST, out);
            }
        }
    }

    /** Joins the room's media group (GroupStatusReq, read by hand) → GroupInfoReq with the room's channel. */
    synchronized void joinMediaGroup(Peer from, ByteBuffer body) {
        int seqId = body.getInt();
        long gid = body.getLong();
        Room room = rooms.get(gid);
        GroupInfoReq res = new GroupInfoReq();
        res.seqId = seqId;
        res.resCode = room != null && room.members.contains(from.uid()) ? RES_MEDIA_OK : RES_NO_ROOM;
        res.gid = gid;
        res.sid = room == null ? 0 : room.sid();
        res.maxNum = SEATS;
        res.totalNum = room == null ? 0 : room.members.size();
        send(from, URI_JOIN_MEDIA_GROUP_RES, res);
    }

    /**
     * Joins the room's media channel (CallHeader) → MediaServerResponse: a session cookie and the
     * media proxy of this host with no ports, since the stand-in holds no media server; the room's
     * voice is the media library's, which connects to no one then.
     */
    void joinMediaChannel(Peer from, ByteBuffer body) throws Exception {
        CallHeader req = new CallHeader();
        req.unmarshall(body);
        MediaServerResponse res = new MediaServerResponse();
        res.resCode = (short) RES_MEDIA_OK;
        res.reqId = req.seqId;
        res.srcId = from.uid();
        res.sid = req.sid;
        res.uid = from.uid();
        res.cookie = Accounts.random(16);
        res.timestamp = (int) (System.currentTimeMillis() / 1000);
        res.sidTimestamp = res.timestamp;
        IpInfo proxy = new IpInfo();
        proxy.ip = LOCALHOST;
        res.mediaProxyInfo.add(proxy);
        send(from, URI_JOIN_MEDIA_CHANNEL_RES, res);
    }

    /** Leaves the room's media channel (CallRequest: seq, from, uid, channel; by hand) → CallResponse, by hand. */
    void leaveMediaChannel(Peer from, ByteBuffer body) {
        int seqId = body.getInt();
        body.getInt();
        int uid = body.getInt();
        int sid = body.getInt();
        ByteBuffer out = out();
        out.putShort((short) RES_MEDIA_OK);
        out.putInt(seqId);
        out.putInt(from.uid());
        out.putInt(uid);
        out.putInt(sid);
        send(from, URI_LEAVE_MEDIA_CHANNEL_RES, out);
    }

    /** Leaves the room's media group (GroupShortReq, read by hand) → LeaveMediaGroupRes. */
    void leaveMediaGroup(Peer from, ByteBuffer body) {
        LeaveMediaGroupRes res = new LeaveMediaGroupRes();
        res.seqId = body.getInt();
        res.gid = body.getLong();
        send(from, URI_LEAVE_MEDIA_GROUP_RES, res);
    }
}

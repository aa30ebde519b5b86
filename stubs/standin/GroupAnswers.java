// Stands in for the group answers of the app's servers: groups made and messaged in memory, pushed to their members.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.GroupEntry;
import com.yy.sdk.protocol.groupchat.GroupEventReq;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteNotifyPacket;
import com.yy.sdk.protocol.groupchat.GroupMemberInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.protocol.groupchat.UpdateGroupRemarkRes;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatSendReq;

/**
 * The group job's linkd answers. Creating a group (GroupInviteNotifyPacket 514947) keeps a new group
 * of the creator and the invitees that are accounts, answered by GroupInviteResponsePacket on 515203
 * (the other invitees not invited); each other member that is connected gets the invite
 * (GroupInviteApplyPacket 516227). A group message (GroupDataReq 517507, read as the chat-room
 * module's GroupChatSendReq of the same bytes) from a member is answered by GroupQueryRes on 517763
 * with its time and the group's previous one, and pushed (GroupMsgPush 518019) to each other member
 * that is connected. A member's rename (ChatRoomNameReq 512387, type 1) is kept and answered by
 * ChatRoomOpResRes on 512643, and pushed (GroupNameUpdatePacket 521091) to each other connected
 * member; the member's own name in the group (UpdateGroupAliasReq 521603) is kept and answered by
 * UpdateGroupRemarkRes on 521859; a member who leaves (ChatRoomQuitReq 515459) is taken out and the
 * leave (GroupEventReq 4995) pushed to every connected member, the leaver too; a fetch of the user's
 * groups (ChatMessageReq 516995: all, one or a list of them) is answered by GetUserGroupByNameRes on
 * 517251 with each group's name and members. Groups live in memory; nothing is kept for members who
 * are away.
 */
final class GroupAnswers {
    static final int URI_CREATE_GROUP = 514947;
    static final int URI_CREATE_GROUP_RES = 515203;
    static final int URI_INVITE_PUSH = 516227;
    static final int URI_GROUP_MSG = 517507;
    static final int URI_GROUP_MSG_RES = 517763;
    static final int URI_GROUP_MSG_PUSH = 518019;
    static final int URI_RENAME = 512387;
    static final int URI_RENAME_RES = 512643;
    static final int URI_RENAME_PUSH = 521091;
    static final int URI_ALIAS = 521603;
    static final int URI_ALIAS_RES = 521859;
    static final int URI_QUIT = 515459;
    static final int URI_LEAVE_PUSH = 4995;
    static final int URI_FETCH = 516995;
    static final int URI_FETCH_RES = 517251;
    /** The rename of the group's name; other types (16, its introduction) are not kept. */
    static final int TYPE_NAME = 1;
    /** Each member's flag as the client writes it, and the creator's owner bit. */
    static final int FLAG_MEMBER = 65536;
    static final int FLAG_OWNER = 0x40000;
    static final int RES_OK = 200;
    /** A message to a group the server doesn't know, or from a non-member: any code but 200 and 453 fails it. */
    static final int RES_NO_GROUP = 404;
    static final int NUMBER_LIMIT = 100;

    /** One group: its sid and timestamp (its id), name, members, the time of its last message. */
    private static final class Group {
        final int sid;
        final int timestamp;
        final short attr;
        String name;
        /** Each member's name, own name in the group and flag, by uid. */
        final Map<Integer, GroupUserInfo> members = new LinkedHashMap<>();
        /** The times given to each message, by sender uid and its seqId: a resent copy gets the same. */
        final Map<Long, long[]> times = new HashMap<>();
        long lastTime;

        Group(int sid, int timestamp, short attr, String name) {
            this.sid = sid;
            this.timestamp = timestamp;
            this.attr = attr;
            this.name = name;
        }

        long gid() {
            return ((long) timestamp << 32) | (sid & 0xFFFFFFFFL);
        }

        /** The time of a new event of the group: later than the one before (ms). */
        long nextTime() {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }
    }

    private final StandInServer server;
    private final Map<Integer, Group> groups = new HashMap<>();
    private int nextSid = 1;

    private GroupAnswers(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        GroupAnswers answers = new GroupAnswers(server);
        server.on(URI_CREATE_GROUP, answers::create);
        server.on(URI_GROUP_MSG, answers::message);
        server.on(URI_RENAME, answers::rename);
        server.on(URI_ALIAS, answers::alias);
        server.on(URI_QUIT, answers::quit);
        server.on(URI_FETCH, answers::fetch);
    }

    /** The group of that sid and timestamp when uid is one of its members, or null. */
    private Group member(int sid, int timestamp, int uid) {
        Group group = groups.get(sid);
        return group != null && group.timestamp == timestamp && group.members.containsKey(uid) ? group : null;
    }

    private GroupUserInfo memberInfo(int uid, int flag) {
        Accounts.Account account = server.accounts().byUid(uid);
        return new GroupUserInfo(account == null ? null : account.name, null, flag);
    }

    private void create(Peer from, ByteBuffer body) throws Exception {
        GroupInviteNotifyPacket req = new GroupInviteNotifyPacket();
        req.unmarshall(body);
        List<GroupMemberInfo> notInvited = new ArrayList<>();
        List<GroupMemberInfo> members = new ArrayList<>();
        Group group;
        String name = req.groupName == null ? "" : req.groupName;
        synchronized (this) {
            group = new Group(nextSid++, (int) (System.currentTimeMillis() / 1000), req.groupAttr, name);
            group.members.put(from.uid(), memberInfo(from.uid(), FLAG_MEMBER | FLAG_OWNER));
            for (GroupMemberInfo invite : req.invites) {
                if (invite.userName == null) {
                    invite.userName = "";
                }
                if (invite.uid == from.uid() || server.accounts().byUid(invite.uid) != null) {
                    group.members.putIfAbsent(invite.uid, memberInfo(invite.uid, FLAG_MEMBER));
                    members.add(invite);
                } else {
                    notInvited.add(invite);
                }
            }
            groups.put(group.sid, group);
        }
        ByteBuffer res = ByteBuffer.allocate(16 + ProtoCodec.calcMarshallSize(notInvited) + 4 + 8
                + ProtoCodec.calcMarshallSize(name)).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(req.appId).putInt(req.seqId).putInt(group.sid).putInt(group.timestamp);
        ProtoCodec.marshall(res, notInvited, GroupMemberInfo.class);
        res.putInt(0); // no one blacklisted
        res.putInt(RES_OK).putInt(NUMBER_LIMIT);
        ProtoCodec.marshall(res, name);
        res.flip();
        from.send(URI_CREATE_GROUP_RES, res);

        GroupInviteApplyPacket push = new GroupInviteApplyPacket();
        push.appId = req.appId;
        push.seqId = req.seqId;
        push.sid = group.sid;
        push.timestamp = group.timestamp;
        push.inviter = from.uid();
        push.invites = members;
        push.groupName = name;
        push(from, group.members.keySet(), false, URI_INVITE_PUSH, body(URI_INVITE_PUSH, push));
    }

    private void message(Peer from, ByteBuffer body) throws Exception {
        GroupChatSendReq req = new GroupChatSendReq();
        req.unmarshall(body);
        long[] times = null;
        boolean first = false;
        List<Integer> members = new ArrayList<>();
        synchronized (this) {
            Group group = member(req.sid, req.timestamp, from.uid());
            if (group != null) {
                long key = ((long) from.uid() << 32) | (req.seq & 0xFFFFFFFFL);
                times = group.times.get(key);
                if (times == null) {
                    times = new long[] {group.lastTime, group.nextTime()};
                    group.times.put(key, times);
                    first = true;
                }
                members.addAll(group.members.keySet());
            }
        }
        ByteBuffer res = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(req.sid).putInt(req.timestamp).putInt(req.seq);
        res.putInt(times == null ? RES_NO_GROUP : RES_OK);
        res.putLong(times == null ? 0 : times[0]).putLong(times == null ? 0 : times[1]);
        res.flip();
        from.send(URI_GROUP_MSG_RES, res);
        if (!first) {
            return;
        }
        ByteBuffer push = ByteBuffer.allocate(14 + ProtoCodec.calcMarshallSize(req.payload) + 18)
                .order(ByteOrder.LITTLE_ENDIAN);
        push.putInt(req.sid).putInt(req.timestamp).putInt(from.uid());
        push.putShort((short) 0); // no ack asked
        ProtoCodec.marshall(push, req.payload);
        // No previous time: a member may have missed messages while away, and the server keeps
        // none to fill the gap with.
        push.putLong(0).putLong(times[1]).putShort(req.contentType);
        push.flip();
        push(from, members, false, URI_GROUP_MSG_PUSH, push);
    }

    /** Sends the push to each connected member: the sender too when toSender. */
    private void push(Peer from, Iterable<Integer> members, boolean toSender, int uri, ByteBuffer push) {
        for (int uid : members) {
            Peer member = server.peer(uid);
            if ((toSender || uid != from.uid()) && member != null) {
                member.send(uri, push);
            }
        }
    }

    /** The body of a message of the app's own codec, whose marshall works. */
    private static ByteBuffer body(int uri, com.yy.sdk.proto.Marshallable m) {
        ByteBuffer packet = ProtoCodec.encode(uri, m);
        packet.position(ProtoCodec.HEADER_SIZE);
        return packet;
    }

    /** ChatRoomNameReq (only written: uid, seqId, timestamp, sid, appId, name, type). */
    private void rename(Peer from, ByteBuffer body) throws Exception {
        body.getInt(); // uid: the session's
        int seqId = body.getInt();
        int timestamp = body.getInt();
        int sid = body.getInt();
        int appId = body.getInt();
        String name = ProtoCodec.unMarshallShortString(body);
        int type = body.getInt();
        if (type != TYPE_NAME) {
            StandInServer.LOG.fine("no answer to group info type " + type);
            return;
        }
        String old = null;
        long time = 0;
        List<Integer> members = new ArrayList<>();
        synchronized (this) {
            Group group = member(sid, timestamp, from.uid());
            if (group != null) {
                old = group.name;
                group.name = name == null ? "" : name;
                time = group.nextTime();
                members.addAll(group.members.keySet());
            }
        }
        // ChatRoomOpResRes: uid, seqId, the room (the sid), the sid, the timestamp, opRes, the type.
        ByteBuffer res = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(from.uid()).putInt(seqId).putInt(sid).putInt(sid).putInt(timestamp);
        res.put((byte) (old == null ? 1 : 0)).putInt(type);
        res.flip();
        from.send(URI_RENAME_RES, res);
        if (old == null) {
            return;
        }
        // GroupNameUpdatePacket: the renamer, appId, sid, timestamp, seqId, type, the new name, no
        // previous time, its time, the old name.
        ByteBuffer push = ByteBuffer.allocate(24 + ProtoCodec.calcMarshallSize(name) + 16
                + ProtoCodec.calcMarshallSize(old)).order(ByteOrder.LITTLE_ENDIAN);
        push.putInt(from.uid()).putInt(appId).putInt(sid).putInt(timestamp).putInt(seqId).putInt(type);
        ProtoCodec.marshall(push, name);
        push.putLong(0).putLong(time);
        ProtoCodec.marshall(push, old);
        push.flip();
        push(from, members, false, URI_RENAME_PUSH, push);
    }

    /** UpdateGroupAliasReq (only written: appId, seqId, the group id, the alias). */
    private void alias(Peer from, ByteBuffer body) throws Exception {
        UpdateGroupRemarkRes res = new UpdateGroupRemarkRes();
        res.appId = body.getInt();
        res.seqId = body.getInt();
        long gid = body.getLong();
        byte[] alias = ProtoCodec.unMarshallShortByteArray(body);
        synchronized (this) {
            Group group = member((int) gid, (int) (gid >>> 32), from.uid());
            if (group != null) {
                group.members.get(from.uid()).remark = alias == null ? null : new String(alias, StandardCharsets.UTF_8);
            }
            res.resCode = group != null ? RES_OK : RES_NO_GROUP;
        }
        ChatAnswers.send(from, URI_ALIAS_RES, res);
    }

    /** ChatRoomQuitReq (only written: uid, seqId, sid, timestamp, ...): it has no answer but the push. */
    private void quit(Peer from, ByteBuffer body) throws Exception {
        body.getInt(); // uid: the session's
        GroupEventReq push = new GroupEventReq();
        push.seqId = body.getInt();
        int sid = body.getInt();
        int timestamp = body.getInt();
        push.uid = from.uid();
        List<Integer> members = new ArrayList<>();
        synchronized (this) {
            Group group = member(sid, timestamp, from.uid());
            if (group == null) {
                return;
            }
            members.addAll(group.members.keySet());
            group.members.remove(from.uid());
            push.groupId = group.gid();
        }
        push(from, members, true, URI_LEAVE_PUSH, body(URI_LEAVE_PUSH, push));
    }

    /** ChatMessageReq (only written: uid, appId, name, flag, gid, seqId, gids): no gid asks for all. */
    private void fetch(Peer from, ByteBuffer body) throws Exception {
        body.getInt(); // uid: the session's
        body.getInt(); // appId
        String userName = ProtoCodec.unMarshallShortString(body);
        body.getShort(); // flag
        long gid = body.getLong();
        int seqId = body.getInt();
        Set<Long> gids = new HashSet<>();
        ProtoCodec.unMarshall(body, gids, Long.class);
        List<GroupEntry> entries = new ArrayList<>();
        ByteBuffer res;
        synchronized (this) {
            for (Group group : groups.values()) {
                boolean asked = gid == 0 && gids.isEmpty() || gid == group.gid() || gids.contains(group.gid());
                if (asked && group.members.containsKey(from.uid())) {
                    GroupEntry entry = new GroupEntry();
                    entry.sid = group.sid;
                    entry.timestamp = group.timestamp;
                    entry.groupAttr = group.attr;
                    entry.groupName = group.name;
                    entry.members.putAll(group.members);
                    entries.add(entry);
                }
            }
            res = ByteBuffer.allocate(8 + ProtoCodec.calcMarshallSize(userName) + ProtoCodec.calcMarshallSize(entries))
                    .order(ByteOrder.LITTLE_ENDIAN);
            res.putInt(from.uid()).putInt(seqId);
            ProtoCodec.marshall(res, userName);
            ProtoCodec.marshall(res, entries, GroupEntry.class);
        }
        res.flip();
        from.send(URI_FETCH_RES, res);
    }
}

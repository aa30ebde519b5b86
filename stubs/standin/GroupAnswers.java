// Stands in for the group answers of the app's servers: groups made and messaged in memory, pushed to their members.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupInviteNotifyPacket;
import com.yy.sdk.protocol.groupchat.GroupMemberInfo;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatSendReq;

/**
 * The group job's linkd answers. Creating a group (GroupInviteNotifyPacket 514947) keeps a new group
 * of the creator and the invitees that are accounts, answered by GroupInviteResponsePacket on 515203
 * (the other invitees not invited); each other member that is connected gets the invite
 * (GroupInviteApplyPacket 516227). A group message (GroupDataReq 517507, read as the chat-room
 * module's GroupChatSendReq of the same bytes) from a member is answered by GroupQueryRes on 517763
 * with its time and the group's previous one, and pushed (GroupMsgPush 518019) to each other member
 * that is connected. Groups live in memory; nothing is kept for members who are away.
 */
final class GroupAnswers {
    static final int URI_CREATE_GROUP = 514947;
    static final int URI_CREATE_GROUP_RES = 515203;
    static final int URI_INVITE_PUSH = 516227;
    static final int URI_GROUP_MSG = 517507;
    static final int URI_GROUP_MSG_RES = 517763;
    static final int URI_GROUP_MSG_PUSH = 518019;
    static final int RES_OK = 200;
    /** A message to a group the server doesn't know, or from a non-member: any code but 200 and 453 fails it. */
    static final int RES_NO_GROUP = 404;
    static final int NUMBER_LIMIT = 100;

    /** One group: its sid and timestamp (its id), name, members, the time of its last message. */
    private static final class Group {
        final int sid;
        final int timestamp;
        final Set<Integer> members = new LinkedHashSet<>();
        /** The times given to each message, by sender uid and its seqId: a resent copy gets the same. */
        final Map<Long, long[]> times = new HashMap<>();
        long lastTime;

        Group(int sid, int timestamp) {
            this.sid = sid;
            this.timestamp = timestamp;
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
    }

    private void create(Peer from, ByteBuffer body) throws Exception {
        GroupInviteNotifyPacket req = new GroupInviteNotifyPacket();
        req.unmarshall(body);
        List<GroupMemberInfo> notInvited = new ArrayList<>();
        List<GroupMemberInfo> members = new ArrayList<>();
        Group group;
        synchronized (this) {
            group = new Group(nextSid++, (int) (System.currentTimeMillis() / 1000));
            group.members.add(from.uid());
            for (GroupMemberInfo invite : req.invites) {
                if (invite.userName == null) {
                    invite.userName = "";
                }
                if (invite.uid == from.uid() || server.accounts().byUid(invite.uid) != null) {
                    group.members.add(invite.uid);
                    members.add(invite);
                } else {
                    notInvited.add(invite);
                }
            }
            groups.put(group.sid, group);
        }
        String name = req.groupName == null ? "" : req.groupName;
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
        for (int uid : group.members) {
            Peer member = server.peer(uid);
            if (uid != from.uid() && member != null) {
                ChatAnswers.send(member, URI_INVITE_PUSH, push);
            }
        }
    }

    private void message(Peer from, ByteBuffer body) throws Exception {
        GroupChatSendReq req = new GroupChatSendReq();
        req.unmarshall(body);
        long[] times = null;
        boolean first = false;
        List<Integer> members = new ArrayList<>();
        synchronized (this) {
            Group group = groups.get(req.sid);
            if (group != null && group.timestamp == req.timestamp && group.members.contains(from.uid())) {
                long key = ((long) from.uid() << 32) | (req.seq & 0xFFFFFFFFL);
                times = group.times.get(key);
                if (times == null) {
                    // Each message of a group is later than the one before (ms).
                    long time = Math.max(System.currentTimeMillis(), group.lastTime + 1);
                    times = new long[] {group.lastTime, time};
                    group.lastTime = time;
                    group.times.put(key, times);
                    first = true;
                }
                members.addAll(group.members);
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
        for (int uid : members) {
            Peer member = server.peer(uid);
            if (uid != from.uid() && member != null) {
                member.send(URI_GROUP_MSG_PUSH, push);
            }
        }
    }
}

package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Group invitation (uri 729987), sent by the inviter and pushed to the members: appId, seqId,
 * the group's sid and timestamp, the inviter, the invitees and the group name; a push adds the
 * previous and this send time, the group's attributes and parent, and the message id. The
 * trailing parts are read only when present.
 */
public class InviteGroupMsg implements Marshallable {
    public int appId;
    public int seqId;
    public int sid;
    public int timestamp;
    public int inviter;
    public List<GroupMemberInfo> invitees = new ArrayList<GroupMemberInfo>();
    public String groupName;
    public long preTime;
    public long sendTime;
    public int groupAttr;
    public long parentId;
    public int msgId;

    @Override
    public int size() {
        // 20 covers the five leading ints. The trailing 8 + 8 + 4 + 8 + 4 (32) are preTime,
        // sendTime, groupAttr, parentId and msgId, and they are always counted because marshall
        // always writes them.
        return 20 + ProtoUtil.calcMarshallSize(invitees) + ProtoUtil.calcMarshallSize(groupName)
                + 8 + 8 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(inviter);
        ProtoUtil.marshall(out, invitees, GroupMemberInfo.class);
        ProtoUtil.marshall(out, groupName);
        out.putLong(preTime);
        out.putLong(sendTime);
        out.putInt(groupAttr);
        out.putLong(parentId);
        out.putInt(msgId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            inviter = in.getInt();
            ProtoUtil.unMarshall(in, invitees, GroupMemberInfo.class);
            groupName = ProtoUtil.unMarshallShortString(in);
            // Each trailing block is read only when its full size remains: 16 for the two longs,
            // 12 for groupAttr plus parentId, 4 for msgId. A skipped block leaves its fields as
            // they were, which is zero on a fresh object.
            if (in.remaining() >= 16) {
                preTime = in.getLong();
                sendTime = in.getLong();
            }
            if (in.remaining() >= 12) {
                groupAttr = in.getInt();
                parentId = in.getLong();
            }
            if (in.remaining() >= 4) {
                // msgId is the last field read, so any bytes after it stay unread in the buffer.
                msgId = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "InviteGroupMsg{appId=" + appId + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", sid=" + (sid & 0xFFFFFFFFL) + ", timestamp=" + (timestamp & 0xFFFFFFFFL)
                + ", inviter=" + (inviter & 0xFFFFFFFFL) + ", invitees=" + invitees
                + ", groupName=" + groupName + ", preTime=" + preTime + ", sendTime=" + sendTime
                + ", groupAttr=" + groupAttr + ", parentId=" + parentId + ", msgId=" + msgId + "}";
    }
}

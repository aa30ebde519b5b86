package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * One group in a GroupListRes: its sid and timestamp, name, members (uid to remark), attributes
 * and parent group.
 */
public class GroupBriefInfo implements Marshallable {
    public int sid;
    public int timestamp;
    public String groupName;
    public Map<Integer, GroupUserRemark> members = new HashMap<Integer, GroupUserRemark>();
    public int groupAttr;
    public long parentId;

    @Override
    public int size() {
        // 20 covers the fixed fields: sid, timestamp and groupAttr at 4 each, plus parentId at 8.
        // The name and member map add their own marshalled sizes.
        return 20 + ProtoUtil.calcMarshallSize(groupName) + ProtoUtil.calcMarshallSize(members);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        ProtoUtil.marshall(out, groupName);
        // The map sits between the name and groupAttr. unmarshall reads in this exact order, so
        // neither may move alone.
        ProtoUtil.marshall(out, members, GroupUserRemark.class);
        out.putInt(groupAttr);
        out.putLong(parentId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            timestamp = in.getInt();
            groupName = ProtoUtil.unMarshallShortString(in);
            // Members are read into the existing map field, keyed by Integer uid.
            ProtoUtil.unMarshall(in, members, Integer.class, GroupUserRemark.class);
            groupAttr = in.getInt();
            parentId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupBriefInfo{sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", groupName=" + groupName
                + ", members=" + members
                + ", groupAttr=" + groupAttr
                + ", parentId=" + parentId + "}";
    }
}

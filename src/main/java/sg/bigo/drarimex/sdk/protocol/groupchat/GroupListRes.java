package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * A list of the user's groups: uid, appId, the request's seqId, the user's name and the
 * groups.
 */
public class GroupListRes implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public String userName;
    public List<GroupBriefInfo> groups = new ArrayList<GroupBriefInfo>();

    @Override
    public int size() {
        // 12 covers uid, appId and seqId. The name and group list add their marshalled sizes.
        return 12 + ProtoUtil.calcMarshallSize(userName) + ProtoUtil.calcMarshallSize(groups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoUtil.marshall(out, userName);
        // The list follows the name; each group is marshalled as a GroupBriefInfo.
        ProtoUtil.marshall(out, groups, GroupBriefInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            userName = ProtoUtil.unMarshallShortString(in);
            // groups is the last field and is read into the existing list. Any bytes after it stay
            // unread in the buffer.
            ProtoUtil.unMarshall(in, groups, GroupBriefInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // groups prints through each GroupBriefInfo's toString.
        return "GroupListRes{uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + (appId & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", userName=" + userName
                + ", groups=" + groups + "}";
    }
}

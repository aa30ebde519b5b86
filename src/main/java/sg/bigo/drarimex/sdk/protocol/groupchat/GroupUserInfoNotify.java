package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Push (uri 730755) that this user's member info in a group changed: the gid, the member
 * flags and nickname, then the message id and its send time.
 */
public class GroupUserInfoNotify implements Marshallable {
    public long gid;
    public int flag;
    public String nickName;
    public int msgId;
    public long sendTime;

    @Override
    public int size() {
        // 24 = gid 8 + flag 4 + msgId 4 + sendTime 8. The nickname's encoded size is added on top.
        return 24 + ProtoUtil.calcMarshallSize(nickName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(flag);
        // The nickname sits between flag and msgId, so where msgId and sendTime start depends on
        // its length.
        ProtoUtil.marshall(out, nickName);
        out.putInt(msgId);
        out.putLong(sendTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            flag = in.getInt();
            // This must read the same string encoding that marshall writes, or msgId and sendTime
            // land on the wrong bytes.
            nickName = ProtoUtil.unMarshallShortString(in);
            msgId = in.getInt();
            sendTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupUserInfoNotify{gid=" + gid
                + ", flag=" + flag
                + ", nickName=" + nickName
                + ", msgId=" + (msgId & 0xFFFFFFFFL)
                + ", sendTime=" + sendTime + "}";
    }
}

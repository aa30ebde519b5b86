package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Push (uri 729731) that a group's info changed: who changed it, the group's sid and timestamp,
 * the kind of change (1 for a group, 16, 48 or 112 for a room), the new name, avatar, subtitle
 * and notice, whether members are to be shown a message, the message id and its send time.
 */
public class GroupInfoNotify implements Marshallable {
    public int uid;
    public int sid;
    public int timestamp;
    public int type;
    public String groupName;
    public String avatar;
    public String subtitle;
    public String notice;
    public byte needNotify;
    public int msgId;
    public long sendTime;

    @Override
    public int size() {
        // 16 covers uid, sid, timestamp and type. Then come the four strings, then needNotify (1),
        // msgId (4) and sendTime (8), for 29 fixed bytes.
        return 16 + ProtoUtil.calcMarshallSize(groupName) + ProtoUtil.calcMarshallSize(avatar)
                + ProtoUtil.calcMarshallSize(subtitle) + ProtoUtil.calcMarshallSize(notice) + 1 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(type);
        // The four strings go back to back. Their order must match unmarshall, since a swap still
        // parses but puts text in the wrong fields.
        ProtoUtil.marshall(out, groupName);
        ProtoUtil.marshall(out, avatar);
        ProtoUtil.marshall(out, subtitle);
        ProtoUtil.marshall(out, notice);
        out.put(needNotify);
        out.putInt(msgId);
        out.putLong(sendTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            type = in.getInt();
            groupName = ProtoUtil.unMarshallShortString(in);
            avatar = ProtoUtil.unMarshallShortString(in);
            subtitle = ProtoUtil.unMarshallShortString(in);
            notice = ProtoUtil.unMarshallShortString(in);
            // needNotify is one signed byte.
            needNotify = in.get();
            msgId = in.getInt();
            sendTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Here timestamp prints unsigned as well as uid and sid.
        return "GroupInfoNotify{uid=" + (uid & 0xFFFFFFFFL) + ", sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + (timestamp & 0xFFFFFFFFL) + ", type=" + type
                + ", groupName=" + groupName + ", avatar=" + avatar + ", subtitle=" + subtitle
                + ", notice=" + notice + ", needNotify=" + needNotify + ", msgId=" + msgId
                + ", sendTime=" + sendTime + "}";
    }
}

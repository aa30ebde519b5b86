package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The server's answer (uri 517763) to a GroupChatSendReq: the group's sid and timestamp, the
 * message seq, the result (200 or 453 is success), and the previous and this message's send
 * times in the group.
 */
public class GroupChatAck implements Marshallable {
    public int sid;
    public int timestamp;
    public int seq;
    public int res;
    public long groupPreTime;
    public long sendTime;

    @Override
    public int size() {
        // 32 bytes: sid, timestamp, seq and res at 4 each, plus two 8-byte times.
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Order must match unmarshall. Moving either long shifts every later field.
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(seq);
        out.putInt(res);
        out.putLong(groupPreTime);
        out.putLong(sendTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            timestamp = in.getInt();
            seq = in.getInt();
            // res is read as it comes; nothing here checks it.
            res = in.getInt();
            groupPreTime = in.getLong();
            sendTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only sid prints unsigned; the other ints print signed.
        return "GroupChatAck{sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", seq=" + seq
                + ", res=" + res
                + ", groupPreTime=" + groupPreTime
                + ", sendTime=" + sendTime + "}";
    }
}

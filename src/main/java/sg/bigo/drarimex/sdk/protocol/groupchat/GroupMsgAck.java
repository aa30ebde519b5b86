package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Ack (uri 519299) of a pushed group message that asked for one: the group's sid and
 * timestamp, and the message's send time.
 */
public class GroupMsgAck implements Marshallable {
    public int sid;
    public int timestamp;
    public long sendTime;

    @Override
    public int size() {
        // 16 bytes: sid and timestamp at 4 each, and sendTime at 8.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        out.putLong(sendTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer shorter than 16 bytes fails as InvalidProtocolData.
            sid = in.getInt();
            timestamp = in.getInt();
            sendTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // sid prints unsigned, timestamp signed.
        return "GroupMsgAck{sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", sendTime=" + sendTime + "}";
    }
}

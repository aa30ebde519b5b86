package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Pull of a group's messages between two send times (uri 519555): the group's sid and
 * timestamp, seqId, the two times, the most messages to return and the order (reverse).
 */
public class MissedMsgReq implements Marshallable {
    public int sid;
    public int timestamp;
    public int seqId;
    public long time1;
    public long time2;
    /**
     * maxCount is a signed short, so the largest count one pull can ask for is 32767.
     */
    public short maxCount;
    public short reverse;

    @Override
    public int size() {
        // 32 = sid, timestamp and seqId at 4 bytes each (12) + time1 and time2 at 8 each (16) +
        // maxCount and reverse at 2 each (4).
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(seqId);
        out.putLong(time1);
        out.putLong(time2);
        // Both trailing fields are two-byte shorts. Widening either means raising size() and
        // changing unmarshall to match.
        out.putShort(maxCount);
        out.putShort(reverse);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            timestamp = in.getInt();
            seqId = in.getInt();
            time1 = in.getLong();
            time2 = in.getLong();
            maxCount = in.getShort();
            reverse = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "MissedMsgReq{sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", time1=" + time1
                + ", time2=" + time2
                + ", maxCount=" + maxCount
                + ", reverse=" + reverse + "}";
    }
}

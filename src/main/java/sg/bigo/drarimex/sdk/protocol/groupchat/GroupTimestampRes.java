package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Response whose later fields are optional; older senders may stop after sid.
 */
public class GroupTimestampRes implements Marshallable {

    public int uid;

    public int seqId;

    public int sid;

    public long preTime;

    public long sendTime;

    public int groupAttr;

    public long parentId;

    public int timestamp;

    @Override
    public int size() {
        // uid, seqId, sid and timestamp: four 4-byte ints, exactly what marshall writes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putInt(sid);
        // marshall writes only these four ints, so the preTime, sendTime, groupAttr and parentId
        // fields are not round-tripped.
        buffer.putInt(timestamp);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            uid = buffer.getInt();
            seqId = buffer.getInt();
            sid = buffer.getInt();

            // preTime and sendTime are read only as a pair of longs (16 bytes), otherwise both stay
            // 0.
            if (buffer.remaining() >= 16) {
                preTime = buffer.getLong();
                sendTime = buffer.getLong();
            }

            // groupAttr (4 bytes) plus parentId (8 bytes) needs 12 bytes.
            if (buffer.remaining() >= 12) {
                groupAttr = buffer.getInt();
                parentId = buffer.getLong();
            }

            // timestamp is read only if a full int remains; otherwise it stays 0.
            if (buffer.remaining() >= 4) {
                timestamp = buffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}

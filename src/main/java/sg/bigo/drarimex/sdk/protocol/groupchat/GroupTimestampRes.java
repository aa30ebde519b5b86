package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Response whose later fields are optional; older senders may stop after resCode.
 */
public class GroupTimestampRes implements Marshallable {

    public int uid;

    public int seqId;

    public int resCode;

    public long gid;

    public long timestamp;

    public int option;

    public long announcementTime;

    public int extra;

    @Override
    public int size() {
        // uid, seqId, resCode and extra: four 4-byte ints, exactly what marshall writes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putInt(resCode);
        // marshall writes only these four ints, so the gid, timestamp, option and announcementTime
        // fields are not round-tripped.
        buffer.putInt(extra);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            uid = buffer.getInt();
            seqId = buffer.getInt();
            resCode = buffer.getInt();

            // gid and timestamp are read only as a pair of longs (16 bytes), otherwise both stay
            // 0.
            if (buffer.remaining() >= 16) {
                gid = buffer.getLong();
                timestamp = buffer.getLong();
            }

            // option (4 bytes) plus announcementTime (8 bytes) needs 12 bytes.
            if (buffer.remaining() >= 12) {
                option = buffer.getInt();
                announcementTime = buffer.getLong();
            }

            // extra is read only if a full int remains; otherwise it stays 0.
            if (buffer.remaining() >= 4) {
                extra = buffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}

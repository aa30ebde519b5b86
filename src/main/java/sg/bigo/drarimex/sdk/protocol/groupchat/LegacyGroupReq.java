package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 这个类已经废弃不用。
 */
@Deprecated
public class LegacyGroupReq implements Marshallable {

    /**
     * Static and non-final, so any code can reassign it.
     */
    public static int uri = 4995;

    public long gid;

    public int uid;

    public int appId;

    public long timestamp;

    public int seqId;

    @Override
    public int size() {
        // 8 (gid) + 4 (uid) + 4 (appId) + 4 (seqId) + 8 (timestamp) = 28 bytes.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putLong(gid);
        buffer.putInt(uid);
        buffer.putInt(appId);

        // seqId is written before timestamp; unmarshall reads them in this same order.
        buffer.putInt(seqId);
        buffer.putLong(timestamp);

        return  buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            gid = buffer.getLong();
            uid = buffer.getInt();
            appId = buffer.getInt();

            // Any remaining byte triggers reading both seqId and timestamp; fewer than 12 bytes
            // then fails as InvalidProtocolData.
            if (buffer.hasRemaining()) {
                seqId = buffer.getInt();
                timestamp = buffer.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}

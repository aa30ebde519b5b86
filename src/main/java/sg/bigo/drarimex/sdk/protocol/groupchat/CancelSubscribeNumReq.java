package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Ends a room member-count subscription (uri 265097): uid, seqId, roomId.
 */
public class CancelSubscribeNumReq implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public int size() {
        // 4 + 4 + 8: the long roomId comes last.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The caller's buffer needs at least size() bytes left, or put throws
        // BufferOverflowException partway through.
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid and seqId print unsigned, roomId as a signed long.
        return "CancelSubscribeNumReq{uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", roomId=" + roomId + "}";
    }
}

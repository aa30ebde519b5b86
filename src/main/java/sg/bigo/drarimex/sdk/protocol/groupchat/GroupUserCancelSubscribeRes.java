package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Answer (uri 265353) to a CancelSubscribeNumReq: uid, seqId, roomId and the result.
 */
public class GroupUserCancelSubscribeRes implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public byte resCode;

    @Override
    public int size() {
        // 17 = uid 4 + seqId 4 + roomId 8 + resCode 1. Keep it in step with marshall.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            // resCode is a single signed byte, so a code above 127 reads back negative.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupUserCancelSubscribeRes{uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", roomId=" + roomId
                + ", resCode=" + resCode + "}";
    }
}

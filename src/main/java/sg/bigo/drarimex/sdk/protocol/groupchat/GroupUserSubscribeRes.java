package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Answer (uri 264841) to a SubscribeNumReq: uid, seqId, roomId, the current member count and
 * the result.
 */
public class GroupUserSubscribeRes implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public int count;
    public byte resCode;

    @Override
    public int size() {
        // 21 = uid 4 + seqId 4 + roomId 8 + count 4 + resCode 1.
        return 21;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // count is written before the one-byte resCode, and unmarshall must read them in that same
        // order.
        out.putInt(count);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            count = in.getInt();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid and seqId print unsigned, while roomId and count print signed.
        return "GroupUserSubscribeRes{uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", roomId=" + roomId
                + ", count=" + count
                + ", resCode=" + resCode + "}";
    }
}

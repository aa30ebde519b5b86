/*
 * Send-only room query with a fixed 24-byte body written by marshall.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomQueryReq implements Marshallable {

    public int uid;
    public int seqId;
    public int flag;
    public short roomFlag;
    public long roomId;
    public short count;

    @Override
    public int size() {
        // 24 = uid, seqId and flag (12) + roomFlag (2) + roomId (8) + count (2), in marshall's
        // order.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(flag);
        out.putShort(roomFlag);
        out.putLong(roomId);
        out.putShort(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}

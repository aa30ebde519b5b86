/*
 * Send-only request of three ints, uid, seqId and roomId, which marshall writes in that order to
 * fill the 12 bytes size() reports.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomIdReq implements Marshallable {

    public int uid;

    public int seqId;
    /**
     * roomId is a 4-byte int here, unlike the 8-byte roomId in the other messages of this package.
     */
    public int roomId;

    @Override
    public int size() {
        return 0xC;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {

        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Send-only request for a page of rooms near a location, so unmarshall throws. marshall writes the
 * fields in a fixed 28-byte layout, which size() returns as 0x1C.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class PullRoomListReq implements Marshallable {
    public int uid;
    public int seqId;
    public int longitude;
    public int latitude;
    public int skipNum;
    public short fetchCount;
    public short roomFlag;
    public int areaCode;

    @Override
    public int size() {
        // 0x1C = 28: five ints (20), two shorts (4) and areaCode (4), in the order marshall writes
        // them.
        return 0x1C;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(longitude);
        out.putInt(latitude);
        out.putInt(skipNum);
        // fetchCount and roomFlag are two-byte shorts between four-byte ints, so changing their
        // type also changes the value size() must return.
        out.putShort(fetchCount);
        out.putShort(roomFlag);
        out.putInt(areaCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // uid is masked so it prints as an unsigned 32-bit value.
        return "PCS_WeihuiPullRoomListReq{" +
                "uid=" + (0xFFFFFFFFL & uid) +
                ", seqId=" + seqId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", skip_num=" + skipNum +
                ", fetch_count=" + fetchCount +
                ", room_flag=" + roomFlag +
                ", areaCode=" + areaCode +
                '}';
    }
}

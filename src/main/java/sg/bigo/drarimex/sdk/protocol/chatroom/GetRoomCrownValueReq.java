/*
 * Encodes a room crown value request for sending; it is write-only, so unmarshall always throws.
 * marshall writes the four fields in declaration order (uid, roomId, appId, seqId). Those writes
 * fill exactly the 20 bytes that size reports, and the two must stay in step.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/*
struct PCS_GetRoomCrownValueReq {
	0 optional uint32 uid;
	1 optional uint64 room_id
	2 optional uint32 appId
	3 optional uint32 seqId
}
*/
public class GetRoomCrownValueReq implements Marshallable {

    public int uid;
    public long roomId;
    public int appId;
    public int seqId;

    public GetRoomCrownValueReq() {
    }

    @Override
    public int size() {
        // 4 for uid, 8 for roomId, then 4 each for appId and seqId: 20 bytes.
        return 4 + 8 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(uid);
        buf.putLong(roomId);
        buf.putInt(appId);
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
            return "PCS_GetRoomCrownValueReq{" +
				"uid=" + uid +
				", room_id=" + roomId +
				", appId=" + appId +
				", seqId=" + seqId +
				'}';
    }
}

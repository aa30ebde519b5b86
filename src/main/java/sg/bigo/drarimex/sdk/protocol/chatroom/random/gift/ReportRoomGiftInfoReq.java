/*
 * Encodes a report about a room gift as three ints, the room id as a long, then two more ints.
 * Decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReportRoomGiftInfoReq implements Marshallable {
	public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int vgiftTypeId;
    public int firstEnterRoom;

    
    public ReportRoomGiftInfoReq() {
        
    }

    @Override
    public int size() {
        // Five ints (20 bytes) plus one long (8 bytes) make 28, written here as seven 4-byte
        // words.
        return 7 * 4;
        
    }
    
	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        // roomId sits in the middle of the record, at byte offset 12, between uid and vgiftTypeId.
        out.putLong(roomId);
        out.putInt(vgiftTypeId);
        out.putInt(firstEnterRoom);
        return out;
	}
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
	    return "PCS_ReportRoomGiftInfoReq appid:"+appId+",seqid:" + seqId
	            + ",uid:" + uid + ",room_id:" + roomId+",vgift_typeid:"
	            + vgiftTypeId+",first_enter_room"+firstEnterRoom;
	}
}

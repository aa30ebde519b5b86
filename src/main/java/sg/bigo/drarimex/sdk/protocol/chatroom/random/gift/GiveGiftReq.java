/*
 * Encodes a gift request as six ints followed by the 64-bit room id. Decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 赠送LIVE房的礼物
 */
public class GiveGiftReq implements Marshallable {
    public int appId;
    public int seqId;
    public int fromUid;
    public int toUid;
    public int vgiftTypeId;
    public int vgiftCount;
    public long roomId;

    public GiveGiftReq() {

    }

    @Override
    public int size() {
        // Six 4-byte ints (24 bytes) plus the 8-byte roomId make 32 bytes, written here as 8 * 4.
        return 8 * 4;

    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // appId is written first, ahead of seqId, and toString leaves appId out.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(vgiftTypeId);
        out.putInt(vgiftCount);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

	@Override
	public String toString() {
	    return "PCS_GiveGiftReq seqid:"+seqId+",from_uid:" + fromUid
	            + ",to_uid:" + toUid + ",vgift_typeid:" + vgiftTypeId
	            + ",vgift_count:" + vgiftCount
	            + ",room_id:" + roomId;
	}
}

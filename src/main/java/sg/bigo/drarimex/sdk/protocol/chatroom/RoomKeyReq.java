package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/*
struct PCS_GroupKeyReq {
	0 optional uint32 seq_id;
	1 optional uint32 app_id;
	2 optional uint64 gid;              // group id.
}
*/
public class RoomKeyReq implements Marshallable {
	/**
	 * Encode-only request of 16 bytes, laid out in the field order of the struct above.
	 */
	public int  seqId ;
	public int appId ;
	public long  gid ;
	@Override
	public int size() {
		return 4+4+8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		// The write order seqId, appId, gid must match the struct.
		buf.putInt(seqId);
		buf.putInt(appId);
		buf.putLong(gid);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();

	}
}

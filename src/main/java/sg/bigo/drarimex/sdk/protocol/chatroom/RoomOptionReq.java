package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/*
struct PCS_SetGroupAttrReq {
	0 optional uint32 seq_id;
	1 optional uint32 app_id;
	2 optional uint64 gid;
	3 optional uint16 option;
	4 optional uint16 type;
}*/
public class RoomOptionReq implements Marshallable {
	public int  seqId ;
	public int appId ;
	public long  gid ;
	public short option;
	public short type;
	/**
	 * extra is on the wire only when type is 8.
	 */
	public int extra;
	@Override
	public int size() {
		// size must agree with marshall: 24 bytes when type is 8, otherwise 20.
		if(type == 8) {
			return 4+4+8+2+2+4;
		}else{
			return 4+4+8+2+2;
		}
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(seqId);
		buf.putInt(appId);
		buf.putLong(gid);
		buf.putShort(option);
		buf.putShort(type);
		// the extra value is only sent for type 8
		if(type==8)
			buf.putInt(extra);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();

	}
}

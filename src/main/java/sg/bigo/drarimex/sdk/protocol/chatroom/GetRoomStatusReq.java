/*
 * Encodes a room status request as a fixed 20-byte block; it is write-only, so unmarshall always
 * throws. marshall writes seqId, owner, gid and then op. size counts all four fields: 4+4+8+4.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/*struct PCS_GetRoomStatusReq {
	0 optional uint32 seq_id;
	1 optional uint32 owner;
	2 optional uint64 gid;  
}*/
public class GetRoomStatusReq  implements Marshallable {

	public int seqId;  
	public int owner;
	public long gid;  
	public int op;	
	@Override
	public int size() {
		return 4+4+8+4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(seqId);
		buf.putInt(owner);
		buf.putLong(gid);	
		buf.putInt(op);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	
	@Override
    public String toString() {
	    // gid is labelled "g:", so a log line reads like "PCS_GetRoomStatusReq seq:5 owner:100 g:9
	    // op:1".
	    StringBuilder sbr = new StringBuilder();
	    sbr.append("PCS_GetRoomStatusReq");
	    sbr.append(" seq:");
	    sbr.append(seqId);
	    sbr.append(" owner:");
	    sbr.append(owner);
	    sbr.append(" g:");
	    sbr.append(gid);	    
	    sbr.append(" op:");
	    sbr.append(op);
	    return sbr.toString();
	}
}

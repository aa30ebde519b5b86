/*
 * Decodes a room status reply made only of fixed-width fields; it is read-only, so size and
 * marshall always throw. unmarshall fills the eight fields in struct order. toString renders them
 * on one line for logging.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/*
 * struct PCS_GetRoomStatusRes {
	0 optional uint32 seq_id;
	1 optional uint32 owner;
	2 optional uint64 gid;  
	3 optional uint32 timespan;
	4 optional uint32 howLong;
	5 optional uint32 leftTime;
	6 optional uint32 status;
	7 optional uint32 rescode;
}*/
public class GetRoomStatusRes  implements Marshallable {
	
	public int seqId;  
	public int owner;
	public long gid;  
	public int timespan;	
	public int howLong;
	public int leftTime;
	public int status;
	public int resCode;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf)
			throws InvalidProtocolData {
		 // The reply takes 4+4+8+4+4+4+4+4 = 36 bytes. With fewer bytes remaining,
		 // BufferUnderflowException is rethrown as InvalidProtocolData, and fields read before it
		 // keep their new values. The order must hold, since gid alone is eight bytes wide and
		 // moving it would misalign every later int.
		 try {
			 seqId = buf.getInt();
			 owner = buf.getInt();
			 gid = buf.getLong();	
			 timespan =  buf.getInt();
			 howLong =  buf.getInt();
			 leftTime = buf.getInt();
			 status = buf.getInt();
			 resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
	
	@Override
    public String toString() {
	    // The first labels use a colon and the rest use "=". An example line is " seq:3 owner:7
	    // gid:9 timespan:0 howlong=60 lefttime=12 status=1 rescode=0".
	    StringBuilder sbr = new StringBuilder();
        sbr.append("PCS_GetRoomStatusRes");
        sbr.append(" seq:");
	    sbr.append(seqId);
	    sbr.append(" owner:");
	    sbr.append(owner);
	    sbr.append(" gid:");
	    sbr.append(gid);	    
	    sbr.append(" timespan:");
	    sbr.append(timespan);	 
	    sbr.append(" howlong=");
	    sbr.append(howLong);
	    sbr.append(" lefttime=");
	    sbr.append(leftTime);
	    sbr.append(" status=");
	    sbr.append(status);
	    sbr.append(" rescode=");
	    sbr.append(resCode);
	    return sbr.toString();
	}
}

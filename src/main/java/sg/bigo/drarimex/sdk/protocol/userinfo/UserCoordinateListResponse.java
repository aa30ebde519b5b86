/*
 * Decode-only reply holding a result code, a sequence id, a uid and a list of
 * UserCoordinateAndLastPing entries; size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserCoordinateListResponse implements Marshallable 
{	
	public int resCode;	
	public int seqId;
	public int uid;
	public List<UserCoordinateAndLastPing> pings = new ArrayList<UserCoordinateAndLastPing>();
	
	@Override
	public int size() {
		// Should not do that
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// Should not do that
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// The bytes arrive as seqId, uid, resCode, which differs from the declaration order
			// where resCode comes first; these reads must stay in this order.
			seqId = in.getInt();
			uid = in.getInt();	
			resCode = in.getInt();
			// Each element is decoded as UserCoordinateAndLastPing and appended to pings,
			// which is not cleared first.
			ProtoUtil.unmarshall(in, pings, UserCoordinateAndLastPing.class);					
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
		sb.append("uid(").append(uid & 0xFFFFFFFFL).append(") ");
		// resCode is printed signed, while seqId and uid are masked to unsigned.
		sb.append("resCode(").append(resCode).append(") ");
		
		// Each entry is printed with its own toString inside "info[...]".
		for (UserCoordinateAndLastPing ci:pings) {
			sb.append("info[").append(ci.toString()).append("] ");
		}
		
		return sb.toString();
		
	}
}

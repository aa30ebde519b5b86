/*
 * Encode-only query that carries the sender's position and a list of uids to look up; unmarshall
 * throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class CoordinateQueryRequest implements Marshallable
{
	public int uid;
	public int seqId;
	public int longitude;
	public int latitude;
	public List<Integer>	queryUids = new ArrayList<Integer>();

	
	@Override
	public int size()
	{
		// Four 4-byte ints (16 bytes) plus the list's size from ProtoUtil.sizeOf; this must match
		// what marshall writes.
		return 4*4 + ProtoUtil.sizeOf(queryUids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		// seqId goes out before uid even though uid is declared first; the receiver reads the
		// bytes in this order.
		out.putInt(seqId);
    	out.putInt(uid);
    	out.putInt(longitude);
    	out.putInt(latitude);
    	ProtoUtil.marshall(out, queryUids, Integer.class);
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
		sb.append("uid(").append(uid & 0xFFFFFFFFL).append(") ");
		sb.append("longitude(").append(longitude & 0xFFFFFFFFL).append(") ");
		sb.append("latitude(").append(latitude & 0xFFFFFFFFL).append(") ");
		sb.append("queryUids(");
		// Each uid is printed unsigned and followed by ", ", so the last entry also ends with the
		// separator, for example "queryUids(1, 2, )".
		for (Integer userId: queryUids)
		{
			sb.append(userId.intValue() & 0xFFFFFFFFL).append(", ");
		}
		sb.append(")");
		
		return sb.toString();
	}
	
	
}

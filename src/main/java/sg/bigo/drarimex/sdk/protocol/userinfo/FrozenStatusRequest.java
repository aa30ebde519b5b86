/*
 * Encode-only request carrying a request id followed by a list of uids. unmarshall does nothing,
 * so every field keeps its current value.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FrozenStatusRequest implements Marshallable 
{
	public int		reqId;
	public List<Integer> uids = new ArrayList<Integer>();
	
	@Override
	public int size()
	{
		// 4 bytes for reqId plus the list's size as ProtoUtil.sizeOf reports it; this must match
		// what marshall writes.
		return 4 + ProtoUtil.sizeOf(uids);

	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		out.putInt(reqId);
		ProtoUtil.marshall(out, uids, Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		//	Should not do that
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("PCS_GetFrozenStsReq");
		sb.append(" reqId=").append(reqId);
		sb.append(", uids size=").append(uids.size());
		
		return sb.toString();
	}
}

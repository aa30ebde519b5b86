/*
 * Decode-only reply made of a request id followed by a list of UserFrozenInfo elements; size and
 * marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ResultListResponse implements Marshallable
{
	public int		reqId;
	public List<UserFrozenInfo> results = new ArrayList<UserFrozenInfo>();

	@Override
	public int size()
	{
		// Should not do that
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		// Should not do that
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		try {
			// reqId is read before the list. An underflow in either read is rethrown as
			// InvalidProtocolData, and reqId keeps the value it already read.
			reqId		= in.getInt();
			// Each element is decoded as UserFrozenInfo and appended to results, which is not cleared
			// first.
			ProtoUtil.unmarshall(in, results, UserFrozenInfo.class);
		}
		catch (BufferUnderflowException e)
		{
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("");
		sb.append(" reqId=").append(reqId);
		sb.append(", results size=").append(results.size());
		// Each element is bracketed using UserFrozenInfo's own toString, after the size, so the
		// output reads " reqId=..., results size=2[...] [...] ".
		for (UserFrozenInfo info : results)
		{
			sb.append("[").append(info).append("] ");
		}
		
		return sb.toString();
	}

}

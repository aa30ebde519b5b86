/*
 * Sends and receives three ints (uid, appId, seqId) followed by a map from Long keys to Integer
 * counts; size, marshall and unmarshall share that order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UidCountMap implements Marshallable
{
	public int uid;
	public int appId;
	
	public int seqId;
	public HashMap<Long, Integer >	countByUid = new HashMap<Long, Integer>();
	
	@Override
	public int size() {
		return 4+4+4+ProtoUtil.sizeOf(countByUid);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seqId);
		// Only the value type Integer.class is passed when writing, while reading names both Long
		// keys and Integer values, so the map's key type must stay Long.
		ProtoUtil.marshall(out, countByUid, Integer.class);			
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData 
	{
		try 
		{
			uid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			ProtoUtil.unmarshall(in, countByUid, Long.class, Integer.class);
		}
		catch (BufferUnderflowException e) 
		{
            throw new InvalidProtocolData(e);
		}
	}

}

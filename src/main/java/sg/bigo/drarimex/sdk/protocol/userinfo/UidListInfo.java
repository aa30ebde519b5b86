/*
 * Two-way record of three ints (uid, appId, seqId) followed by a list of Long uids, in the same
 * order in both directions.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UidListInfo implements Marshallable
{
	public int uid;
	public int appId;
	
	public int seqId;
	public ArrayList<Long >	uids = new ArrayList<Long>();
	

	@Override
	public int size() {
		return 4+4+4+ProtoUtil.sizeOf(uids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seqId);
		ProtoUtil.marshall(out, uids, Long.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			// Long.class matches the element type passed to marshall; the two must change
			// together.
			ProtoUtil.unmarshall(in, uids, Long.class);		
			
		} catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
		}
		
	}

}

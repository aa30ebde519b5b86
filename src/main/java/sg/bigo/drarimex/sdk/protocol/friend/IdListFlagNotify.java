/*
 * Encodes and decodes a notify whose flag byte sits right after the 12-byte header and before the
 * Integer id list.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IdListFlagNotify implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public ArrayList<Integer> ids;
	public byte flag;

	public IdListFlagNotify() {
		ids = new ArrayList<Integer>();
	}
	
	@Override
	public int size() {
		// The size is 12 header bytes plus 1 for flag plus the list section. The order of the
		// terms does not change the count.
		return 12 + 1 + ProtoUtil.sizeOf(ids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		// flag is written before the list, and unmarshall reads it in the same position. Moving it
		// on one side alone would misalign every later byte.
		bb.put(flag);
		ProtoUtil.marshall(bb, ids, Integer.class);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			flag = bb.get();
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

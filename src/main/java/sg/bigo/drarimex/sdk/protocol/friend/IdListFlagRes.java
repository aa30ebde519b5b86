/*
 * Encodes and decodes a response of three int header fields, a flag byte and then a Vector of
 * Integer ids.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IdListFlagRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public byte flag;
	public Vector<Integer> ids;

	public IdListFlagRes() {
		ids = new Vector<Integer>();
	}
	
	@Override
	public int size() {
		// The size is 13 fixed bytes (three ints and the flag) plus the list section.
		return 12 + 1 + ProtoUtil.sizeOf(ids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.put(flag);
		// The list is written last, after flag, matching the read order in unmarshall.
		ProtoUtil.marshall(bb, ids, Integer.class);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		appId = bb.getInt();
		uid = bb.getInt();
		seqId = bb.getInt();
		flag = bb.get();

		try {
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			return;
		}
	}

}

/*
 * Encodes and decodes a request of three int header fields, a Vector of Integer ids and a trailing
 * flag byte, with size() matching what marshall writes.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IdListFlagReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public Vector<Integer> ids;
	public byte flag;
	
	public IdListFlagReq () {
		ids = new Vector<Integer>();
	}
	
	@Override
	public int size() {
		// For example, with a list section of n bytes the message is 12 + n + 1 bytes.
		return 12 + ProtoUtil.sizeOf(ids) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, ids, Integer.class);
		bb.put(flag);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
			// flag follows the list, so it can only be read after unmarshallList has consumed the
			// list's bytes.
			flag = bb.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			// Underflow is logged and then rethrown as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

}

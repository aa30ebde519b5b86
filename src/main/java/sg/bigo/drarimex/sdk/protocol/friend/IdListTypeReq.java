/*
 * Encodes and decodes a request of three int header fields, an ArrayList of Integer ids, then a
 * flag byte and a type byte, all of which are required on read.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IdListTypeReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public ArrayList<Integer> ids;
	public byte flag;
	public byte type;
	
	public IdListTypeReq () {
		ids = new ArrayList<Integer>();
	}
	
	@Override
	public int size() {
		// The size is 12 header bytes, the list section, and 2 for flag and type.
		return 12 + ProtoUtil.sizeOf(ids) + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, ids, Integer.class);
		bb.put(flag);
		bb.put(type);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb)
			throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
			flag = bb.get();
			// type is the last byte and is read unconditionally, so a message ending before it
			// raises InvalidProtocolData.
			type = bb.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}


}

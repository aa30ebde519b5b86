/*
 * Encodes and decodes a response of three int header fields, a list of Strings written through
 * ProtoUtil, and two trailing ints, offset and limit.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NameListRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public ArrayList<String> names;
	public int offset;
	public int limit;
	
	public NameListRes() {
		this.names = new ArrayList<String>();
	}
	
	@Override
	public int size() {
		// The size is 12 header bytes, the string list section, and 8 for offset and limit. For
		// example, with a 20-byte list section the total is 40.
		return 12 + ProtoUtil.sizeOf(names) + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, names, String.class);
		bb.putInt(offset);
		bb.putInt(limit);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			ProtoUtil.unmarshallList(bb, names, String.class);
			offset = bb.getInt();
			// Both trailing ints are required, and a buffer ending inside them raises
			// InvalidProtocolData.
			limit = bb.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

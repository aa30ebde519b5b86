/*
 * Encodes and decodes a response of three int header fields followed by one String, whose wire
 * form and size both come from ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NameRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public String name;
	
	@Override
	public int size() {
		// The size of name's section comes from ProtoUtil.sizeOf, so it stays in step with
		// ProtoUtil.marshall(bb, name).
		return 12 + ProtoUtil.sizeOf(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, name);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			// Underflow while reading either the header or the string becomes InvalidProtocolData.
			name = ProtoUtil.unmarshallString(bb);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

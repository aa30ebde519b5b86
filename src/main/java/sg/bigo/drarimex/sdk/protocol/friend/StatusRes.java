/*
 * Encodes and decodes a fixed 16-byte response of four ints, appId, uid, seqId and status, in that
 * order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class StatusRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public int status;
	
	@Override
	public int size() {
		// Four 4-byte ints make 16.
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.putInt(status);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			status = bb.getInt();
		} catch (BufferUnderflowException e) {
			// A buffer with fewer than 16 bytes is rethrown as InvalidProtocolData without
			// logging.
			throw new InvalidProtocolData(e);
		}
	}

}

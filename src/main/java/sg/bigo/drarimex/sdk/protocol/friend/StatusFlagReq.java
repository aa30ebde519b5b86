/*
 * Encodes and decodes a fixed 17-byte request: four ints (appId, uid, seqId, status) and a
 * trailing flag byte.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class StatusFlagReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public int status;
	public byte flag;
	
	@Override
	public int size() {
		// Four ints of 4 bytes each plus 1 for flag give 17.
		return 17;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.putInt(status);
		bb.put(flag);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			// flag is written last by marshall, so it is read last here.
			status = bb.getInt();
			flag = bb.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			// A buffer with fewer than 17 bytes is logged and rethrown as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

}

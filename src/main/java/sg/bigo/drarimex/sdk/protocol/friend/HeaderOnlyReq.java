/*
 * Marshals a 12-byte request holding just the three int fields appId, uid and seqId, and parses
 * them back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class HeaderOnlyReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	
	@Override
	public int size() {
		// Three 4-byte ints make 12, and this must stay equal to what marshall writes.
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			// Underflow is logged through printStackTrace and rethrown as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

}

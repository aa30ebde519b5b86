/*
 * Read-only response of three ints, uid, seqId and sid, read in that order; a buffer under 12
 * bytes becomes InvalidProtocolData, and size() and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupOpRes implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public int sid;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			uid = buffer.getInt();
			seqId = buffer.getInt();
			sid = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

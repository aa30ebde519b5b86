/*
 * Read-only response of uid, seqId, an 8-byte roomId and resCode, 20 bytes in all, with underflow
 * turned into InvalidProtocolData; size() and marshall are unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupResCodeRes implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public long roomId;
	
	public int resCode;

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
			roomId = buffer.getLong();
			resCode = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		// Each int is printed with Java's default signed conversion, so a uid above
		// Integer.MAX_VALUE on the wire shows as negative.
		return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId + " resCode = " + resCode;
	}
}

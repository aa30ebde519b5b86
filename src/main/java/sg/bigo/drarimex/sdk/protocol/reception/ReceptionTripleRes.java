/*
 * Decodes three ints from an inbound 12-byte message, the same layout ReceptionTripleReq writes.
 * size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionTripleRes implements Marshallable {

	public int firstValue;
	public int secondValue;
	public int thirdValue;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// Underflow is wrapped as InvalidProtocolData, so fewer than 12 remaining bytes fail as a
		// protocol error. The earlier values may already be set by then.
		try {
			firstValue = in.getInt();
			secondValue = in.getInt();
			thirdValue = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

/*
 * Encodes three ints in field order as a fixed 12-byte outbound message. ReceptionTripleRes reads
 * the same three-int layout. unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionTripleReq implements Marshallable {

	public int firstValue;
	public int secondValue;
	public int thirdValue;
	
	@Override
	public int size() {
		return 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(firstValue);
		out.putInt(secondValue);
		out.putInt(thirdValue);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

}

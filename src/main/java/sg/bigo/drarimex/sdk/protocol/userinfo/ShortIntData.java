/*
 * Six-byte message of a short resCode followed by an int seqId, written and read in that order.
 * Decode underflow becomes InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ShortIntData implements Marshallable {
	public short resCode;
	public int seqId;

	@Override
	public int size() {
		// 2 bytes for the short plus 4 for the int.
		return 6;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putShort(resCode);
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			resCode = in.getShort();
			seqId = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

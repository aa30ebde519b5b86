/*
 * Encodes a quota record of four ints, 16 bytes in all. When decoding, extraCode is optional: with
 * fewer than four bytes left it keeps its current value, which is 0 on a new object.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallQuotaInfo implements Marshallable {
	public int seqId;
	public int uid;
	public int reason;
	public int extraCode = 0;
	
	@Override
	public int size() {
		return 4 * 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(reason);
		out.putInt(extraCode);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			reason = in.getInt();
			if (in.remaining() >= 4)
				extraCode = in.getInt();
		} catch (BufferUnderflowException e) {
			// An underflow in the first three ints is printed, then rethrown as
			// InvalidProtocolData.
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}

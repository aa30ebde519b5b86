/*
 * Encodes seqId and uid as ints followed by an 8-byte timestamp, and decodes them in the same
 * order, wrapping underflow in InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class LongTimestampData implements Marshallable {
	public int seqId;
	public int uid;
	public long timestamp;

	@Override
	public int size() {
		// 4 (seqId) + 4 (uid) + 8 (timestamp) = 16 bytes.
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

/*
 * Encodes a fixed 16-byte header: uid and seqId as four bytes each, then an eight-byte timestamp.
 * unmarshall reads them back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class TimedHeader implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long timestamp;

	@Override
	public int size() {
		return 4 + 4 + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			// A short buffer becomes InvalidProtocolData, and fields read before it keep their
			// values.
			throw new InvalidProtocolData(e);

		}
	}
}

/*
 * Encodes a fixed 20-byte record: uid and seqId as four bytes each, an eight-byte timestamp, and a
 * four-byte extra value. unmarshall reads them back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class TimedExtraHeader implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long timestamp;
	public int extra;

	@Override
	public int size() {
		return 4 + 4 + 8+4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(timestamp);
		out.putInt(extra);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			timestamp = in.getLong();
			extra = in.getInt();
		} catch (BufferUnderflowException e) {
			// A buffer shorter than 20 bytes ends here, with the earlier fields already set.
			throw new InvalidProtocolData(e);

		}
	}
}

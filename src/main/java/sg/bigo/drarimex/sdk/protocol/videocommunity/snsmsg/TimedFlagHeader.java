/*
 * Encodes a fixed 17-byte record: uid, seqId, an eight-byte timestamp and a one-byte flag.
 * unmarshall reads them back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class TimedFlagHeader implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long timestamp;
	public boolean flag;

	@Override
	public int size() {
		return 4 + 4 + 8+1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(timestamp);
		out.put((byte)(flag?1:0));
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			timestamp = in.getLong();
			// The flag is true only for a byte of exactly 1, and the writer emits only 0 or 1.
			flag = in.get()==1;
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);

		}
	}
}

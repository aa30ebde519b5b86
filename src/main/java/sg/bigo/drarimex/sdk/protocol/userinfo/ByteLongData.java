/*
 * Fixed-size message of a long timestamp, four ints and a one-byte flag, written and read in the
 * same field order. A short buffer on decode is reported as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ByteLongData implements Marshallable {
	public long timestamp;
	public int seqId;
	public int uid;
	public int index;
	public int value;
	public byte flag;

	@Override
	public int size() {
		// 8 (timestamp) + 4 × 4 (seqId, uid, index, value) + 1 (flag) = 25.
		return 25;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putLong(timestamp);
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(index);
		out.putInt(value);
		out.put(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			timestamp = in.getLong();
			seqId = in.getInt();
			uid = in.getInt();
			index = in.getInt();
			value = in.getInt();
			flag = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

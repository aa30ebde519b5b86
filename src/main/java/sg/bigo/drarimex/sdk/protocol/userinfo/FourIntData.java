/*
 * Four-int message of seqId, uid, status and count, encoded as exactly 16 bytes in that order and
 * decoded the same way. A buffer that underflows is turned into InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FourIntData implements Marshallable {
	public int seqId;
	public int uid;
	public int status;
	public int count;

	@Override
	public int size() {
		// Four ints of 4 bytes each. This value must change together with marshall() if a field is
		// added.
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(status);
		out.putInt(count);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			status = in.getInt();
			count = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

/*
 * Encodes a fixed 12-byte outbound request of seqId, flags and uid, and decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionRewardConfInfoReq implements Marshallable {

	public int seqId;
	public int flags;
	public int uid;
	
	@Override
	public int size() {
		return 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(flags);
		out.putInt(uid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		// Logs only uid, masked to an unsigned long, so an id of -1 prints as 4294967295 rather
		// than a negative number.
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetReceptionRewardConfInfoReq")
			.append(" uid=").append(uid & 0xFFFFFFFFL);
		return sb.toString();
	}
	

}

/*
 * Encode-only notice that writes uid, seqId and a long roomId as a fixed 16-byte record;
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UidGidNotify implements Marshallable {
	public int uid = 0;
	public int seqId = 0;
	public long roomId = 0;

	@Override
	public int size() {
		// 16 = uid (4) + seqId (4) + roomId (8).
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Values here print as signed, unlike the unsigned formatting that the header classes in
		// this package use.
		sb.append("uid = " + uid)
			.append(" seqId = " + seqId)
			.append(" roomId = " + roomId);
		return sb.toString();
	}	
}

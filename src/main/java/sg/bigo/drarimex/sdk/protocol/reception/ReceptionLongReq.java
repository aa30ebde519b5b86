/*
 * Encodes a fixed 20-byte outbound request of seqId, an 8-byte gid, adminUid and targetUid in that
 * order. size matches the bytes marshall writes, and unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionLongReq implements Marshallable {

	public int seqId;
	public long gid;
	public int adminUid;
	public int targetUid;
	
	@Override
	public int size() {
		return 4 + 8 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putLong(gid);
		out.putInt(adminUid);
		out.putInt(targetUid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

}

/*
 * Encodes a fixed 20-byte outbound message of seqId, an 8-byte gid, targetUid and adminUid, and
 * decoding throws. On the wire the target comes before the admin, the reverse of ReceptionLongReq.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionLongAck implements Marshallable {

	public int seqId;
	public long gid;
	public int targetUid;
	public int adminUid;

	@Override
	public int size() {
		return 4 + 8 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putLong(gid);
		out.putInt(targetUid);
		out.putInt(adminUid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

}

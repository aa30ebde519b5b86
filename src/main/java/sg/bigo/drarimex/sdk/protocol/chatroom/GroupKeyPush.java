package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Encode-only; appId is not part of the 12-byte payload.
 */
public class GroupKeyPush implements Marshallable {
	public int appId;
	public long gid;
	public int seqId;

	@Override
	public int size() {
		// 8 (gid) + 4 (seqId) = 12.
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(gid);
		buf.putInt(seqId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

}

package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Write-only request with a 2-byte status.
 */
public class GroupShortReq implements Marshallable {
	
	public int uid;
	
	public long gid;
	
	public short status;

	@Override
	public int size() {
		// 4 (uid) + 8 (gid) + 2 (status) = 14 bytes.
		return 14;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putLong(gid);
		buffer.putShort(status);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

}

/*
 * Write-only request: marshall puts seqId, gid and a 2-byte flag with no padding, so any data
 * written after it starts 14 bytes later.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Write-only request with a 2-byte flag.
 */
public class GroupShortReq implements Marshallable {
	
	public int seqId;
	
	public long gid;
	
	public short flag;

	@Override
	public int size() {
		// 4 (seqId) + 8 (gid) + 2 (flag) = 14 bytes.
		return 14;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(seqId);
		buffer.putLong(gid);
		buffer.putShort(flag);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

}

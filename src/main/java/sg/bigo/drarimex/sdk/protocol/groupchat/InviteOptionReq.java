/*
 * Fixed 20-byte write-only request; marshall writes uid, seqId, roomId and inviteOpt in the order
 * size() counts them, and toString prints the same fields for logging.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Write-only request that sets the invite option for group roomId.
 */
public class InviteOptionReq implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public long roomId;
	
	public int inviteOpt;

	@Override
	public int size() {
		// 4 (uid) + 4 (seqId) + 8 (roomId) + 4 (inviteOpt) = 20 bytes.
		return 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putInt(seqId);
		buffer.putLong(roomId);
		buffer.putInt(inviteOpt);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		// Parsing is not supported; any call throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId + " inviteOpt = " + inviteOpt;
	}

}

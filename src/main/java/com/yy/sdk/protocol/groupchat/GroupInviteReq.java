/*
 * A 20-byte invite request that is only sent: uid, seqId, the 8-byte gid and inviteOpt, in that
 * order. unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GroupInviteReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long gid;
	public int inviteOpt;

	@Override
	public int size() {
		return 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer byteBuf) {
		byteBuf.putInt(uid);
		byteBuf.putInt(seqId);
		byteBuf.putLong(gid);
		byteBuf.putInt(inviteOpt);
		return byteBuf;
	}

	@Override
	public void unmarshall(ByteBuffer byteBuf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "uid = " + uid + " seqId = " + seqId + " gid = " + gid + " inviteOpt = " + inviteOpt;
	}
}

/*
 * Decode-only reply made of five fixed-width fields totalling 21 bytes, where size and marshall
 * throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class InviteResult implements Marshallable{
	public int uid = 0;
	public int seqId = 0;
	public long roomId = 0;
	public byte inviteOpt = 0;
	public int resCode = 0;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Layout is uid, seqId, roomId (8 bytes), one-byte inviteOpt, then resCode, 21 bytes in all.
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			// inviteOpt is a single signed byte, so 0xFF decodes as -1, and resCode starts at byte
			// offset 17 (4 + 4 + 8 + 1).
			inviteOpt = buf.get();
			resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			// A buffer shorter than 21 bytes fails here, and any fields already read stay
			// overwritten.
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid = " + uid)
			.append(" seqId = " + seqId)
			.append(" roomId = " + roomId)
			.append(" inviteOpt = " + inviteOpt)
			.append(" resCode = " + resCode);
		return sb.toString();
	}
}

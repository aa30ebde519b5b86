/*
 * Encodes an eight-byte request of uid followed by seqId, each a four-byte int, and decodes them
 * back in that order.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UnreadCountRequest implements ProtocolMessage {
	public int uid;
	public int seqId;

	@Override
	public int size() {
		return 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);

		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);

		}
	}

	@Override
	public String toString() {
		// Masking with 0xFFFFFFFFL prints both ints as unsigned, so a seqId of -2 shows as
		// 4294967294.
		return "PCS_SNSGetUnreadNotifyCountReq" + " uid = " + (uid & 0xFFFFFFFFL) + " seqid = " + (seqId & 0xFFFFFFFFL);
	}
}

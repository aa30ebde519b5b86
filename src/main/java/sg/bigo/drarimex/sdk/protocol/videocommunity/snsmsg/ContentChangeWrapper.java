/*
 * Pairs a 32-bit uid with one content-change event on the wire. The uid comes first as four bytes,
 * followed by the event's own encoding, so size() adds those four bytes to event.size().
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class ContentChangeWrapper implements ProtocolMessage {
	public int uid;
	public PCS_KKContentChangeEvent event;

	@Override
	public int size() {
		return 4 + event.size();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		return event.marshall(out);
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			event = new PCS_KKContentChangeEvent();
			event.unmarshall(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);

		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Masking with 0xFFFFFFFFL prints uid as unsigned, so a uid of -1 shows as 4294967295.
		sb.append(uid & 0xFFFFFFFFL).append(" ev:").append(event.toString());
		return sb.toString();
	}
}

/*
 * Serializes a kind byte, one byte holding the low eight bits of the payload length, and the
 * payload; size is those two bytes plus the payload, and the buffer comes back flipped for
 * reading.
 */
package sg.bigo.sdk.network.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Frame {
	public byte kind;
	public byte[] payload;

	public int size() {
		return 2 + this.payload.length;
	}

	public ByteBuffer marshall() {
		ByteBuffer buf = ByteBuffer.allocate(size());
		buf.order(PacketConstants.BYTE_ORDER);
		buf.put(this.kind);
		buf.put((byte) (this.payload.length & 0xFF));
		buf.put(this.payload);
		((Buffer) buf).flip();
		return buf;
	}
}

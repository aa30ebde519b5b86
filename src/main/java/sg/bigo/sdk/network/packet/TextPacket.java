/*
 * Serializes the type byte, then the receiver name and the sender name, each after a one-byte
 * length. size counts the three single bytes plus both names; e.g. receiver "bob" and sender "al"
 * take 3 + 3 + 2 = 8 bytes.
 */
package sg.bigo.sdk.network.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TextPacket {
	public byte type;
	public String senderName;
	public String receiverName;

	public int size() {
		return 3 + this.receiverName.getBytes().length + this.senderName.getBytes().length;
	}

	public ByteBuffer marshall() {
		ByteBuffer buf = ByteBuffer.allocate(size());
		buf.order(PacketConstants.BYTE_ORDER);
		buf.put(this.type);
		buf.put((byte) this.receiverName.getBytes().length);
		buf.put(this.receiverName.getBytes());
		buf.put((byte) this.senderName.getBytes().length);
		buf.put(this.senderName.getBytes());
		((Buffer) buf).flip();
		return buf;
	}
}

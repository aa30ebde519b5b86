/*
 * Serializes a typed value packet: type, version, flags and valueType bytes, then a 4-byte int
 * when valueType is 1, a length byte and the text bytes when it is 3, nothing otherwise, and a
 * 2-byte checksum. size must match these branches; e.g. valueType 3 with text "abc" gives 4 + 1 +
 * 3 + 2 = 10 bytes.
 */
package sg.bigo.sdk.network.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Packet {
	public byte valueType;
	public byte flags;
	public byte type;
	public byte version;
	public String text;
	public int value;
	public short checksum;

	public int size() {
		int len = 4;
		if (this.valueType == 1)
			len += 4;
		else {
			if (this.valueType == 3) {
				len = (len + 1) + this.text.getBytes().length;
			}
		}

		len += 2;
		return len;
	}

	public ByteBuffer marshall() {
		ByteBuffer buf = ByteBuffer.allocate(size());
		buf.order(PacketConstants.BYTE_ORDER);
		buf.put(this.type);
		buf.put(this.version);
		buf.put(this.flags);

		buf.put(this.valueType);
		if (this.valueType == 1) {
			buf.putInt(this.value);
		} else if (this.valueType == 3) {
			buf.put((byte) this.text.getBytes().length);
			buf.put(this.text.getBytes());
		} else if (this.valueType == 4)
			;
		buf.putShort(this.checksum);
		((Buffer) buf).flip();
		return buf;
	}
}

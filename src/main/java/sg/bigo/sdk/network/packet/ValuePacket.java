/*
 * Reads the layout that Packet.marshall writes, in the same field order, using whatever byte order
 * the caller set on the buffer. The text length is read as unsigned, so a length byte of 0xC8
 * means 200, not -56.
 */
package sg.bigo.sdk.network.packet;

import java.nio.ByteBuffer;

public class ValuePacket {
	public byte valueType;
	public byte flags;
	public byte type;
	public byte version;
	public String text;
	public int value;
	public short checksum;

	public void unmarshall(ByteBuffer bb) {
		this.type = bb.get();
		this.version = bb.get();
		this.flags = bb.get();

		this.valueType = bb.get();
		if (this.valueType == 1) {
			this.value = bb.getInt();
		} else if (this.valueType == 3) {
			int length = bb.get() & 0xFF;
			byte[] array = new byte[length];
			bb.get(array);
			this.text = new String(array);
		} else if (this.valueType == 4)
			;
		this.checksum = bb.getShort();
	}
}

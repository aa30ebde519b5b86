/*
 * Reads two bytes into first and second, in that order, advancing the buffer position by two.
 */
package sg.bigo.sdk.network.packet;

import java.nio.ByteBuffer;

public class Ack {
	public byte first;
	public byte second;

	public void unmarshall(ByteBuffer buffer) {
		this.first = buffer.get();
		this.second = buffer.get();
	}
}

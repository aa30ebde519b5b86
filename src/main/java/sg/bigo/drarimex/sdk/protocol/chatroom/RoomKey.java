/*
 * Encodes a room id and an owner id as two longs, 16 bytes in total. It is write-only, so
 * unmarshall always throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomKey implements Marshallable {

	public long roomId;
	public long ownerId;
	@Override
	public int size() {
		return 8+8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(roomId);
		buf.putLong(ownerId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();

	}

}

/*
 * Encodes a dice request as a fixed 13-byte record written in the order uid, gameId, option;
 * unmarshall throws UnsupportedOperationException, so the class is only sent.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.dice;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class DiceRequest implements Marshallable {

	public long gameId;

	public int uid;

	public byte option;

	@Override
	public int size() {
		// 4 bytes of uid plus 8 bytes of gameId plus 1 option byte gives 13, which must match what
		// marshall writes.
		return 4 + 8 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gameId);
		out.put(option);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}

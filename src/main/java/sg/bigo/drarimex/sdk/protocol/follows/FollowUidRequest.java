/*
 * Encodes a request that carries only a uid: the SeqHeader fields followed by one 4-byte int, so
 * size is the header size plus 4. unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.SeqHeader;

public class FollowUidRequest extends SeqHeader {

	public int uid;

	@Override
	public int size() {
		return super.size() + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		super.marshall(out);
		out.putInt(uid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Header fields are not printed here, and the uid is shown unsigned.
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		return sb.toString();
	}
}

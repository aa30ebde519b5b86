/*
 * Encodes a follow action from one uid to another. After the SeqHeader fields it writes uidFrom,
 * uidTo and one action byte, 9 bytes beyond the header. unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.SeqHeader;

public class FollowActionRequest extends SeqHeader {

	public int uidFrom;
	public int uidTo;
	public byte action;
	
	@Override
	public int size()
	{
		return super.size() + 4 + 4 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		super.marshall(out);
		out.putInt(uidFrom);
		out.putInt(uidTo);
		out.put(action);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Both uids are masked so they print as unsigned values; a uid of -2 appears as
		// 4294967294.
		sb.append("uidFrom(").append((uidFrom & 0xFFFFFFFFL)).append(") ");
		sb.append("uidTo(").append((uidTo & 0xFFFFFFFFL)).append(") ");
		sb.append("action(").append(action).append(") ");
		return sb.toString();
	}
}

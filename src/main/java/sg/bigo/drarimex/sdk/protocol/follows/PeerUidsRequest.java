/*
 * Encodes a request about a list of peer uids for one user. After the SeqHeader fields it writes
 * uid, then the peerUids list through ProtoUtil as Integer values. size adds 4 and the list's
 * computed length to the header size. unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.SeqHeader;

public class PeerUidsRequest extends SeqHeader {

	public int uid;
	public List<Integer> peerUids = new ArrayList<Integer>();

	@Override
	public int size() {
		return super.size() + 4 + ProtoUtil.calcListSize(peerUids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		super.marshall(out);
		out.putInt(uid);
		ProtoUtil.marshallList(out, peerUids, Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("peerUids size(").append(peerUids.size()).append(") ");
		sb.append("peerUids(");
		for (int peer : peerUids) {
			// Widening to long sign-extends the value and the mask clears the high bits, so -2
			// prints as 4294967294.
			sb.append((long) peer & 0xFFFFFFFFL).append(";");
		}
		sb.append(")");
		return sb.toString();
	}
}

/*
 * Encodes an outbound reward request of four ints and a long in a fixed order, followed by the
 * extend string. Decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionRewardReq implements Marshallable {

	public int fromUid;
	public long gid;
	public int targetUid;
	public int type;
	public int seqId;
	public String extend;
	
	@Override
	public int size() {
		return 4 + 8 + 4 + 4 + 4 + ProtoUtil.stringSize(extend);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(fromUid);
		out.putLong(gid);
		out.putInt(type);
		out.putInt(targetUid);
		out.putInt(seqId);
		ProtoUtil.writeString(out, extend);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetReceptionRewardReq")
			.append(" fromUid=").append(fromUid & 0xFFFFFFFFL)
			.append(", targetUid=").append(targetUid & 0xFFFFFFFFL)
			.append(", gid=").append(gid)
			.append(", type=").append(type);
		return sb.toString();
	}
	
}

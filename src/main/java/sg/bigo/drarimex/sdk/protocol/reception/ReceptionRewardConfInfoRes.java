/*
 * Decodes an inbound reply made of five ints in declaration order followed by an information
 * string. Encoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionRewardConfInfoRes implements Marshallable {

	public int seqId;
	public int flags;
	public int uid;
	public int repeatMsgThreshold;
	public int resCode;
	public String information;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		seqId = in.getInt();
		flags = in.getInt();
		uid = in.getInt();
		repeatMsgThreshold = in.getInt();
		resCode = in.getInt();
		information = ProtoUtil.readString(in);
	}

	@Override
	public String toString() {
		// Omits seqId and flags. uid is masked so it prints unsigned, and a null information
		// prints as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetReceptionRewardConfInfoRes")
			.append(" uid=").append(uid & 0xFFFFFFFFL)
			.append(", repeat_msg_threshold=").append(repeatMsgThreshold)
			.append(", resCode=").append(resCode)
			.append(", information=").append((information == null) ? "null" : information);
		return sb.toString();
	}
	
	
}

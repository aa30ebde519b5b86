/*
 * Decodes an inbound reward reply of seqId, a result code and an extend string. Encoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionRewardRes implements Marshallable {

	public int seqId;
	public int resCode;
	public String extend;
	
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
		resCode = in.getInt();
		extend = ProtoUtil.readString(in);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_GetReceptionRewardRes")
			.append(" resCode=").append(resCode)
			.append(", extend=").append((extend == null) ? "null" : extend);
		return sb.toString();
	}

}

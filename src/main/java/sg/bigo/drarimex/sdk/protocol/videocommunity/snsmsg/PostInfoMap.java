/*
 * Decodes a sequence id followed by a map from 64-bit post ids to KKPostAbstractInfo entries. It
 * is decode-only, so size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PostInfoMap implements ProtocolMessage {
	public int seqId;
	public HashMap<Long,KKPostAbstractInfo> postInfos = new HashMap();
	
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
		try {
			seqId = in.getInt();
			// An underflow that reaches this point is rethrown as InvalidProtocolData, and seqId
			// keeps its decoded value.
			ProtoUtil.unMarshall(in, postInfos, Long.class, KKPostAbstractInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);

		}
	}

}

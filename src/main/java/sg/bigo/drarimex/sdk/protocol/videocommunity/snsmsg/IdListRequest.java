/*
 * Encodes a request that carries a sequence id and a list of 64-bit ids. seqId goes first as four
 * bytes, then the list is written through ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class IdListRequest  implements ProtocolMessage {
	public int seqId;
	public ArrayList<Long> ids = new ArrayList<Long>();

	@Override
	public int size() {
		// Four bytes for seqId plus the list's own encoded size.
		return 4+ProtoUtil.calcMarshallSize(ids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		// Long.class is passed as the element type, matching the Long values held in ids.
		ProtoUtil.marshall(out, ids, Long.class);
		
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
	}
}

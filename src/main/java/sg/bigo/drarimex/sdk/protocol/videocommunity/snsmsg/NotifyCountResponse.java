/*
 * Carries a count for each integer type, along with uid, seqId and a one-byte result flag. The
 * layout is uid, seqId, the map through ProtoUtil, then the flag byte, and unmarshall reads these
 * back in the same order into typeCountMap.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class NotifyCountResponse implements ProtocolMessage {
	public int uid;
	public int seqId;
	public HashMap<Integer, Integer> typeCountMap = new HashMap();
	public boolean opResult;

	@Override
	public int size() {
		// The size is eight bytes for uid and seqId, plus the map's encoded size, plus one byte
		// for opResult.
		return 8 + ProtoUtil.calcMarshallSize(typeCountMap) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		ProtoUtil.marshall(out, typeCountMap, Integer.class);
		out.put((byte) (opResult ? 1 : 0));
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			ProtoUtil.unMarshall(in, typeCountMap, Integer.class, Integer.class);
			// Only a byte of exactly 1 decodes as true, so 0 and 2 both give false.
			opResult = in.get() == 1;
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);

		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(" seqId:").append(0xFFFFFFFFL & seqId).append(" opRes:")
				.append(opResult).append(" typeCountMap:").append(typeCountMap);
		return sb.toString();
	}

}

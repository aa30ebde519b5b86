/*
 * Holds a page of content-change events together with its header fields. On the wire it is uid,
 * seqId, an eight-byte timestamp, a count byte, a status byte, the event list through ProtoUtil,
 * then a four-byte totalNewCount. marshall writes hasMore into the status byte and never writes
 * res, while unmarshall stores that byte in res and derives hasMore from it.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class NotifyListResponse implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long timestamp;
	public byte count;
	public List<PCS_KKContentChangeEvent> notifyList = new ArrayList<PCS_KKContentChangeEvent>();

	public byte res;
	public boolean hasMore;

	public int totalNewCount;

	@Override
	public int size() {
		// The fixed part is 4+4+8+1+1+4 = 22 bytes, plus the encoded size of notifyList.
		return 4 + 4 + 8 + 1 + 1 + ProtoUtil.calcMarshallSize(notifyList) + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(timestamp);
		out.put(count);
		out.put((byte) (hasMore ? 1 : 0));
		ProtoUtil.marshall(out, notifyList, PCS_KKContentChangeEvent.class);
		out.putInt(totalNewCount);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			timestamp = in.getLong();
			count = in.get();
			res = in.get();
			// A status byte of 1 sets hasMore, and any other value clears it, while res keeps the
			// raw byte either way.
			hasMore = (res == 1);
			ProtoUtil.unMarshall(in, notifyList, PCS_KKContentChangeEvent.class);
			totalNewCount = in.getInt();
		} catch (BufferUnderflowException e) {
			// Fields read before the underflow keep their decoded values.
			throw new InvalidProtocolData(e);

		}
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid:").append(uid & 0xFFFFFFFFL ).append(" seqid:").append(seqId & 0xFFFFFFFFL)
		  .append(" timestamp:").append(timestamp)
		  .append(" count:").append(count)
		  .append(" total_new_count:").append(totalNewCount)
		  .append(" res:").append(res)
		  .append(" notifyList size:").append(notifyList == null ? "null" : notifyList.size());
		// notifyList starts non-null, but it is public and can be replaced with null, hence the
		// check.
		if (notifyList != null) {
            sb.append("\n").append("{");
            for(PCS_KKContentChangeEvent event : notifyList) {
                sb.append("[").append(0).append("]").append("{").append(event.toString()).append("}").append("\n");
            }
            sb.append("}");
        }
		return sb.toString();
	}
}

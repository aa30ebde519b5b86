/*
 * Encodes uid, gid, seqId, time and count as a fixed 28-byte record, and unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupCountNotify implements Marshallable {
	public int uid = 0;
	public long gid = 0;			//群id
	public int seqId = 0;
	public long time = 0;
	public int count = 0;	//群人数
	
	@Override
	public int size() {
		// 28 = uid (4) + gid (8) + seqId (4) + time (8) + count (4), in the order marshall writes
		// them.
		return 28;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putLong(gid);
		buf.putInt(seqId);
		buf.putLong(time);
		buf.putInt(count);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid:").append(uid);
		sb.append("gid:").append(gid);
		sb.append("seqid:").append(seqId);
		sb.append("time:").append(time);
		sb.append(", count:").append(count);
		return sb.toString();
	}
}

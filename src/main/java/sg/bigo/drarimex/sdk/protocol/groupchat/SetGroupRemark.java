/*
 * Encode-only request that writes appId, seqId, a long gid and the remark bytes through ProtoUtil;
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class SetGroupRemark implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public long gid = 0;
	public byte remark[];

	@Override
	public int size() {
		// 16 covers appId (4), seqId (4) and gid (8), and the encoded length of the remark is
		// added on top.
		return 16 + ProtoUtil.sizeOf(remark);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(seqId);
		buf.putLong(gid);
		ProtoUtil.marshall(buf, remark);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A null remark prints as the text "null" rather than being converted to a String.
		sb.append("appId=" + ((long)appId & 0xffffffffL))
		.append(", seqId=" + ((long)seqId & 0xffffffffL))
		.append(", gid=" + gid)
		.append(", remark=" + (remark == null ? "null" : new String(remark)));
		return sb.toString();
	}
}

package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserSessionInfo implements Marshallable {
	public int appId = 0;
	public int uid = 0;
	public String name = null;
	public int seqId = 0;
	public int sid = 0;
	public int timestamp = 0;

	@Override
	public int size() {
		// 20 bytes are the five ints (appId, uid, seqId, sid, timestamp); name adds its
		// ProtoUtil-encoded size.
		return 20 + ProtoUtil.sizeOf(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(uid);
		// name sits between uid and seqId on the wire, so marshall and unmarshall must keep it
		// in that spot.
		ProtoUtil.marshall(buf, name);
		buf.putInt(seqId);
		buf.putInt(sid);
		buf.putInt(timestamp);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			uid = buf.getInt();
			name = ProtoUtil.unmarshallString(buf);
			seqId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// appId is printed signed while the other ints are masked to unsigned.
		sb.append("appId = " + appId)
			.append(" uid = " + ((long)uid & 0xffffffffL))
			.append(" name = " + name)
			.append(" seqId = " + ((long)seqId & 0xffffffffL))
			.append(" sid = " + ((long)sid & 0xffffffffL))
			.append(" timestamp = " + ((long)timestamp & 0xffffffffL));
		return sb.toString();
	}
}

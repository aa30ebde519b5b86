/*
 * Wire form of one group member: a 4-byte uid followed by the user name string.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupMemberInfo implements Marshallable {
	public int uid;
	public String userName;

	@Override
	public int size() {
		return 4 + ProtoUtil.calcMarshallSize(userName);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		ProtoUtil.marshall(buf, userName);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Underflow is not caught here, so a truncated uid surfaces as BufferUnderflowException
		// rather than InvalidProtocolData.
		uid = buf.getInt();
		userName = ProtoUtil.unMarshallShortString(buf);
		// A null name is replaced with an empty string, so userName is not null after decoding.
		if (userName == null) {
			userName = "";
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid(").append(uid & 0xFFFFFFFFL).append(")");
		sb.append("userName(").append(userName).append(")");

		return sb.toString();
	}
}

/*
 * Message of seqId, uid, a name string and a trailing flag int. The name sits between the ints, so
 * flag can be read only after the string has been consumed. Underflow on decode becomes
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NamedStringData implements Marshallable {
	public int seqId;
	public int uid;
	public String name;
	public int flag;

	@Override
	public int size() {
		// Besides computing the size, this assigns ProtoUtil.truncate(name, 256) back into name.
		// Calling size() before marshall() therefore changes what marshall() writes. The 12 bytes
		// cover the three ints.
		return 12 + ProtoUtil.calcMarshallSize(name = ProtoUtil.truncate(name, 256));
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		ProtoUtil.marshall(out, name);
		out.putInt(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			name = ProtoUtil.unMarshallShortString(in);
			flag = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

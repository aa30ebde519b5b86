/*
 * Message of three ints, seqId, uid and type, followed by a name string. size() adds 12 fixed
 * bytes to ProtoUtil's size for name. unmarshall() reads the fields in marshall()'s order and
 * reports a short buffer as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class StringInfoRes implements Marshallable {
	public int seqId;
	public int uid;
	public int type;
	public String name;

	@Override
	public int size() {
		return 12 + ProtoUtil.calcMarshallSize(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(type);
		ProtoUtil.marshall(out, name);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			type = in.getInt();
			name = ProtoUtil.unMarshallShortString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

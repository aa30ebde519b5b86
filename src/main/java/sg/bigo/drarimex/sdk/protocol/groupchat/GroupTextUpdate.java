package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupTextUpdate implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public int uid = 0;
	public short	opType = 0;
	public String	name = null;
	public int		sid = 0;
	public int 	timestamp = 0;
	
	@Override
	public int size() {
		// 18 = appId, seqId, uid (12) + opType short (2) + sid (4); name's size and the
		// 4-byte timestamp are added.
		return 18 + ProtoUtil.sizeOf(name) + 4/* timestamp */;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(seqId);
		buf.putInt(uid);
		buf.putShort(opType);
		// On the wire sid comes before name, unlike the field declaration order;
		// unmarshall follows the wire order.
		buf.putInt(sid);
		ProtoUtil.marshall(buf, name);
		buf.putInt(timestamp);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			seqId = buf.getInt();
			uid = buf.getInt();
			opType = buf.getShort();
			sid = buf.getInt();
			name = ProtoUtil.unmarshallString(buf);
			timestamp = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
}

package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Message that holds per-uid send and receive user info, per-uid delUsers, a transId and a ackFlag.
 */
public class MediaUserMapRes implements Marshallable {
	
	public long gid;
	
	public Map<Integer,PMediaUserInfo> addUsers = new HashMap<Integer, PMediaUserInfo>();
	
	public Map<Integer,PMediaUserInfo> changeUsers = new HashMap<Integer, PMediaUserInfo>();
	
	public Map<Integer, Short> delUsers = new HashMap<Integer, Short>();
	
	public long transId;
	
	public short ackFlag;

	@Override
	public int size() {
		// 8 for gid, the three maps, then 8 for transId and 2 for ackFlag.
		return 8 + ProtoUtil.calcMarshallSize(addUsers) + ProtoUtil.calcMarshallSize(changeUsers)
				+ ProtoUtil.calcMarshallSize(delUsers)
				+ 8 + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putLong(gid);
		ProtoUtil.marshall(buffer, addUsers, PMediaUserInfo.class);
		ProtoUtil.marshall(buffer, changeUsers, PMediaUserInfo.class);
		// Map order on the wire is addUsers, changeUsers, delUsers; unmarshall must follow the same
		// order.
		ProtoUtil.marshall(buffer, delUsers, Short.class);
		buffer.putLong(transId);
		buffer.putShort(ackFlag);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			gid = buffer.getLong();
			ProtoUtil.unMarshall(buffer, addUsers, Integer.class, PMediaUserInfo.class);
			ProtoUtil.unMarshall(buffer, changeUsers, Integer.class, PMediaUserInfo.class);
			ProtoUtil.unMarshall(buffer, delUsers, Integer.class, Short.class);
			transId = buffer.getLong();
			
			// ackFlag is optional on input and stays 0 when fewer than 2 bytes remain.
			if (buffer.remaining() >= 2) {
				ackFlag = buffer.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Message that holds per-uid send and receive user info, per-uid flags, a timestamp and a status.
 */
public class MediaUserMapRes implements Marshallable {
	
	public long gid;
	
	public Map<Integer,PMediaUserInfo> sendUsers = new HashMap<Integer, PMediaUserInfo>();
	
	public Map<Integer,PMediaUserInfo> recvUsers = new HashMap<Integer, PMediaUserInfo>();
	
	public Map<Integer, Short> flags = new HashMap<Integer, Short>();
	
	public long timestamp;
	
	public short status;

	@Override
	public int size() {
		// 8 for gid, the three maps, then 8 for timestamp and 2 for status.
		return 8 + ProtoUtil.calcMarshallSize(sendUsers) + ProtoUtil.calcMarshallSize(recvUsers)
				+ ProtoUtil.calcMarshallSize(flags)
				+ 8 + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putLong(gid);
		ProtoUtil.marshall(buffer, sendUsers, PMediaUserInfo.class);
		ProtoUtil.marshall(buffer, recvUsers, PMediaUserInfo.class);
		// Map order on the wire is sendUsers, recvUsers, flags; unmarshall must follow the same
		// order.
		ProtoUtil.marshall(buffer, flags, Short.class);
		buffer.putLong(timestamp);
		buffer.putShort(status);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			gid = buffer.getLong();
			ProtoUtil.unMarshall(buffer, sendUsers, Integer.class, PMediaUserInfo.class);
			ProtoUtil.unMarshall(buffer, recvUsers, Integer.class, PMediaUserInfo.class);
			ProtoUtil.unMarshall(buffer, flags, Integer.class, Short.class);
			timestamp = buffer.getLong();
			
			// status is optional on input and stays 0 when fewer than 2 bytes remain.
			if (buffer.remaining() >= 2) {
				status = buffer.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

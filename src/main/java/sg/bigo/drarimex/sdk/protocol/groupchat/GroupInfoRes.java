package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Response with optional trailing sections, each read only if bytes remain.
 */
public class GroupInfoRes implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public int appId;
	
	public int sid;
	
	public int option;
	
	public long timestamp;
	
	public long timestamp2;
	
	public int flag;
	
	public long gid;
	
	public int resCode;
	
	public String groupName;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			uid = buffer.getInt();
			seqId = buffer.getInt();
			appId = buffer.getInt();
			sid = buffer.getInt();
			option = buffer.getInt();
			// Both timestamps are read only when 16 bytes are available.
			if (buffer.remaining() >= 16) {
				timestamp = buffer.getLong();
				timestamp2 = buffer.getLong();
			}

			// Any remaining byte commits to reading 16 bytes (flag, gid, resCode); a shorter tail
			// throws InvalidProtocolData.
			if (buffer.hasRemaining()) {
				flag = buffer.getInt();
				gid = buffer.getLong();
				resCode = buffer.getInt();
			}
			// groupName stays null when the message ends before it.
			if (buffer.hasRemaining()) {
				groupName = ProtoUtil.unMarshallString(buffer);
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

/*
 * Read-only response whose tail is optional: unmarshall reads five required ints, then an optional
 * pair of longs, then an optional int, long, int block, then an optional string name decoded by
 * ProtoUtil. size() and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupInfoRes implements Marshallable {
	
	public int kickedUid;
	
	public int admin;
	
	public int msgId;
	
	public int sid;
	
	public int timestamp;
	
	public long preTime;
	
	public long sendTime;
	
	public int groupAttr;
	
	public long parentId;
	
	public int reason;
	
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
			// The first 20 bytes, five ints, are required; a shorter buffer ends in
			// InvalidProtocolData.
			kickedUid = buffer.getInt();
			admin = buffer.getInt();
			msgId = buffer.getInt();
			sid = buffer.getInt();
			timestamp = buffer.getInt();
			// preTime and sendTime are read only when 16 bytes are available.
			if (buffer.remaining() >= 16) {
				preTime = buffer.getLong();
				sendTime = buffer.getLong();
			}

			// Any remaining byte commits to reading 16 bytes (groupAttr, parentId, reason); a shorter tail
			// throws InvalidProtocolData.
			if (buffer.hasRemaining()) {
				groupAttr = buffer.getInt();
				parentId = buffer.getLong();
				reason = buffer.getInt();
			}
			// groupName is read only if bytes remain after the 16-byte block; otherwise it keeps
			// its prior value, which is null on a new instance.
			if (buffer.hasRemaining()) {
				groupName = ProtoUtil.unMarshallString(buffer);
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

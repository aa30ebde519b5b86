/*
 * Read-only notification: unmarshall reads five ints and a one-byte opRes (21 bytes), then sid and
 * announcementTime only while bytes remain; size() and marshall are unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupOpNotify implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public int appId;
	
	public int timestamp;
	
	public int type;
	
	public byte opRes;
	
	public int sid;

	public long announcementTime;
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
			timestamp = buffer.getInt();
			type = buffer.getInt();
			// opRes is a single byte, so the optional fields that follow are not 4-byte aligned.
			opRes = buffer.get();

			// Any leftover byte commits to a full 4-byte sid, so 1 to 3 trailing bytes underflow
			// into InvalidProtocolData; with none left, sid keeps its prior value.
			if (buffer.remaining() > 0)
				sid = buffer.getInt();

			// Likewise, announcementTime needs all 8 bytes once any byte remains after sid.
			if (buffer.remaining() > 0)
				announcementTime = buffer.getLong();

		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	

}

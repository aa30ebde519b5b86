/*
 * Reads and writes a group member record as four fixed-width fields, 20 bytes in all, in the same
 * order both ways.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupMemberRecord implements Marshallable {

	public int uid;
	public int seqId;
	public long roomId;
	public int status;

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			roomId = in.getLong();
			status = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size() {
		// uid 4 + seqId 4 + roomId 8 + status 4 = 20, matching what marshall puts.
		return 4+4+8+4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(roomId);
		out.putInt(status);		
		return out;
	}


}

/*
 * Reads and writes group room info as six fixed fields, 28 bytes, with the long roomId fifth.
 * Decoding and encoding use the same order.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupRoomInfo implements Marshallable {

	public int uid;
	public int seqId;
	public int appId;
	public int status;
	public long roomId;
	public int extra;
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			appId = in.getInt();
			status = in.getInt();
			roomId = in.getLong();
			extra = in.getInt();
			
		} catch (BufferUnderflowException e) {
			// Short input becomes InvalidProtocolData, so the caller sees one checked error type.
			throw new InvalidProtocolData(e);
		}

	}

	@Override
	public int size() {
		// Four ints for uid, seqId, appId and status, then 8 for roomId and 4 for extra: 28.
		return 4+4+4+4+8+4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(appId);
		out.putInt(status);
		out.putLong(roomId);
		out.putInt(extra);

		return out;
	}
}

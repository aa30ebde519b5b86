/*
 * Decodes the mic state of a room: its id, then two maps from Short keys to MicUserStatus (mic
 * users, then speakers), then a timestamp and flags. It is read-only, so size and marshall always
 * throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/*
struct PCS_MicStatusRes{
	uint64_t room_id;
    map<uint16 ,PCS_MicUserStatus> mic_users;
    map<uint16 ,PCS_MicUserStatus> speakers;
    uint64_t timestamp;
    uint16_t flags;
}*/
public class MicStatusRes implements Marshallable {
	public long roomId;
	public Map<Short, MicUserStatus> micUsers = new HashMap<Short, MicUserStatus>();
	public Map<Short, MicUserStatus> speakers = new HashMap<Short, MicUserStatus>();
	public long timestamp;
	public short flags;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {

		try {
			roomId = buf.getLong();
			// The two maps are decoded back to back, so micUsers must be consumed in full before
			// speakers. The offsets of the timestamp and flags that follow depend on the lengths
			// of both maps.
			ProtoUtil.unMarshallMap(buf, micUsers, Short.class,
					MicUserStatus.class);
			ProtoUtil.unMarshallMap(buf, speakers, Short.class,
					MicUserStatus.class);
			timestamp = buf.getLong();
			// flags is read as a signed short, so a wire value of 0xFFFF becomes -1.
			flags = buf.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

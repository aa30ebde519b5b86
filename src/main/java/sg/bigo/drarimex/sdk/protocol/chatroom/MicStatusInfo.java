/*
 * Decodes a snapshot of mic states: a seqId, a timestamp, then a map from Short keys to
 * MicUserStatus entries, filled by ProtoUtil. It is read-only, so size and marshall always throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/*
struct PCS_MicStatusInfo{
	uint32 seqId;
	uint64 timestamp;
	map<uint16 ,PCS_MicUserStatus> mic_users;
}
*/
public class MicStatusInfo implements Marshallable {
	public int seqId;
	public long timestamp;
	/**
	 * Unlike the maps in the other reply classes here, this field has no initializer. unmarshall
	 * passes whatever it holds to ProtoUtil.unMarshallMap.
	 */
	public Map<Short, MicUserStatus> micUsers;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf)
			throws InvalidProtocolData {
		try {
			seqId = buf.getInt();
			timestamp = buf.getLong();
			// The map starts after the 12 fixed bytes of seqId and timestamp.
			ProtoUtil.unMarshallMap(buf, micUsers, Short.class, MicUserStatus.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

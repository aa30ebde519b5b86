/*
 * Encodes and decodes callId, uid and roomId as three consecutive ints, 12 bytes in total. A
 * buffer that ends early while decoding is reported as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallRoomInfo implements Marshallable {
	public int callId;
	public int uid;
	public int roomId;
	
	@Override
	public int size() {
		return 3 * 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(callId);
		out.putInt(uid);
		out.putInt(roomId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// The read order must mirror marshall, since the fields carry no tags.
			callId = in.getInt();
			uid = in.getInt();
			roomId = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}

/*
 * Writes appId, uid and timestamp as three ints, 12 bytes, and reads them back in the same order.
 * Input shorter than 12 bytes is logged and reported as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallTimeRecord implements Marshallable {
	public int appId;
	public int uid;
	public int timestamp;
	
	@Override
	public int size() {
		// No variable-length field, so the size never changes.
		return 3 * 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			timestamp = in.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}

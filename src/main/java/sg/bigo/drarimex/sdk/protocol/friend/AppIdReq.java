/*
 * Marshals a 4-byte message carrying only appId as an int, and reads it back, turning a buffer
 * with fewer than 4 bytes into InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppIdReq implements Marshallable {

	public int appId;
	
	@Override
	public int size() {
		return 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		// putInt uses the buffer's current byte order, so marshall and unmarshall must work on
		// buffers set to the same order.
		bb.putInt(appId);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}

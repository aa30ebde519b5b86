/*
 * Marshals a 5-byte message of appId as a 4-byte int followed by a single flag byte, and parses it
 * back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppIdFlagNotify implements Marshallable {

	public int appId;
	public byte flag;
	
	@Override
	public int size() {
		return 4 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.put(flag);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			flag = bb.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			// A buffer with fewer than 5 bytes left causes BufferUnderflowException, which is
			// logged and rethrown as InvalidProtocolData so callers see one checked error type.
			throw new InvalidProtocolData(e);
		}
	}

}

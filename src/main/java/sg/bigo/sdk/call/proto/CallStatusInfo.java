/*
 * Carries a session id, a peer id and flags as three ints, written in that order into a fixed 12
 * bytes. unmarshall needs all three and turns an underflow into a printed stack trace plus
 * InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallStatusInfo implements Marshallable {
	public int sessionId;
	public int peerId;
	/**
	 * Starts at 0, so an object marshalled without setting flags sends zero.
	 */
	public int flags = 0;
	
	@Override
	public int size() {
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(sessionId);
		out.putInt(peerId);
		out.putInt(flags);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			sessionId = in.getInt();
			peerId = in.getInt();
			flags = in.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}

/*
 * Fixed 12-byte header of three ints, with resCode first on the wire followed by appId and seqId;
 * marshall and unmarshall share this order.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ResCodeHeader implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public int resCode = 0;
	
	@Override
	public int size() {
		// 12 is three 4-byte ints.
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(resCode);
		buf.putInt(appId);
		buf.putInt(seqId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			resCode = buf.getInt();
			appId = buf.getInt();
			seqId = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		// All three values print as unsigned, so a resCode of -1 appears as 4294967295.
		return "resCode=" + ((long)resCode & 0xffffffffL) 
				+ ", appId=" + ((long)appId & 0xffffffffL) 
				+ ", seqId=" + ((long)seqId & 0xffffffffL);
	}
}

/*
 * Encodes and decodes a fixed 12-byte header of three ints, which marshall writes and unmarshall
 * reads in the order resCode, appId, seqId.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class AppResCodeHeader implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public int resCode = 0;

	@Override
	public int size() {
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		// resCode comes first on the wire even though appId is declared first, and unmarshall
		// reads in this same order.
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
		// Each int prints as unsigned, so -1 shows as 4294967295.
		return "appId=" + ((long)appId & 0xffffffffL) 
				+ ", seqId=" + ((long)seqId & 0xffffffffL) 
				+ ", resCode=" + ((long)resCode & 0xffffffffL);
	}
}

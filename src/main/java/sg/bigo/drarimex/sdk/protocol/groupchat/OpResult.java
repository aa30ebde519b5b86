/*
 * Decodes appId, sid, timestamp and seqId as ints followed by a signed one-byte resCode, while
 * size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class OpResult implements Marshallable {
	public int appId = 0;
	public int sid = 0;
	public int timestamp = 0;
	public int seqId = 0;
	public byte resCode = 0;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Decode-only; resCode is the final single byte after four ints, 17 bytes in all.
	 */
	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
			seqId = buf.getInt();
			// resCode is a Java byte, so codes above 127 read back negative; for example, 0x80
			// becomes -128.
			resCode = buf.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only sid and resCode are printed, and sid is shown unsigned, so -2 prints as 4294967294.
		sb.append("sid:" + ((long)sid & 0xffffffffL))
		.append(", resCode:" + resCode);
		return sb.toString();
	}
}

/*
 * Encodes and decodes a fixed record of appId, uid, seq and two flag bytes, in that wire order,
 * with the second flag optional when reading.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ByteFlagsPacket implements ProtocolMessage {
    public short seq;
    public int uid;
    public int appId;
    public byte flag;
    public byte extraFlag;

	@Override
	public int size() {
		// 4 + 4 + 2 + 1 + 1 = 12 bytes, counting extraFlag, which marshall always writes.
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putShort(seq);
		out.put(flag);
		out.put(extraFlag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
            uid = in.getInt();
            seq = in.getShort();

            flag = in.get();

            // When the buffer ends right after flag, extraFlag keeps whatever value it held before
            // this call.
            if(in.hasRemaining())
            	extraFlag = in.get();
		}
		catch (final BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
}

package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Three ints followed by one length-prefixed string.
 */
public class NameAckReq implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public String name;

	@Override
	public int size() {
		// 12 bytes of ints plus the encoded size of name.
		return 12 + ProtoHelper.calcMarshallSize(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, name);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			// The string is read last, so a truncated length or body fails the whole message.
			name = ProtoHelper.unmarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the friends the user has in common with another user (peerUid): four ints followed by
 * one length-prefixed string.
 */
public class NameAckReq implements ProtocolMessage {
	public int appId;
	public int uid;
	public int peerUid;
	public int seqId;
	public String name;

	@Override
	public int size() {
		// 16 bytes of ints plus the encoded size of name.
		return 16 + ProtoHelper.calcMarshallSize(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(peerUid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, name);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			peerUid = in.getInt();
			seqId = in.getInt();
			// The string is read last, so a truncated length or body fails the whole message.
			name = ProtoHelper.unmarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

/*
 * The reply to an invite, only received: unmarshall reads uid, seqId, the 8-byte gid and an int
 * resCode, 20 bytes in all. It mirrors GroupInviteReq with resCode in place of inviteOpt, and size
 * and marshall throw.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupInviteRes implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long gid;
	public int resCode;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer byteBuffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
		try {
			uid = byteBuffer.getInt();
			seqId = byteBuffer.getInt();
			gid = byteBuffer.getLong();
			resCode = byteBuffer.getInt();
		} catch (BufferUnderflowException e) {
			// A reply shorter than 20 bytes is reported as InvalidProtocolData rather than a
			// BufferUnderflowException.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "uid = " + uid + " seqId = " + seqId + " gid = " + gid + " resCode = " + resCode;
	}
}

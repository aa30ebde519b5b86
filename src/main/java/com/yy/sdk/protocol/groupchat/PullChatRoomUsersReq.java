package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PullChatRoomUsersReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long roomId;
	public int lastUid;
	public int number;

	@Override
	public int size() {
		return 24;
	}

	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		buf.putInt(lastUid);
		buf.putInt(number);
		return buf;
	}

	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			lastUid = buf.getInt();
			number = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		return "PCS_PullChatRoomUsersReq : uid = " + (uid & 0xffffffff) + ", seqid = " + seqId
				+ ", roomid = " + roomId + ", lastuid = " + (lastUid & 0xffffffff) + ", number = "
				+ number;
	}
}

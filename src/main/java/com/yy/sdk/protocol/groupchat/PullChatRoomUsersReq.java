/*
 * A 24-byte request about a room's users: iconId, seqId, the 8-byte roomId, owner and groupType,
 * encoded and decoded in the same order.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PullChatRoomUsersReq implements ProtocolMessage {
	public int iconId;
	public int seqId;
	public long roomId;
	public int owner;
	public int groupType;

	@Override
	public int size() {
		return 24;
	}

	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(iconId);
		buf.putInt(seqId);
		buf.putLong(roomId);
		buf.putInt(owner);
		buf.putInt(groupType);
		return buf;
	}

	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			iconId = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			owner = buf.getInt();
			groupType = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * The log text labels owner as lastuid, so search logs for that name rather than the field
	 * name.
	 */
	public String toString() {
		return "PCS_PullChatRoomUsersReq : iconId = " + (iconId & 0xffffffff) + ", seqid = " + seqId
				+ ", roomid = " + roomId + ", lastuid = " + (owner & 0xffffffff) + ", groupType = "
				+ groupType;
	}
}

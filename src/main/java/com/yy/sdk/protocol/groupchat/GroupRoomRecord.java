/*
 * A fixed 16-byte record of uid, room id and sequence id. Unlike ChatRoomJoinReq it places roomId
 * before seqId, and marshall and unmarshall share that order.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupRoomRecord implements ProtocolMessage {
	public int uid;
	public long roomId;
	public int seqId;

	@Override
	public int size() {
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putLong(roomId);
		buf.putInt(seqId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			roomId = buf.getLong();
			seqId = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

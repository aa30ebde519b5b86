package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PullChatRoomUsersRes implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long roomId;
	public List<Integer> owners = new ArrayList<Integer>();
	public List<Integer> micUsers = new ArrayList<Integer>();
	public List<Integer> normalUsers = new ArrayList<Integer>();
	public byte isEnd;
	public byte opRes;
	public HashMap<Integer, Short> forbidding = new HashMap<Integer, Short>();

	@Override
	public int size() {
		return 16 + ProtoCodec.calcMarshallSize(owners) + ProtoCodec.calcMarshallSize(micUsers)
				+ ProtoCodec.calcMarshallSize(normalUsers) + 1 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		ProtoCodec.marshall(buf, owners, Integer.class);
		ProtoCodec.marshall(buf, micUsers, Integer.class);
		ProtoCodec.marshall(buf, normalUsers, Integer.class);
		buf.put(isEnd);
		buf.put(opRes);
		ProtoCodec.marshall(buf, forbidding, Short.class);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			ProtoCodec.unMarshall(buf, owners, Integer.class);
			ProtoCodec.unMarshall(buf, micUsers, Integer.class);
			ProtoCodec.unMarshall(buf, normalUsers, Integer.class);
			isEnd = buf.get();
			opRes = buf.get();
			if (buf.remaining() > 0) {
				ProtoCodec.unMarshall(buf,forbidding, Integer.class, Short.class);
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	private String joinIds(Collection<Integer> ids) {
		if (ids == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Integer> iter = ids.iterator();
		while (iter.hasNext()) {
			sb.append(iter.next());
			if (iter.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public String toString() {
		return "PCS_PullChatRoomUsersRes : uid = "
				+ (uid & 0xffffffff)
				+ ", seqid = "
				+ (long) seqId
				+ ", roomid = "
				+ roomId
				+ ", owner.size = "
				+ owners.size()
				+ ", value = "
				+ joinIds(owners)
				+ ", micusers.size = "
				+ micUsers.size()
				+ ", value = "
				+ joinIds(micUsers)
				+ ", normalUser.size = "
				+ normalUsers.size()
				+ ", value = "
				+ joinIds(normalUsers) + ", isEnd = " + (int) isEnd
				+ ", opRes = " + (int) opRes + ", forbidding=" + forbidding;
	}
}

/*
 * Holds a room's member lists: admins, mic users and ordinary users as three ProtoCodec-framed int
 * lists, then the flag and opRes bytes, then a map from uid to a short attribute. unmarshall fills
 * the lists created at construction and reads the map only when bytes remain, so a reply that ends
 * after opRes still decodes. joinIds and toString render all of this for logging.
 */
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
	/**
	 * The collections start non-null, so size, marshall and toString work on a fresh instance that
	 * has nothing added.
	 */
	public List<Integer> admins = new ArrayList<Integer>();
	public List<Integer> micUsers = new ArrayList<Integer>();
	public List<Integer> users = new ArrayList<Integer>();
	public byte flag;
	public byte opRes;
	public HashMap<Integer, Short> userAttrs = new HashMap<Integer, Short>();

	@Override
	public int size() {
		// 16 fixed bytes for uid, seqId and roomId, plus the single bytes flag and opRes;
		// ProtoCodec sizes each list and the map.
		return 16 + ProtoCodec.calcMarshallSize(admins) + ProtoCodec.calcMarshallSize(micUsers)
				+ ProtoCodec.calcMarshallSize(users) + 1 + 1 + ProtoCodec.calcMarshallSize(userAttrs);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		ProtoCodec.marshall(buf, admins, Integer.class);
		ProtoCodec.marshall(buf, micUsers, Integer.class);
		ProtoCodec.marshall(buf, users, Integer.class);
		buf.put(flag);
		buf.put(opRes);
		ProtoCodec.marshall(buf, userAttrs, Short.class);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			ProtoCodec.unMarshall(buf, admins, Integer.class);
			ProtoCodec.unMarshall(buf, micUsers, Integer.class);
			ProtoCodec.unMarshall(buf, users, Integer.class);
			flag = buf.get();
			opRes = buf.get();
			// The trailing attribute map is optional. A buffer that ends right after opRes leaves
			// userAttrs as it was, empty on a new instance.
			if (buf.remaining() > 0) {
				ProtoCodec.unMarshall(buf,userAttrs, Integer.class, Short.class);
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * Joins ids with commas and no spaces, so [3, 7, 9] becomes "3,7,9". An empty collection and
	 * null both give "".
	 */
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
		// The admins list appears as owner in this log text.
		return "PCS_PullChatRoomUsersRes : uid = "
				+ (uid & 0xffffffff)
				+ ", seqid = "
				+ (long) seqId
				+ ", roomid = "
				+ roomId
				+ ", owner.size = "
				+ admins.size()
				+ ", value = "
				+ joinIds(admins)
				+ ", micusers.size = "
				+ micUsers.size()
				+ ", value = "
				+ joinIds(micUsers)
				+ ", normalUser.size = "
				+ users.size()
				+ ", value = "
				+ joinIds(users) + ", flag = " + (int) flag
				+ ", opRes = " + (int) opRes + ", userAttrs=" + userAttrs;
	}
}

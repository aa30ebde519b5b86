/*
 * Returns a uid list followed by a flag byte and then an op byte from the enum, so the body is 12
 * bytes of ints, the list's encoded size, and 2 trailing bytes. op must be non-null before
 * marshall.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class UidListOpRes implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public Vector<Integer> uidList = new Vector<Integer>();
	public byte flag;
	public ENUM_ADD_BUDDY_SERVER_OP op;

	@Override
	public int size() {
		// The 2 covers the flag byte and the op byte.
		return 12 + ProtoHelper.calcMarshallSize(uidList) + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, uidList, Integer.class);
		out.put(flag);
		out.put(op.byteValue());
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			ProtoHelper.unmarshall(in, uidList, Integer.class);
			flag = in.get();
			// The op is decoded last, from the final byte after the list and the flag, so a body
			// missing it fails the whole message.
			op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}

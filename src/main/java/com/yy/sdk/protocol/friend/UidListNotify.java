package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Three ints, the uid list, then the opType; the opType comes after the list here, unlike the notify
 * variants that put it first.
 */
public class UidListNotify implements ProtocolMessage {
	public int appId;
	public int uid;
	public int seqId;
	public ArrayList<Integer> uidList = new ArrayList<Integer>();
	public byte opType;

	@Override
	public int size() {
		return 12 + ProtoHelper.calcMarshallSize(uidList) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, uidList, Integer.class);
		out.put(opType);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			seqId = in.getInt();
			// Decoded uids append to uidList rather than replacing it.
			ProtoHelper.unmarshall(in, uidList, Integer.class);
			opType = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

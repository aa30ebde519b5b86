package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Three ints, the uid list, then one opType byte; reading follows the same order.
 */
public class UidListFlagged implements ProtocolMessage {
	public int appId;
	public int uid;
	public int seqId;
	public Vector<Integer> uidList = new Vector<Integer>();
	public byte opType;

	@Override
	public int size() {
		// 12 bytes of ints plus the list encoding plus one opType byte.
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
			// Decoded uids are added into uidList, so a reused object keeps any entries it already
			// held.
			ProtoHelper.unmarshall(in, uidList, Integer.class);
			opType = in.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}

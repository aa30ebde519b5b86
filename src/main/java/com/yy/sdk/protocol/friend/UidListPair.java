/*
 * Three ints, a uid list, then two flag bytes. size() counts each flag separately as 1 + 1, and
 * reading mirrors writing field for field.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UidListPair implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public ArrayList<Integer> uidList = new ArrayList<Integer>();
	public byte flag;
	public byte flag2;

	@Override
	public int size() {
		return 12 + ProtoHelper.calcMarshallSize(uidList) + 1 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, uidList, Integer.class);
		out.put(flag);
		out.put(flag2);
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
			// Both flags are required. A body that ends after the first flag underflows here and
			// is rethrown as InvalidProtocolData, although flag has already been set.
			flag2 = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

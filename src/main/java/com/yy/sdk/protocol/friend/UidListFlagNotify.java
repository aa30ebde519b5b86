/*
 * Carries a uid list with one flag: three ints, the flag byte, then the list. Here the flag comes
 * before the list on the wire, and marshall and unmarshall both keep that order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UidListFlagNotify implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public ArrayList<Integer> uidList = new ArrayList<Integer>();
	public byte flag;

	@Override
	public int size() {
		// The sum 12 + list size + 1 is correct wherever the flag sits, because only the total
		// length matters here.
		return 12 + ProtoHelper.calcMarshallSize(uidList) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		out.put(flag);
		ProtoHelper.marshall(out, uidList, Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			flag = in.get();
			ProtoHelper.unmarshall(in, uidList, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

/*
 * Three ints, a flag byte, then a uid list held in a Vector. The flag comes before the list in
 * both marshall and unmarshall.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class UidVectorNotify implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public byte flag;
	public Vector<Integer> uidList = new Vector<Integer>();

	@Override
	public int size() {
		// 12 for the ints, the list's encoded size, and 1 for flag, which is counted last even
		// though it is written before the list.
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
			// The list is decoded into the existing Vector field. The flag must be read first so
			// that decoding starts on the list's first byte.
			ProtoHelper.unmarshall(in, uidList, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

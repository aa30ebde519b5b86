/*
 * Sends a list of names: three ints, the name list encoded by ProtoHelper, then two more ints,
 * flags and seqNo. The list length varies, so the trailing ints can be found only by decoding the
 * list first. For that reason the list encoding in marshall, unmarshall and size() must agree.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class NameListReq implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public ArrayList<String> nameList = new ArrayList<String>();
	public int flags;
	public int seqNo;

	@Override
	public int size() {
		// 12 for the leading ints, the list's encoded size, and 8 for flags plus seqNo.
		return 12 + ProtoHelper.calcMarshallSize(nameList) + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		ProtoHelper.marshall(out, nameList, String.class);
		out.putInt(flags);
		out.putInt(seqNo);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			ProtoHelper.unmarshall(in, nameList, String.class);
			flags = in.getInt();
			seqNo = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}

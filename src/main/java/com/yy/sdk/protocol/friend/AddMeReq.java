package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Field order on the wire is appId, inviterUid, name, message, then the way byte; size() counts
 * the same fields.
 */
public class AddMeReq implements ProtocolMessage {
	public int appId;
	public int inviterUid;
	public byte[] nickName;
	public byte[] msg;
	public byte way;
	@Override
	public int size() {
		// 8 covers the two ints and the trailing 1 is the way byte, which marshall always
		// writes.
		return (8 + ProtoHelper.calcMarshallSize(nickName) + ProtoHelper.calcMarshallSize(msg) + 1);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(inviterUid);
		ProtoHelper.marshall(out, nickName);
		ProtoHelper.marshall(out, msg);
		out.put(way);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// Unlike its siblings this method does not catch underflow, so a short buffer surfaces as
		// BufferUnderflowException rather than InvalidProtocolData.
		appId = in.getInt();
		inviterUid = in.getInt();
		nickName = ProtoHelper.unmarshallBytes(in);
		msg = ProtoHelper.unmarshallBytes(in);
		// way is optional on the wire
		if (in.remaining() >= 1){
			way = in.get();
		}
	}
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("PCS_AddMeReq appId=" + appId);
		// Masking prints the uid as unsigned, so a negative int shows as its 32-bit positive
		// value.
		strBuilder.append(", inviterUid=" + (inviterUid & 0xFFFFFFFFL));
		strBuilder.append(", nickName=" + (nickName != null?new String(nickName):"null"));
		strBuilder.append(", msg=" + (msg != null? new String(msg) :"null"));
		strBuilder.append(", way="+ way);
		return strBuilder.toString();
	}
}

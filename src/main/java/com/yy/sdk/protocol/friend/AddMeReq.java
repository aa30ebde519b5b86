package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Field order on the wire is appId, invitor, name, message, then the source byte; size() counts
 * the same fields.
 */
public class AddMeReq implements ProtocolMessage {
	public int appId;
	public int invitor;
	public byte[] invitorName;
	public byte[] leftMsg;
	public byte source;
	@Override
	public int size() {
		// 8 covers the two ints and the trailing 1 is the source byte, which marshall always
		// writes.
		return (8 + ProtoHelper.calcMarshallSize(invitorName) + ProtoHelper.calcMarshallSize(leftMsg) + 1);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(invitor);
		ProtoHelper.marshall(out, invitorName);
		ProtoHelper.marshall(out, leftMsg);
		out.put(source);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// Unlike its siblings this method does not catch underflow, so a short buffer surfaces as
		// BufferUnderflowException rather than InvalidProtocolData.
		appId = in.getInt();
		invitor = in.getInt();
		invitorName = ProtoHelper.unmarshallBytes(in);
		leftMsg = ProtoHelper.unmarshallBytes(in);
		// source is optional on the wire
		if (in.remaining() >= 1){
			source = in.get();
		}
	}
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("PCS_AddMeReq appId=" + appId);
		// Masking prints the uid as unsigned, so a negative int shows as its 32-bit positive
		// value.
		strBuilder.append(", invitor=" + (invitor & 0xFFFFFFFFL));
		strBuilder.append(", invitorName=" + (invitorName != null?new String(invitorName):"null"));
		strBuilder.append(", leftMsg=" + (leftMsg != null? new String(leftMsg) :"null"));
		strBuilder.append(", source="+ source);
		return strBuilder.toString();
	}
}

package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatRoomNameReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public int sid;
	public int timestamp;
	public int appId;
	public String userName;
	public int opRes;

	@Override
	public int size() {
		userName = ProtoCodec.limitLength(userName, 256);
		return ProtoCodec.calcMarshallSize(userName) + 4 + 4 + 4 + 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putInt(timestamp);
		buf.putInt(sid);
		buf.putInt(appId);
		ProtoCodec.marshall(buf, userName);
		buf.putInt(opRes);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
}

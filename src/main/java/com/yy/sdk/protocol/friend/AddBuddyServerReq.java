/*
 * Encodes and decodes a server-side add-buddy request: four ints (myUid, appId, seqId, peerUid),
 * the buddy name and user name as codec strings, then one op byte. size adds the 17 fixed bytes to
 * the codec's string sizes so a caller can allocate the buffer before marshall. marshall and
 * unmarshall must keep the same field order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddBuddyServerReq implements ProtocolMessage {

	/**
	 * 用户标识
	 */
	public int myUid;
	/**
	 * 应用标识
	 */
	public int appId;
	/**
	 * 序列号
	 */
	public int seqId;
	/**
	 * 好友的uid
	 */
	public int peerUid;
	/**
	 * 对方名称
	 */
	public String buddyName;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 操作
	 */
	public ENUM_ADD_BUDDY_SERVER_OP op;
	
	@Override
	public int size() {
        // 17 bytes: four ints are 16, and 1 is for op.
        return ((17 + ProtoCodec.calcMarshallSize(this.buddyName)) + ProtoCodec.calcMarshallSize(this.userName));
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        ProtoCodec.marshall(out, this.buddyName);
        ProtoCodec.marshall(out, this.userName);
        // op must be set before marshall, because a null op fails here when its byte value is
        // taken. The byte goes last, after both variable-length strings.
        out.put(this.op.byteValue());
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
            // The names are read in the order they were written: buddyName, then userName.
            this.buddyName = ProtoCodec.unMarshallString(in);
            this.userName = ProtoCodec.unMarshallString(in);
            this.op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
	}

}

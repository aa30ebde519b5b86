/*
 * Encodes and decodes a group chat user's record: appId, uid, userName, then the seqId, sid and
 * timestamp ints. marshall and unmarshall share this order, and size counts the 20 fixed bytes
 * plus the codec's size for the string.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupChatUserInfo implements ProtocolMessage {
    public int appId = 0;
    public int seqId = 0;
    public int sid = 0;
    public int timestamp = 0;
    public int uid = 0;
    public String userName = null;

    public int size() {
        // 8 is appId plus uid, and the three 4s are seqId, sid and timestamp.
        return (((ProtoCodec.calcMarshallSize(this.userName) + 8) + 4) + 4) + 4;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        ProtoCodec.marshall(out, this.userName);
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putInt(this.timestamp);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.userName = ProtoCodec.unMarshallString(in);
            this.seqId = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // Every int field except appId is masked into a long so it prints unsigned; for example, a
        // uid of -2 prints as 4294967294.
        return "appId = " + this.appId + " uid = " + (((long) this.uid) & 4294967295L) + " userName = " + this.userName + " seqId = " + (((long) this.seqId) & 4294967295L) + " sid = " + (((long) this.sid) & 4294967295L) + " timestamp = " + (((long) this.timestamp) & 4294967295L);
    }
}

/*
 * Encodes and decodes a client's call information as a fixed 23-byte record. It holds request and
 * source identifiers, a session id, a short flag, an IPv4 address as an int, a one-byte client
 * type and an application id. marshall and unmarshall use the same field order, which differs from
 * the declaration order.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.util.FileUtil2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ClientCallInfo implements ProtocolMessage {
    public int appId;
    public byte clientType;
    public short flag;
    public int ip;
    public int reqId;
    public int sid;
    public int srcId;

    @Override
    public String toString() {
        String s1 = new StringBuilder().append("mReqId:").append(this.reqId).toString();
        s1 = new StringBuilder().append(s1).append(" mSrcId:").append(this.srcId).toString();
        s1 = new StringBuilder().append(s1).append(" mSid:").append(this.sid).toString();
        s1 = new StringBuilder().append(s1).append(" mFlag:").append(this.flag).toString();
        // The stored int address is formatted through FileUtil2.intToIpString only for display.
        s1 = new StringBuilder().append(s1).append(" mIp:").append(FileUtil2.intToIpString(this.ip)).toString();
        s1 = new StringBuilder().append(s1).append(" mClientType:").append(this.clientType).toString();
        return new StringBuilder().append(s1).append(" mAppId:").append(this.appId).toString();
    }

    @Override
    public int size() {
        // 23 bytes: reqId, srcId and sid (12), flag (2), ip (4), clientType (1), appId (4).
        return 23;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // Each put returns the same buffer, so chaining through bb writes sequentially from the
        // buffer's current position.
        ByteBuffer bb = buf.putInt(this.reqId);
        bb = bb.putInt(this.srcId);
        bb = bb.putInt(this.sid);
        bb = bb.putShort(this.flag);
        bb = bb.putInt(this.ip);
        bb = bb.put(this.clientType);
        return bb.putInt(this.appId);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.reqId = buf.getInt();
            this.srcId = buf.getInt();
            this.sid = buf.getInt();
            this.flag = buf.getShort();
            this.ip = buf.getInt();
            this.clientType = buf.get();
            this.appId = buf.getInt();
        } catch (BufferUnderflowException e) {
            // The trace is printed before the underflow is rewrapped, so the caller still receives
            // InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}

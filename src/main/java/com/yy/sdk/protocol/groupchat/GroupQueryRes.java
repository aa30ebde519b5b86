package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's answer to a group chat message sent (uri 517763). Receive-only, with optional
 * trailing fields: the result code, then the previous and send times the server gave the message.
 */
public class GroupQueryRes implements ProtocolMessage {
    public int uid = 0;
    public int appId = 0;
    public int seqId = 0;
    /**
     * 200 is kept when the reply omits the result code.
     */
    public int resCode = 200;
    public long preTime = 0;
    public long sendTime = 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            if (in.remaining() > 0) {
                this.resCode = in.getInt();
            }
            // Any remaining bytes are taken as both longs, so 1 to 15 leftover bytes underflow and
            // fail the decode.
            if (in.remaining() > 0) {
                this.preTime = in.getLong();
                this.sendTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}

package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Element that is only ever received: size and marshall throw, so it cannot be sent.
 */
public class OfficialMsg implements Marshallable {
    public byte[] content;
    public int msgId;
    public int officialUid;
    public int timestamp;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.officialUid = buf.getInt();
            this.msgId = buf.getInt();
            // The length-prefixed payload sits between msgId and timestamp, and timestamp is read
            // only after it.
            this.content = ProtoCodec.unmarshallBytes(buf);
            this.timestamp = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String s = new StringBuilder().append("officialUid(").append(((long) this.officialUid) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("msgId(").append(((long) this.msgId) & 4294967295L).append(") ").toString();
        // Both fragments share the label "text": the first holds the byte length, the second the
        // bytes decoded with the platform default charset.
        String s3 = new StringBuilder().append("text(").append(this.content == null ? 0 : this.content.length).append(") ").toString();
        String s4 = new StringBuilder().append("text(").append(this.content == null ? "null" : new String(this.content)).append(") ").toString();
        String s5 = new StringBuilder().append("timestamp(").append(this.timestamp).append(") ").toString();
        return s + s2 + s3 + s4 + s5;
    }
}

/*
 * Decodes one message record that serves as an element of MsgDataBatch's list: uid, msgId, a
 * length-prefixed byte payload, then msgTs. It can only be decoded, because size and marshall
 * throw UnsupportedOperationException. Underflow while reading becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class OfficialMsg implements Marshallable {
    /**
     * Raw payload bytes exactly as ProtoCodec.unmarshallBytes returns them.
     */
    public byte[] data;
    public int msgId;
    public int uid;
    public int msgTs;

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
            this.uid = buf.getInt();
            this.msgId = buf.getInt();
            // The length-prefixed payload sits between msgId and msgTs, and msgTs is read
            // only after it.
            this.data = ProtoCodec.unmarshallBytes(buf);
            this.msgTs = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String s = new StringBuilder().append("uid(").append(((long) this.uid) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("msgId(").append(((long) this.msgId) & 4294967295L).append(") ").toString();
        // The first "text(" entry holds the payload length and the second holds its content; a
        // null payload gives length 0 and the text "null".
        String s3 = new StringBuilder().append("text(").append(this.data == null ? 0 : this.data.length).append(") ").toString();
        // new String(byte[]) decodes the payload with the platform's default charset.
        String s4 = new StringBuilder().append("text(").append(this.data == null ? "null" : new String(this.data)).append(") ").toString();
        // msgTs is printed as a signed int, unlike uid and msgId, which are masked to unsigned.
        String s5 = new StringBuilder().append("msgTs(").append(this.msgTs).append(") ").toString();
        return s + s2 + s3 + s4 + s5;
    }
}

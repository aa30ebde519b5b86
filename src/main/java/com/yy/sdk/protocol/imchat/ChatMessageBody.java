/*
 * Serializes a chat body of five ints and two optional strings. Each string is written as a 4-byte
 * byte length followed by its bytes, and null is written as length 0.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatMessageBody implements Marshallable {

    public int extra;
    public int fromUid;
    public int msgType;
    public int seqId;
    public String text;
    public int toUid;
    public String title;

    /**
     * getBytes() uses the platform default charset; size calls it on the same strings, which keeps
     * the two byte counts in step.
     */
    private void writeString(ByteBuffer out, String value) {
        if (value != null) {
            byte[] bytes = value.getBytes();
            out.putInt(bytes.length);
            out.put(bytes);
            return;
        }
        out.putInt(0);
    }

    private String readString(ByteBuffer in) throws InvalidProtocolData {
        int length = in.getInt();
        // A zero or negative length decodes as null, so an empty string written as length 0 reads
        // back as null.
        if (length <= 0) {
            return null;
        }
        // A length larger than the bytes left throws InvalidProtocolData(1) instead of
        // underflowing partway through the read.
        if (length <= in.remaining()) {
            byte[] bytes = new byte[length];
            in.get(bytes);
            return new String(bytes);
        }
        throw new InvalidProtocolData(1);
    }

    @Override
    public int size() {
        int i;
        // Six 4-byte slots: msgType, fromUid, toUid, seqId, extra and title's length prefix. The
        // text's prefix is added below as the + 4.
        int size = ((((4 + 4) + 4) + 4) + 4) + 4;
        if (this.title != null) {
            i = this.title.getBytes().length;
        } else {
            i = 0;
        }
        size += i + 4;
        if (this.text != null) {
            i = this.text.getBytes().length;
        } else {
            i = 0;
        }
        return size + i;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.msgType);
        writeString(out, this.title);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        writeString(out, this.text);
        out.putInt(this.seqId);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.msgType = in.getInt();
            this.title = readString(in);
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.text = readString(in);
            this.seqId = in.getInt();
            this.extra = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}

/*
 * Encodes a 6-byte message of int uid then short lang; unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class UserLang implements ProtocolMessage {
    public short lang;
    public int uid;

    @Override
    public int size() {
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, while lang is printed as a signed short.
        return "" + "uid(" + (((long) this.uid) & 4294967295L) + ") " + "lang(" + this.lang + ") ";
    }
}

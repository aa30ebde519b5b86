package com.bratevik.sdk.event;

import com.bratevik.base.Marshallable;

/**
 * One token of a DynamicTokenEvent.
 */
public class DynamicTokenInfo {
    public int tokenType;
    public byte[] tokenValue = new byte[0];
    public byte[] tokenId = new byte[0];
    public byte[] tokenExtra = new byte[0];

    /**
     * The order is type, value, id, extra. readFrom must read fields in the same order, or every
     * later field shifts.
     */
    void writeTo(Marshallable out) {
        out.pushInt(tokenType);
        out.pushBytes(tokenValue);
        out.pushBytes(tokenId);
        out.pushBytes(tokenExtra);
    }

    void readFrom(Marshallable in) {
        tokenType = in.popInt();
        tokenValue = in.popBytes();
        tokenId = in.popBytes();
        tokenExtra = in.popBytes();
    }
}

package com.bratevik.sdk.request;

/**
 * Answers a second-factor token.
 */
public class VerifyDynamicTokenReq extends LoginRequest {
    public int tokenType;
    public byte[] token = new byte[0];
    public byte[] tokenId = new byte[0];
    public byte[] extraVerify = new byte[0];

    @Override
    public int reqType() {
        return 7;
    }

    @Override
    public byte[] marshall() {
        // tokenType leads. The three byte fields default to empty, so unused ones are sent as
        // empty fields.
        pushInt(tokenType);
        pushBytes(token);
        pushBytes(tokenId);
        pushBytes(extraVerify);
        return super.marshall();
    }
}

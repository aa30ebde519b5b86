package com.bratevik.sdk.request;

/**
 * Asks for a login code by SMS (answered by SmsCodeResEvent).
 */
public class SmsCodeReq extends LoginRequest {
    public byte[] phoneNumber = new byte[0];
    public byte[] mobileInfo = new byte[0];

    @Override
    public int reqType() {
        return 4;
    }

    @Override
    public byte[] marshall() {
        // Both fields default to empty arrays, so an unset one is sent empty.
        pushBytes(phoneNumber);
        pushBytes(mobileInfo);
        return super.marshall();
    }
}

package com.bratevik.sdk.request;

/**
 * Signs out; the link stays for the anonymous session.
 */
public class LogoutReq extends LoginRequest {
    @Override
    public int reqType() {
        // Type 2. No marshall override, so no fields of its own are sent.
        return 2;
    }
}

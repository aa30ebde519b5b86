package com.bratevik.sdk.request;

/**
 * Opens an anonymous session (answered by LoginResEvent 200 and AnonymousLoginEvent).
 */
public class AnonymousLoginReq extends LoginRequest {
    @Override
    public int reqType() {
        // Type 3 among the login module's requests. The types must stay distinct.
        return 3;
    }
}

package com.bratevik.sdk.request;

import com.bratevik.base.ProtoReq;

/**
 * Base of the login module's requests (uris 1xxxx).
 */
public abstract class LoginRequest extends ProtoReq {
    @Override
    public int modType() {
        // Every login request inherits module 1 and supplies only its own request type.
        return 1;
    }
}

package com.bratevik.sdk.event;

import com.bratevik.base.ProtoEvent;

/**
 * Base of the login module's events (ids 1xxxx).
 */
public abstract class LoginEvent extends ProtoEvent {
    /**
     * Subclasses return the last digits of their id as eventType: 19 for 10019, 1 for 10001.
     */
    @Override
    public int modType() {
        return MOD_LOGIN;
    }
}

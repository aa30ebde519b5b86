package com.bratevik.protocol.login;

import com.bratevik.base.ProtoEvent;

/**
 * Base of the login module's channel-list events (ids 1xxxx).
 */
public abstract class LoginChannelEvent extends ProtoEvent {
    @Override
    public int modType() {
        // Every subclass reports the login module, so only eventType tells them apart.
        return MOD_LOGIN;
    }
}

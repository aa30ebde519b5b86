package com.bratevik.sdk.status;

import com.bratevik.base.ProtoEvent;

/**
 * SDK status event (30007): whether the anonymous session came up.
 */
public class AnonymousLoginEvent extends ProtoEvent {
    public boolean success;

    /**
     * Builds an empty event for unmarshall to fill.
     */
    public AnonymousLoginEvent() {
    }

    public AnonymousLoginEvent(boolean success) {
        this.success = success;
    }

    @Override
    public int modType() {
        // MOD_SDK, not the login module: this is the SDK's own status event, though it follows
        // AnonymousLoginReq.
        return MOD_SDK;
    }

    @Override
    public int eventType() {
        return 7;
    }

    @Override
    public byte[] marshall() {
        pushBool(success);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        success = popBool();
    }
}

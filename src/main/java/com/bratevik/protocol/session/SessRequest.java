package com.bratevik.protocol.session;

import com.bratevik.base.ProtoReq;

/**
 * Base of the session module's requests (uris 2xxxx).
 */
public abstract class SessRequest extends ProtoReq {
    @Override
    public int modType() {
        // Module number 2 gives the session uris their 2xxxx range.
        return 2;
    }

    /**
     * Cuts the value to its low 32 bits, as SessEvent.pushUint does.
     */
    protected void pushUint(long value) {
        pushInt((int) value);
    }

    protected void pushText(String text) {
        pushBytes(text == null ? null : text.getBytes());
    }
}

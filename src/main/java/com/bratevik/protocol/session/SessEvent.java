package com.bratevik.protocol.session;

import com.bratevik.base.ProtoEvent;

/**
 * Base of the session module's events (ids 2xxxx). Channel ids travel as unsigned 32-bit values
 * and are read into longs; uids likewise.
 */
public abstract class SessEvent extends ProtoEvent {
    @Override
    public int modType() {
        return MOD_SESSION;
    }

    /**
     * Widens without sign, so a raw -1 reads as 4294967295.
     */
    protected long popUint() {
        return popInt() & 0xFFFFFFFFL;
    }

    /**
     * Only the low 32 bits are sent, so 4294967295 goes out as -1 and reads back unchanged.
     */
    protected void pushUint(long value) {
        pushInt((int) value);
    }

    /**
     * Uses the platform default charset, as pushText does.
     */
    protected String popText() {
        return new String(popBytes());
    }

    protected void pushText(String text) {
        pushBytes(text == null ? null : text.getBytes());
    }
}

package com.bratevik.protocol.session;

import com.bratevik.base.PropBag;

/**
 * A channel member's properties: 1 uid, 3 gender, 100 nick, 101 sign.
 */
public class SessUserProps extends PropBag {
    /**
     * Reads one property, for example getInt(3) for gender.
     */
    public int getInt(int key) {
        return intOf(key);
    }

    public byte[] getBytes(int key) {
        return bytesOf(key);
    }
}

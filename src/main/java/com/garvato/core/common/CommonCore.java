package com.garvato.core.common;

import com.bratevik.sdk.ProtoSdk;

/**
 * What the live part shares app-wide; release closes the protocol link when the main screen
 * goes away.
 */
public class CommonCore {
    public void release() {
        // After this the protocol link stays closed until something opens it again.
        ProtoSdk.instance().close();
    }
}

package com.yy.iheima.ipcoutlets;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

/** Settings the background contact sync hands to the service. */
public final class IpcConfigOutlet {

    private IpcConfigOutlet() {
    }

    /** Turns contact sync on once the first full upload is done; nothing happens while unbound. */
    public static void setContactSync() {
        // While the service is unbound the flag is dropped with a warning. Callers are not told,
        // and it stays unset until a later call succeeds.
        try {
            ConfigOutlet.setContactSync(true);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("yymeet-contact", "contact sync flag not saved: service unbound");
        }
    }
}

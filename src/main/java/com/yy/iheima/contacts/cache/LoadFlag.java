/*
 * Process-wide boolean, starting false, held in an AtomicBoolean so any thread reads the latest
 * value set.
 */
package com.yy.iheima.contacts.cache;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadFlag {
    private static AtomicBoolean flag = new AtomicBoolean(false);

    public static boolean getFlag() {
        return flag.get();
    }

    public static void setFlag(boolean newFlag) {
        flag.set(newFlag);
    }
}

package com.yy.mobile.ui.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay sessions the screens hand each other: a value (such as the address to return to after
 * recharging) left under a key for one screen class.
 */
public class PaySessionManager {
    private static final PaySessionManager INSTANCE = new PaySessionManager();

    /**
     * Values live as long as the process. Only putting null removes one.
     */
    private final Map<String, String> sessions = new HashMap<String, String>();

    public static PaySessionManager getInstance() {
        return INSTANCE;
    }

    private static String key(String name, Class<?> owner) {
        // The key is the class name, "#", then the name, e.g. "a.B#url". A null owner gives
        // "#url", which all null-owner callers share.
        return (owner == null ? "" : owner.getName()) + "#" + name;
    }

    /** Leaves a value for the screen class; null removes it. */
    public synchronized void putSession(String name, Class<?> owner, String value) {
        // Putting null removes the value instead of storing null.
        if (value == null) {
            sessions.remove(key(name, owner));
        } else {
            sessions.put(key(name, owner), value);
        }
    }

    /** The value left for the screen class; null when there is none. */
    public synchronized String getSession(String name, Class<?> owner) {
        return sessions.get(key(name, owner));
    }
}

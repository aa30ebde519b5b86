package com.garvato.core.im;

/**
 * The messaging side's view of the sign-in: messages may be fetched only while logged in.
 */
public class ImCore {
    /**
     * Guarded by this object's lock, as both accessors are.
     */
    private boolean loggedIn;

    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }
}

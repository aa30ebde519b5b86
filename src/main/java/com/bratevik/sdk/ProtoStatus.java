package com.bratevik.sdk;

/**
 * Values of the login status event 30003.
 */
public final class ProtoStatus {
    /**
     * Codes run from 0 to 6 in order. Any other value has no name here.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int LOGINING = 2;
    public static final int LOGINED = 3;
    public static final int RECONNECTING = 4;
    public static final int LOGOUT = 5;
    public static final int FAILED = 6;

    private ProtoStatus() {
    }
}

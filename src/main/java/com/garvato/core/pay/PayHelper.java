package com.garvato.core.pay;

/**
 * Which pay environment the pay core uses.
 */
public final class PayHelper {
    /**
     * volatile, so a change made on one thread is seen by the others without locking.
     */
    private static volatile boolean devMode;

    private PayHelper() {
    }

    public static void setDevMode(boolean dev) {
        devMode = dev;
    }

    public static boolean isDevMode() {
        return devMode;
    }
}

package com.lorlator.mobile.util;

/**
 * Settings of the video engine's UDP hole punching between the two peers.
 */
public final class P2pUtil {

    /** Punch attempts before the engine falls back to the relay. */
    public static final int PUNCH_TRIES = 5;
    /** Time between two attempts, in ms. */
    public static final int PUNCH_INTERVAL_MS = 200;

    private P2pUtil() {
    }

    /** The punch settings packed for the native engine: tries in the low byte, interval above. */
    public static int getPunchConfig() {
        return (PUNCH_TRIES & 0xFF) | (PUNCH_INTERVAL_MS << 8);
    }
}

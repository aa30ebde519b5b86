package com.lorlator.mobile.audio.cap;

import com.lorlator.mobile.util.Logger2;

/**
 * Switches of the native audio processing chain (echo canceller, near-end processing, gain
 * control) as the app last set them; the native side reads them when it builds the chain.
 */
public final class AudioProcessConfig {

    /**
     * Each switch is volatile and read on its own, so a reader may see one switch updated before
     * another.
     */
    private static volatile int aecmRoutingMode = 1;
    private static volatile boolean aecmEnabled = true;
    private static volatile boolean nearendProcessingEnabled = true;
    private static volatile boolean agcEnabled = true;

    private AudioProcessConfig() {
    }

    public static void setAecmRoutingMode(int mode) {
        // Of these setters, only the routing mode change is logged.
        Logger2.info("yy-audio", "[process-config]aecm routing mode:" + mode);
        aecmRoutingMode = mode;
    }

    public static int getAecmRoutingMode() {
        return aecmRoutingMode;
    }

    public static void enableAecm(boolean enable) {
        aecmEnabled = enable;
    }

    public static boolean isAecmEnabled() {
        return aecmEnabled;
    }

    public static void enableNearendAudioProcessing(boolean enable) {
        nearendProcessingEnabled = enable;
    }

    public static boolean isNearendAudioProcessingEnabled() {
        return nearendProcessingEnabled;
    }

    public static void enableAGC(boolean enable) {
        agcEnabled = enable;
    }

    public static boolean isAGCEnabled() {
        return agcEnabled;
    }
}

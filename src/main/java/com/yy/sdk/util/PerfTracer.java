package com.yy.sdk.util;

/**
 * The start timer under the name the splash screen uses; see LaunchTimer.
 */
public final class PerfTracer extends LaunchTimer {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private PerfTracer() {
    }
}

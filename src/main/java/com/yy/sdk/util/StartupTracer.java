package com.yy.sdk.util;

/**
 * The start timer under the name the call-log tab uses; see LaunchTimer.
 */
public final class StartupTracer extends LaunchTimer {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private StartupTracer() {
    }
}

package com.yy.sdk.util;

/**
 * The start timer under the name the main tabs use; see LaunchTimer.
 */
public final class LaunchTracker extends LaunchTimer {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private LaunchTracker() {
    }
}

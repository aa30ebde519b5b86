package com.yy.sdk.util;

/**
 * The SDK's log under the name some callers use; every level and switch is Logger2's.
 */
public final class AppLogger extends Logger2 {
    /**
     * Private: only the inherited static methods are used.
     */
    private AppLogger() {
    }
}

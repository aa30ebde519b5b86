package com.yy.sdk.util;

/**
 * The debug switches under the names the settings and group code read; see DebugFlags.
 */
public final class DebugConfig extends DebugFlags {
    /**
     * Private: only the inherited static switches are used.
     */
    private DebugConfig() {
    }
}

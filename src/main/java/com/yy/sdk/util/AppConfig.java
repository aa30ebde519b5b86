package com.yy.sdk.util;

/**
 * The build switches under the name the contact chooser reads; see DebugFlags.
 */
public final class AppConfig extends DebugFlags {
    /**
     * Private: only the inherited static switches are used.
     */
    private AppConfig() {
    }
}

package com.ss.android.common.util;

/**
 * Whether the news-feed library runs in debug mode (set by the host at start).
 */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    private volatile boolean debug;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Keeps Logger's switch in step, so verbose and debug output follow this flag.
        Logger.setDebug(debug);
    }
}

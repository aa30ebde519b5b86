package com.lorlator.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * Where the media SDK's native crash dumps go: a folder in the app's files directory, made once at
 * start. The native libraries write their dumps there and the app reads them back after a crash.
 */
public final class NativeCrashLogger {

    private static File dumpDir;

    private NativeCrashLogger() {
    }

    public static synchronized void init(Context context) {
        if (dumpDir != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "native_crash");
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.warn("yy-media", "create native crash dir failed: " + dir);
            return;
        }
        dumpDir = dir;
    }

    /** The dump folder, or null before init() or when it could not be made. */
    public static synchronized File getDumpDir() {
        return dumpDir;
    }
}

/*
 * Singleton whose log method takes a context and a message but does nothing with them, so every
 * call has no effect.
 */
package com.yy.sdk.log;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DebugLog {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static DebugLog INSTANCE = new DebugLog();

    private DebugLog() {
    }

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    public void log(Context context, String string) {
    }
}

/*
 * Static log gate: a message is written only if its fixed priority (4 for info, 6 for error) is at
 * least level.
 */
package cn.lanvovo.sdk.app;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    /**
     * With the default of 6, only error messages are printed; setting level to 4 or lower enables
     * info as well.
     */
    public static int level = 6;

    public static void info(String tag, String msg) {
        if(4 >= level) {
            Log.i(tag, msg);
        }

    }

    public static void error(String tag, String msg) {
        if(6 >= level) {
            Log.e(tag, msg);
        }

    }
}

/*
 * Ends the current call through CallUtil; when that returns false or throws, it falls back to the
 * shell commands in EndCallRunnable on a background thread.
 */
package com.yy.yymeet.helper;

import android.content.Context;

import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EndCallUtil {

    public static void endCall(Context context) {
        BaseLogger.info("EndCallUtil", "entry end call click");
        try {
            // 挂断电话，失败时改用命令方式
            if (!CallUtil.endCall(context)) {
                runEndCallTask();
            }
        } catch (Exception e) {
            runEndCallTask();
            BaseLogger.info("EndCallUtil", "end call Exception");
        }
    }

    public static void runEndCallTask() {
        // A new single-thread executor per call keeps the exec calls off the caller's thread.
        ExecutorService commandExecute = Executors.newSingleThreadExecutor();
        commandExecute.execute(new EndCallRunnable());
    }
}

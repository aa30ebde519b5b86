/*
 * Debug helper that acts only while debugMode is true. debug queues a Task on the shared
 * TaskEngine, which logs the report payload and appends it to event.txt in the public Downloads
 * directory. persistEvent does the append, framing each payload between start and end marker lines
 * followed by a blank line.
 */
package com.yy.sdk.report.utils;

import android.os.Environment;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.engine.Task;
import com.yy.sdk.report.engine.TaskEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 调试工具
 *
 */

public class Debug {
    /**
     * Resolved once, when the class loads.
     */
    private static final File REPOSITORY = Environment.
            getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public static boolean debugMode = false;

    static void persistEvent(String event) {
        // Checked again here because debugMode may have changed between queuing and execution.
        if (debugMode) {
            if (!REPOSITORY.exists()) {
                // If the directory cannot be created, opening the file below throws, and that
                // exception is caught and printed.
                REPOSITORY.mkdir();
            }
            OutputStreamWriter mWriter = null;
            try {
                // Append mode, so successive payloads pile up in one file instead of overwriting
                // it.
                mWriter = new OutputStreamWriter(new FileOutputStream(REPOSITORY.getAbsolutePath() + File.separator + "event.txt", true),
                        "UTF-8");
                mWriter.write("开始上报:" + "\n" + event + "\n" + "结束上报" + "\n\n");
                mWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mWriter != null) {
                    try {
                        mWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void debug(final String event) {
        if (debugMode) {
            TaskEngine.buildEngine().add(new Task("report end and save log to event.txt:") {
                @Override
                public void execute() {
                    persistEvent(event);
                    Logger.log("report-content:%s", event);
                }
            });
        }
    }

}

package com.yy.sdk.call;

import android.os.Environment;

import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.FileFilter;

/**
 * Run after the media SDK stopped: deletes its log files older than a week from the folder it
 * writes them to.
 */
class PptListCallback implements Runnable {
    /**
     * Seven days in ms: 7 * 24 * 60 * 60 * 1000 = 604800000, computed as a long.
     */
    static final long KEEP_MS = 7L * 24 * 60 * 60 * 1000;

    final MediaSdkManager manager;

    PptListCallback(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "com.yy.yymeet");
            File[] files = folder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Folders are kept; a file goes only when its last change is more than a week
                    // old, so one exactly 7 days old stays.
                    return !file.isDirectory() && now - file.lastModified() > KEEP_MS;
                }
            });
            // listFiles gives null when the folder is missing or unreadable; then nothing is
            // deleted.
            if (files != null) {
                for (File file : files) {
                    BaseLogger.info("lorlator-call", "delete old log file " + file.getPath());
                    // A file that will not delete is logged and skipped; the rest are still tried.
                    if (!file.delete()) {
                        BaseLogger.warn("lorlator-call", "cannot delete " + file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            BaseLogger.warn("lorlator-call", "delete old file failed", e);
        }
    }
}

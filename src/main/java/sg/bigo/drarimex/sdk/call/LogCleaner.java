/*
 * Runnable that deletes plain files older than seven days from the app's folder on external
 * storage. It uses OldFileFilter with one timestamp taken at the start, so every file is judged
 * against the same moment. Subdirectories are kept. When listFiles returns null, for example
 * because the folder is missing, nothing is deleted. Any exception is logged instead of thrown.
 */
package sg.bigo.drarimex.sdk.call;

import android.os.Environment;

import java.io.File;

import sg.bigo.drarimex.sdk.util.AppLog;

class LogCleaner implements Runnable {

    final MediaSdkManager mediaManager;

    LogCleaner(final MediaSdkManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void run() {
        try {
            // delete logs before one week
            final long CURR_TIME = System.currentTimeMillis();
            File cacheFolder = new File(Environment.getExternalStorageDirectory(), "sg.bigo.xhalo.weihui");
            File[] files = cacheFolder.listFiles(new OldFileFilter(this, CURR_TIME));
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        AppLog.i("lorlator-call-xhalo", "delete old log file " + file.getPath());
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("lorlator-call-xhalo", "delete old file failed", e);
        }
    }
}

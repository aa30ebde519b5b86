/*
 * Deletes files, not directories, in the package-named folder on external storage whose last
 * change is more than seven days before the run started; OldLogFilter chooses them against a
 * cutoff taken once per run.
 */
package sg.bigo.sdk.call.ip;

import android.os.Environment;

import java.io.File;

import sg.bigo.svcapi.log.SvcLog;

class OldLogCleaner implements Runnable {

    final CallMediaManager owner;

    OldLogCleaner(CallMediaManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long cutoff = System.currentTimeMillis();
            // listFiles returns null when the folder is missing or unreadable, which the null
            // check below covers; any exception ends the run after logging, leaving the remaining
            // files in place.
            File[] oldVoiceLogs = new File(Environment
                    .getExternalStorageDirectory(), owner.packageName)
                    .listFiles(new OldLogFilter(this, cutoff));
            if (oldVoiceLogs != null) {
                for (File f : oldVoiceLogs) {
                    if (!f.isDirectory()) {
                        SvcLog.info("sdk-call","delete old log file " + f.getPath());
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            SvcLog.error("sdk-call","delete old file failed", e);
        }
    }
}

/*
 * Filename filter for LogCleaner that accepts a file only when its last-modified time lies more
 * than seven days before the reference time.
 */
package sg.bigo.drarimex.sdk.call;

import java.io.File;
import java.io.FilenameFilter;

import sg.bigo.drarimex.sdk.util.AppLog;

class OldFileFilter implements FilenameFilter {

    final LogCleaner cleaner;
    final long referenceTime;

    OldFileFilter(final LogCleaner cleaner, final long referenceTime) {
        this.cleaner = cleaner;
        this.referenceTime = referenceTime;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean old = false;
        try {
            File file = new File(dir, filename);
            long lastModified = file.lastModified();
            // The limit is 604,800,000 ms, and exactly seven days does not count as old.
            // File.lastModified returns 0 for a missing file, so such a name counts as old.
            if (referenceTime - lastModified > 7 * 24 * 60 * 60 * 1000) {
                old = true;
            }
        } catch (Exception e) {
            AppLog.e("lorlator-call-xhalo", "get file last modified time failed", e);
        }
        return old;
    }
}

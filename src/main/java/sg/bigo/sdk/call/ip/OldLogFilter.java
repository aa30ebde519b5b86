/*
 * Filename filter used by OldLogCleaner that accepts a name when its file is old enough against a
 * cutoff fixed at construction; the owner reference is stored but not read.
 */
package sg.bigo.sdk.call.ip;

import java.io.File;
import java.io.FilenameFilter;

import sg.bigo.svcapi.log.SvcLog;

class OldLogFilter implements FilenameFilter {

    final OldLogCleaner owner;
    final long cutoffTime;

    OldLogFilter(OldLogCleaner owner, long t) {
        this.owner = owner;
        this.cutoffTime = t;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean result = false;
        try {
            File path = new File(dir, filename);
            // older than seven days
            result = cutoffTime - path.lastModified() > 604800000L;
        } catch (Exception e) {
            // On any exception result stays false, so the file is kept.
            SvcLog.error("sdk-call","get file last modified time failed", e);
        }
        return result;
    }
}

package sg.bigo.xhalo.iheima.community.mediashare.helper;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest change first, so cache trimming removes the oldest.
 */
class FileModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        long diff = a.lastModified() - b.lastModified();
        // Returns the sign of the difference instead of casting it to int, which could overflow
        // for times far apart.
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}

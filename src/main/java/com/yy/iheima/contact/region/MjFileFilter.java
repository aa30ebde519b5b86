package com.yy.iheima.contact.region;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name starts with a prefix (a database's "-mj" master-journal files).
 */
class MjFileFilter implements FileFilter {
    private final String prefix;

    MjFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        // A plain prefix match on the name, so any file starting with the prefix is accepted,
        // whatever follows it.
        return file.getName().startsWith(prefix);
    }
}

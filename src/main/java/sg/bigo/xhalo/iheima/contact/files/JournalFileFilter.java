/*
 * Accepts only files whose name starts with the stored prefix, for use as a FileFilter when
 * listing a directory.
 */
package sg.bigo.xhalo.iheima.contact.files;

import java.io.File;
import java.io.FileFilter;

final class JournalFileFilter implements FileFilter {

    final String prefix;

    JournalFileFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(final File file) {
        return file.getName().startsWith(this.prefix);
    }
}

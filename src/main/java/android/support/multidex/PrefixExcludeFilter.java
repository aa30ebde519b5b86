/*
 * FileFilter that accepts only files whose name does not start with the stored prefix; the match
 * is case-sensitive.
 */
package android.support.multidex;

import java.io.File;
import java.io.FileFilter;

final class PrefixExcludeFilter implements FileFilter
{
    final String prefix;

    PrefixExcludeFilter(String prefix)
    {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file)
    {
        return !file.getName().startsWith(this.prefix);
    }
}

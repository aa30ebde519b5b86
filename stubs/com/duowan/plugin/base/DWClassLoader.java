// Stand-in for the duowan plugin framework (com.duowan.plugin), which no registry serves: no plugin code is loaded.
package com.duowan.plugin.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The class loaders of plugin files, kept by file path so a plugin is loaded once.
 */
public final class DWClassLoader {
    private static final Map<String, ClassLoader> LOADERS = new HashMap<>();

    private DWClassLoader() {
    }

    /** Forgets every plugin class loader, so a changed plugin file is loaded anew. */
    public static synchronized void clearMap() {
        LOADERS.clear();
    }
}

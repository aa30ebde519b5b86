// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

/**
 * Loads the media library's native code once. The native code is not part of this build, so the
 * load fails and both checks answer false; callers then leave media work undone.
 */
public final class MediaLibLoader {
    private static final String[] LIBRARIES = {"yycommonlib", "medialibrary"};
    private static Boolean loaded;

    private MediaLibLoader() {
    }

    /** Whether the native code is loaded; the first call tries to load it. */
    public static synchronized boolean isLibraryLoaded() {
        if (loaded == null) {
            boolean ok = true;
            for (String library : LIBRARIES) {
                try {
                    System.loadLibrary(library);
                } catch (UnsatisfiedLinkError | SecurityException e) {
                    ok = false;
                    break;
                }
            }
            loaded = ok;
        }
        return loaded;
    }

    /** Same as isLibraryLoaded. */
    public static boolean isLoaded() {
        return isLibraryLoaded();
    }
}

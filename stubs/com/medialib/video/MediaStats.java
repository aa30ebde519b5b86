// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

/**
 * Statistics of the media library.
 */
public final class MediaStats {

    private MediaStats() {
    }

    /** Takes the errors the media library reports. */
    public interface StatsReporter {
        void reportError(String error);
    }
}

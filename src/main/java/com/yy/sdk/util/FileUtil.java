package com.yy.sdk.util;

/**
 * Casts, checks, network state and whole-file reads and writes; see FileUtil2.
 */
public final class FileUtil extends FileUtil2 {
    /**
     * Has no state of its own; every helper is FileUtil2's, reached under this name.
     */
    private FileUtil() {
    }
}

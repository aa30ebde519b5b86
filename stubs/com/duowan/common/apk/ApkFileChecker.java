// Stand-in for the duowan common utilities (com.duowan.common), which no registry serves.
package com.duowan.common.apk;

import android.content.Context;

import java.io.File;

/**
 * Checks downloaded app packages.
 */
public final class ApkFileChecker {

    private ApkFileChecker() {
    }

    /** Whether the file exists and the package manager can read it as an app package. */
    public static boolean isValid(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}

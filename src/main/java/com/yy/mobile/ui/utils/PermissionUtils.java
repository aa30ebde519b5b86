package com.yy.mobile.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether the app holds the permissions a live feature needs.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * A null context counts as not granted. Checking this process's own pid and uid asks about the
     * app itself.
     */
    public static boolean hasAudioPermission(Context context) {
        return context != null && context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}

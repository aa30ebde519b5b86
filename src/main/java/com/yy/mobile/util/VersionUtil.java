package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The version of the installed app, from its package info.
 */
public class VersionUtil {
    private static VersionUtil instance;

    /** A version name and code. */
    public static class Ver {
        private final String versionName;
        private final int versionCode;

        public Ver(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            return versionName + "(" + versionCode + ")";
        }
    }

    private final Ver local;

    private VersionUtil(Context context) {
        local = getLocalVersion(context);
    }

    /**
     * The first context builds the single instance and the version is read only then; contexts
     * passed later are ignored.
     */
    public static synchronized VersionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUtil(context);
        }
        return instance;
    }

    public String getVersionName(Context context) {
        // context is unused; the version read when the instance was first built is returned.
        return local.getVersionName();
    }

    public int getVersionCode(Context context) {
        return local.getVersionCode();
    }

    /** The installed version; "" and 0 when the package cannot be read. */
    @SuppressWarnings("deprecation")
    public static Ver getLocalVersion(Context context) {
        try {
            // Reads this app's own package, so only a failing package manager leads to the
            // fallback.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null version name becomes "", so callers and toString never see null.
            return new Ver(info.versionName == null ? "" : info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A missing package or a throwing package manager gives the empty version "" and 0
            // instead of an exception.
            return new Ver("", 0);
        }
    }
}

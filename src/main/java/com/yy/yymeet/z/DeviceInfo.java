/*
 * Builds a newline-separated key=value text block about the app package, its version name and the
 * device build. It ends with every public field of Build and Build.VERSION as dumped by
 * FieldDumper. Any failure is logged and the lines built so far are returned.
 */
package com.yy.yymeet.z;

import android.content.Context;
import android.os.Build;

class DeviceInfo {
    DeviceInfo() {
    }

    public static String deviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("PackageName=");
            sb.append(context.getPackageName());
            sb.append('\n');
            sb.append("Version=").append(getVersionName(context)).append('\n');
            sb.append("Model=").append(Build.MODEL).append('\n');
            sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
            sb.append("BRAND=").append(Build.BRAND).append('\n');
            sb.append("PRODUCT=").append(Build.PRODUCT).append('\n');
            sb.append(FieldDumper.dumpFields(Build.class)).append('\n');
            // Build.VERSION fields are prefixed with "VERSION." so they read apart from the Build
            // fields dumped just above.
            sb.append(FieldDumper.dumpFields(Build.VERSION.class, "VERSION")).append('\n');
        } catch (Throwable t) {
            // A failure stops appending but keeps what was already built, so the caller gets a
            // partial block instead of nothing.
            t.printStackTrace();
        }
        return sb.toString();
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            // Returning null makes the line read "Version=null", because StringBuilder appends
            // null as that text.
            return null;
        }
    }
}

package com.yy.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells MIUI and its version apart (ro.miui.ui.version.name: "V5" and earlier are old, "V6" on
 * the newer), and opens MIUI's own permission, floating-window and auto-start screens. Each open
 * returns false when the screen does not exist on this device.
 */
public final class MiuiUtils {

    /**
     * The security center package, which hosts the permission, floating-window and auto-start
     * screens.
     */
    private static final String SECURITY_CENTER = "com.miui.securitycenter";

    private MiuiUtils() {
    }

    /**
     * SystemProperties is hidden from apps, hence reflection. Any failure gives null, and an unset
     * property gives an empty name; either way isMiui is false.
     */
    private static String versionName() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            return null;
        }
    }

    private static int version() {
        String name = versionName();
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            // Only the digits are kept. "V5" gives 5 and "V12.5" gives 125. A name with no digits,
            // or one too long for an int, gives 0.
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(versionName());
    }

    public static boolean isOldMiui() {
        int v = version();
        // v > 0 leaves out a MIUI whose name has no digits to parse.
        return isMiui() && v > 0 && v < 6;
    }

    public static boolean isMiuiV6() {
        // Off MIUI the version is 0, so this is false there.
        return version() >= 6;
    }

    /**
     * Either failure means the screen is missing or closed to this app; any other exception
     * propagates.
     */
    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The app's details page of MIUI V5 and earlier. */
    public static boolean openPermissionSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return start(activity, intent);
    }

    /** The app's permission editor of MIUI V6 and later. */
    public static boolean openPermissionSettingsV6(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName(SECURITY_CENTER, "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        return start(activity, intent);
    }

    public static boolean openFloatWindowSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName(SECURITY_CENTER, "com.miui.securitycenter.permission.AppPermissionsEditor");
        // This screen takes the app's uid, while the V6 editor takes the package name.
        intent.putExtra("extra_package_uid", activity.getApplicationInfo().uid);
        return start(activity, intent);
    }

    public static boolean openAutoStartSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(SECURITY_CENTER, "com.miui.permcenter.autostart.AutoStartManagementActivity");
        return start(activity, intent);
    }
}

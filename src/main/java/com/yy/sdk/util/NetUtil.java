package com.yy.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.sdk.report.entity.AppInfoEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Network type and installed-app facts for the statistics reports; the installed apps are
 * collected at most once a day.
 */
public final class NetUtil extends FileUtil2 {

    /**
     * One prefs file holds the day of the last collection, stored as formatDate text.
     */
    private static final String PREFS = "yy_report_prefs";
    private static final String KEY_APPS_DAY = "apps_collected_day";

    private NetUtil() {
    }

    /** "wifi", "2g", "3g" or "unknown". */
    public static String getNetType(Context context) {
        // Codes 1 to 3 come from getNetworkType; any other code maps to "unknown".
        switch (getNetworkType(context)) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            default:
                return "unknown";
        }
    }

    public static boolean isAppsCollectedToday(Context context) {
        String day = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APPS_DAY, "");
        // Today counts as collected only when formatDate gives the same text as when marked. The
        // period therefore follows formatDate's pattern and the device clock.
        return formatDate(new Date()).equals(day);
    }

    public static void markAppsCollected(Context context) {
        // apply writes asynchronously; if the process dies first, the mark is lost and the apps
        // are collected again.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_APPS_DAY, formatDate(new Date())).apply();
    }

    /** Every installed package with its name, version and whether it is a system app. */
    public static List<AppInfoEx> getInstalledApps(Context context) {
        List<AppInfoEx> apps = new ArrayList<AppInfoEx>();
        PackageManager pm = context.getPackageManager();
        // Flags 0 ask for no extra package details.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            return apps;
        }
        for (PackageInfo pi : packages) {
            ApplicationInfo ai = pi.applicationInfo;
            AppInfoEx app = new AppInfoEx();
            app.setPackageName(pi.packageName);
            app.setVersionName(pi.versionName);
            app.setVersionCode(pi.versionCode);
            // A package with no applicationInfo uses its package name as the app name, and
            // setSystem is not called for it.
            if (ai != null) {
                CharSequence label = ai.loadLabel(pm);
                app.setAppName(label == null ? pi.packageName : label.toString());
                app.setSystem((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            } else {
                app.setAppName(pi.packageName);
            }
            apps.add(app);
        }
        return apps;
    }
}

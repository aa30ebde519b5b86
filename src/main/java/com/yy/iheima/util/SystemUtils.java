/*
 * Collects static helpers for the Android environment: installing an APK, screen density and size,
 * dip-to-pixel conversion, and parsing and comparing version strings. It also covers clipboard
 * access chosen by API level, pulling a dialable number out of text, and checking whether a
 * package is installed. Its only state is a few static fields, of which the cached density is
 * filled on first use.
 */
package com.yy.iheima.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * utils for system environment
 */
public class SystemUtils {
    public static int updateCount = 0;
    public static int maxUploadBytes = 800 * 1000;
    /**
     * -1 marks the density as not yet read.
     */
    private static float cachedDensity = -1.0F;

    /**
     * install an apk file
     *
     * @param context
     * @param path    a path of an apk file
     */
    public static void installApk(Context context, String path) {
        Intent installIntent = new Intent();
        // A new task is required because the context passed in need not be an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri pathUri = Uri.fromFile(new File(path));
        installIntent.setDataAndType(pathUri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    public static float getScreenDensity(Context context) {
        // Read density only once.
        if (cachedDensity < 0.0f) {
            // Once cached, the value is reused for the life of the process, and contexts passed to
            // later calls are ignored.
            final WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            cachedDensity = dm.density;
        }
        return cachedDensity;
    }

    public static int dipToPx(int dip) {
        // Uses the system display metrics rather than a context, and truncates: 3 dip at density
        // 1.5 gives 4.5, returned as 4.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dipToPxFloat(int dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        final WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getDefaultDisplay().getHeight();
    }

    // parse 1.2.3-SNAPSHOT -> {1,2,3}
    public static int[] parseVersionParts(String version) {
        // Only the part before the first hyphen is parsed. Input such as "-" splits to an empty
        // array and is rejected, and any non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        String[] splitHyphen = version.split("-");

        if (splitHyphen.length <= 0) {
            throw new UnsupportedOperationException("unsupported version: " + version);
        }

        String[] splitDot = splitHyphen[0].split("\\.");
        ArrayList<Integer> parts = new ArrayList<Integer>();
        for (int i = 0; i < splitDot.length; i++) {
            parts.add(Integer.valueOf(splitDot[i].trim()));
        }

        int[] result = new int[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            result[i] = parts.get(i);
        }
        return result;
    }

    // compare 1.2.3-SNAPSHOT:1.2.4-SNAPSHOT -> -1
    // compare 1.2.3-SNAPSHOT:1.2.2-SNAPSHOT -> 1
    // compare 1.2.3-SNAPSHOT:1.2.3-SNAPSHOT -> 0
    // compare 1.2.3-SNAPSHOT:1.2-SNAPSHOT -> 1
    public static int compareVersionArrays(int[] a1, int[] a2) {
        for (int i = 0; i < a1.length; i++) {
            if (i >= a2.length) {
                return 1;
            }
            if (a1[i] > a2[i]) {
                return 1;
            }
            if (a1[i] < a2[i]) {
                return -1;
            }
        }

        // When all shared positions are equal, the shorter array ranks lower, so {1,2} against
        // {1,2,0} gives -1.
        return a1.length < a2.length ? -1 : 0;
    }

    /**
     * copy string to clip board
     *
     * @param ctx  context
     * @param text a String
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static boolean copyToClipboard(Context ctx, String text) {
        try {
            int apiLevel = android.os.Build.VERSION.SDK_INT;
            Object o = ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Below API 11 only the android.text clipboard exists; any failure, such as a missing
            // service, is caught and reported as false.
            if (apiLevel < 11) {
                android.text.ClipboardManager clip = (android.text.ClipboardManager) o;
                clip.setText(text);
            } else {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) o;
                clip.setText(text);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getClipboardText(Context ctx) {
        // Both branches return null when the clipboard holds no text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            return getClipboardTextApi11(ctx);
        } else {
            return getClipboardTextLegacy(ctx);
        }
    }

    public static String extractDialNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // keep the last run of digits, +, * and #
        Pattern pattern = Pattern.compile("[^0-9+*#]");
        String[] parts = pattern.split(text);
        // Example: "call 138 0013" yields "0013", the last run. Trailing non-dial characters leave
        // no trailing piece, so "138 abc" yields "138". Text with no dial characters splits to an
        // empty array and is returned unchanged.
        return (parts != null && parts.length > 0) ? parts[parts.length - 1] : text;
    }

    /**
     * get clipboard text
     *
     * @param ctx context
     * @return a String
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static String getClipboardTextApi11(Context ctx) {
        android.content.ClipboardManager sdk11Clip = (android.content.ClipboardManager)
                ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (sdk11Clip != null) {
            android.content.ClipData clip = sdk11Clip.getPrimaryClip();
            // Only the first clip item is read.
            if (clip != null && clip.getItemCount() > 0
                    && clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null) {
                return clip.getItemAt(0).getText().toString();
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String getClipboardTextLegacy(Context ctx) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.getText() != null) {
            return cm.getText().toString();
        }
        return null;
    }

    /**
     * check a application is installed or not
     *
     * @param ctx     context
     * @param appname a String of package name
     * @return false or true
     */
    public static boolean isAppInstalled(Context ctx, String appname) {
        PackageManager pm = ctx.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Scans every installed application in turn; a null appname never matches, so false is
        // returned.
        for (ApplicationInfo info : apps) {
            if ((info.packageName != null) && info.packageName.equals(appname)) {
                return true;
            }
        }
        return false;
    }
}

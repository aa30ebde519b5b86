/*
 * Detects the device ROM family once from system properties and caches the result in static flags
 * and version strings. init must run before the getters, or they return false and null. Other
 * methods read the cache: getRomName turns it into a display name, and the open methods launch
 * MIUI security screens through explicit intents. Only init is synchronized; the getters read the
 * fields directly.
 */
package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.Method;

import sg.bigo.svcapi.log.SvcLog;

public final class RomInfo {

    /**
     * Set at the end of init, so later calls skip detection entirely.
     */
    private static boolean initialized;

    private static boolean isMiui;
    private static boolean isMiuiV5;
    private static boolean isMiuiV6;
    private static boolean isEmui;
    private static boolean isEmuiV2Plus;
    private static boolean isEmuiV3;
    private static boolean isFlyme;

    public static synchronized void init(Context context) {
        if (!initialized) {
            long start = SystemClock.uptimeMillis();
            String miuiVersion = DeviceInfoUtils.getSystemProperty(context, "ro.miui.ui.version.name");
            // A missing or blank property means the ROM is not MIUI.
            isMiui = (miuiVersion != null && !miuiVersion.trim().isEmpty());
            // On MIUI the EMUI property is never read, so isEmui stays false there.
            if (isMiui) {
                sMiuiVersion = miuiVersion;
                isMiuiV5 = "V5".equals(miuiVersion);
                isMiuiV6 = "V6".equals(miuiVersion);
            } else {
                String emui = DeviceInfoUtils.getSystemProperty(context, "ro.build.version.emui");
                if (emui != null && !emui.trim().isEmpty()) {
                    isEmui = true;
                    // "EmotionUI_" is 10 characters; only a longer value has a version part after
                    // it to parse.
                    if (emui.length() > "EmotionUI_".length()) {
                        int emuiPartialVersion = DeviceInfoUtils.parseIntSafely(emui.substring("EmotionUI_".length()));
                        isEmuiV2Plus = (emuiPartialVersion >= 2);
                        if (isEmuiV2Plus) {
                            // The version string is stored only for v2 and above, so on older EMUI
                            // it stays null.
                            sEmuiVersion = emui;

                            isEmuiV3 = "EmotionUI_3.0".equals(emui);
                        }
                    }
                }
            }
            // Flyme detection runs on every ROM, whether or not MIUI or EMUI was found.
            isFlyme = hasSmartBar();

            initialized = true;
            SvcLog.info("RomProperty", "[ROM property]isMIUI:" + isMiui
                    + ",isMIUIv5:" + isMiuiV5 + ",isMIUIv6:" + isMiuiV6
                    + ",isEMUI:" + isEmui + ",sIsEMUIv2p:" + isEmuiV2Plus + 
                    ",isEMUIv3:" + isEmuiV3 + ", cost:" + (SystemClock.uptimeMillis() - start));
        }
    }

    public static boolean isMiui() {
        return isMiui;
    }

    public static boolean isMiuiV5() {
        return isMiuiV5;
    }

    public static boolean isMiuiV6() {
        return isMiuiV6;
    }

    public static boolean isEmui() {
        return isEmui;
    }

    public static boolean isEmuiV2Plus() {
        return isEmuiV2Plus;
    }

    public static boolean isEmuiV3() {
        return isEmuiV3;
    }

    private static String sMiuiVersion;

    private static String sEmuiVersion;

    public static String getMiuiVersion() {
        return sMiuiVersion;
    }

    public static String getEmuiVersion() {
        return sEmuiVersion;
    }

    /**
     * Keeps the prefix and one more character, then adds "X": "EmotionUI_3.0" gives
     * "EmotionUI_3.X". Returns null when no EMUI version is stored or it is too short.
     */
    public static String getEmuiDisplayVersion() {
        if (! TextUtils.isEmpty(sEmuiVersion)
                && sEmuiVersion.startsWith("EmotionUI_")
                && sEmuiVersion.length() >= "EmotionUI_".length() + 2) {
            return sEmuiVersion.substring(0, "EmotionUI_".length() + 2) + "X";
        }
        return null;
    }

    // Flyme builds expose Build.hasSmartBar()
    private static boolean hasSmartBar() {
        // getMethod throws NoSuchMethodException when no public hasSmartBar exists, so reaching
        // the return means the method was found.
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false when no activity matches the explicit component, because startActivity throws
     * and the exception is caught. NEW_TASK lets the call start from a non-Activity context.
     */
    public static boolean openMiuiPermissionEditor(Context context) {
        Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        editorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        editorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        editorIntent.putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(editorIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Targets a different component than openMiuiPermissionEditor and passes the app uid rather
     * than the package name.
     */
    public static boolean openMiuiAppPermissions(Context context) {
        Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        editorIntent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
        editorIntent.putExtra("extra_package_uid", context.getApplicationInfo().uid);
        try {
            context.startActivity(editorIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean openMiuiAutoStart(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks in the order MIUI, EMUI, Flyme, then falls back to Build.DISPLAY; MIUI version "V6"
     * gives "MIUI V6".
     */
    public static String getRomName() {
        String result;
        if (isMiui) {
            result = "MIUI " + sMiuiVersion;
        } else if (isEmui) {
            result = sEmuiVersion;
        } else if (isFlyme) {
            result = "Flyme";
        } else {
            result = Build.DISPLAY;
        }
        return result;
    }
}

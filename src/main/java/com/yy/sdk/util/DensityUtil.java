package com.yy.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Screen density and the device's identifiers: IMEI, IMSI, MAC and the country of SIM or system.
 */
public class DensityUtil extends FileUtil2 {

    DensityUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5f before the cast rounds positive values to the nearest pixel: 7 dip at
        // density 1.5 is 10.5, which gives 11.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    /** The SIM's country in upper case ("CN"), then the network's; null when neither is known. */
    public static String getCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String iso = tm.getSimCountryIso();
        // Falls back to the network's country when the SIM reports none.
        if (TextUtils.isEmpty(iso)) {
            iso = tm.getNetworkCountryIso();
        }
        // Locale.US keeps the upper-casing the same on every device, whatever its default locale.
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The SIM's country, or the system locale's when the SIM gives none. */
    public static String getDefaultCountryIso(Context context) {
        String iso = getCountryIso(context);
        if (TextUtils.isEmpty(iso)) {
            // A language-only locale has an empty country; "" is then returned, not null.
            iso = context.getResources().getConfiguration().locale.getCountry();
        }
        return iso == null ? null : iso.toUpperCase(Locale.US);
    }

    public static String getImei(Context context) {
        return DeviceInfoUtils.getImei(context);
    }

    /** The subscriber id, or null without one or without the permission. */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission this throws SecurityException, which gives null
            // here.
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            BaseLogger.warn("yymeet-util", "read IMSI denied", e);
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The application context is used, so the WifiManager holds no reference to an
            // activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Recent systems return a fixed placeholder here instead of the device's address.
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            BaseLogger.warn("yymeet-util", "read MAC failed", e);
            return null;
        }
    }
}

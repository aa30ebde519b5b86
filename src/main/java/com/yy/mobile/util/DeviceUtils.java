package com.yy.mobile.util;

import android.content.Context;

import com.yy.sdk.util.DeviceUtil;

/**
 * Device identity for the live part's reports; the values are the ones the app's own reports
 * carry (com.yy.sdk.util.DeviceUtil), "" where the device gives none.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The IMEI, else the Android id. */
    public static String getDeviceId(Context context) {
        // A null context gives ""; otherwise the value is passed on unchanged.
        return context == null ? "" : DeviceUtil.getDeviceId(context);
    }

    public static String getImei(Context context) {
        String imei = context == null ? null : DeviceUtil.getImei(context);
        // Null becomes "", so callers can concatenate without checks.
        return imei == null ? "" : imei;
    }

    public static String getMacAddress(Context context) {
        String mac = context == null ? null : DeviceUtil.getMacAddress(context);
        return mac == null ? "" : mac;
    }
}

package com.yy.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device id the reports carry: the IMEI, else the Android id.
 */
public final class DeviceUtil extends DensityUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        String id = getImei(context);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null: "" when neither the IMEI nor the Android id is known.
        return id == null ? "" : id;
    }
}

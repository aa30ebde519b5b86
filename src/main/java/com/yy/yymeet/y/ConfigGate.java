/*
 * Answers an on/off check from a config string that is cached in a static field, preset through
 * the setter or fetched lazily from AppConfig.
 */
package com.yy.yymeet.y;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.config.AppConfig;

public class ConfigGate {
    private static String cachedValue;

    public static void setCachedValue(String value) {
        cachedValue = value;
    }

    public static boolean isEnabled(Context context) {
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = AppConfig.getConfigValue(context);
        }
        // An empty value counts as enabled. Otherwise only a value ending in "nosc" disables, so
        // "abcnosc" gives false and "abc" gives true.
        return TextUtils.isEmpty(cachedValue) || !cachedValue.endsWith("nosc");
    }
}

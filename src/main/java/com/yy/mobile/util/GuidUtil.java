package com.yy.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id of this installation, made once and kept in the app's preferences.
 */
public final class GuidUtil {
    private static final String PREFS = "yy_mobile_guid";
    private static final String KEY = "guid";

    private GuidUtil() {
    }

    /**
     * Synchronized so two first callers cannot create and store two different ids.
     */
    public static synchronized String getGuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = sp.getString(KEY, null);
        if (guid == null) {
            // 32 hex characters once the dashes are removed.
            guid = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but the value is readable at once, so later calls in
            // this process get the same id.
            sp.edit().putString(KEY, guid).apply();
        }
        return guid;
    }
}

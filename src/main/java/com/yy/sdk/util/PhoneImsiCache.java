package com.yy.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the phone number that went with each SIM (by IMSI), so a later sign-up on the same
 * SIM can offer it.
 */
public final class PhoneImsiCache {

    /**
     * One entry per IMSI, the IMSI being the key.
     */
    private static final String PREFS = "phone_imsi_cache";

    private static PhoneImsiCache instance;

    private final SharedPreferences prefs;

    private PhoneImsiCache(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two first callers cannot build two instances. The application context keeps
     * an activity from being held.
     */
    public static synchronized PhoneImsiCache getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PhoneImsiCache(app != null ? app : context);
        }
        return instance;
    }

    /** An empty IMSI or number is not kept. */
    public void put(String imsi, String phone) {
        if (TelephonyInfo.isInvalidImsi(imsi) || TextUtils.isEmpty(phone)) {
            return;
        }
        // Keyed by IMSI, so a later number for the same SIM replaces the earlier one.
        prefs.edit().putString(imsi, phone).apply();
    }

    public void put(String imsi, long phone) {
        // 0 means no number; it becomes null, so nothing is stored.
        put(imsi, phone == 0 ? null : String.valueOf(phone));
    }

    /** The number kept for the SIM, or null. */
    public String get(String imsi) {
        return TelephonyInfo.isInvalidImsi(imsi) ? null : prefs.getString(imsi, null);
    }
}

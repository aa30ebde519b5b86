package com.yy.iheima.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.util.PhoneNumUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Numbers calls are checked against: the service's own official lines (which must not be
 * shown as strangers), the numbers free calls go out through, and the blocked (shielded)
 * numbers of the harassment shield.
 */
public final class CallBlockPrefs {
    private static final String NAME = "call_block";
    private static final String KEY_OFFICIAL = "official_phones";
    private static final String KEY_FREE_CALL = "free_call_phones";

    private CallBlockPrefs() {
    }

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Numbers are stored normalized; one that cannot be normalized is stored as given. A null
     * collection gives an empty set, so saving null clears the list.
     */
    private static Set<String> normalized(Collection<String> phones) {
        Set<String> set = new HashSet<String>();
        if (phones != null) {
            for (String p : phones) {
                String n = PhoneNumUtil.normalizePhone(p);
                set.add(n != null ? n : p);
            }
        }
        return set;
    }

    private static boolean contains(String key, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Null when nothing was ever saved under the key.
        Set<String> set = prefs().getStringSet(key, null);
        if (set == null) {
            return false;
        }
        String n = PhoneNumUtil.normalizePhone(phone);
        // Both forms are tried, so an entry stored raw still matches the number it was given as.
        return set.contains(phone) || (n != null && set.contains(n));
    }

    /** Replaces the official lines. */
    public static void saveOfficialPhones(Collection<String> phones) {
        prefs().edit().putStringSet(KEY_OFFICIAL, normalized(phones)).apply();
    }

    /** Adds to the official lines. */
    public static void appendOfficialPhones(Collection<String> phones) {
        // The set getStringSet returns must not be changed, so it is copied before adding to it.
        Set<String> set = new HashSet<String>(prefs().getStringSet(KEY_OFFICIAL, new HashSet<String>()));
        set.addAll(normalized(phones));
        prefs().edit().putStringSet(KEY_OFFICIAL, set).apply();
    }

    public static boolean isOfficialPhone(String phone) {
        return contains(KEY_OFFICIAL, phone);
    }

    /**
     * The same check as isOfficialPhone.
     */
    public static boolean isWeihuiOfficialLine(String phone) {
        return isOfficialPhone(phone);
    }

    /** Replaces the numbers free calls go out through. */
    public static void savePhones(Collection<String> phones) {
        prefs().edit().putStringSet(KEY_FREE_CALL, normalized(phones)).apply();
    }

    public static boolean containsPhone(String phone) {
        return contains(KEY_FREE_CALL, phone);
    }

    /** Whether the harassment shield blocks the number. */
    public static boolean isBlocked(String phone) {
        // An empty or null number is never blocked.
        return !TextUtils.isEmpty(phone) && HarassShieldUtils.isShieldContact(MyApplication.getContext(), 0, phone);
    }

    /**
     * The same check as isBlocked.
     */
    public static boolean isInBlacklist(String phone) {
        return isBlocked(phone);
    }
}

package com.yy.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The phones the user already knows (he dialled or was shown them), kept in the preferences: such
 * a phone is shown even when its owner hides it.
 */
public class KnownPhoneManager {
    private static final String PREFS = "known_phones";
    private static final String KEY_PHONES = "phones";

    private static KnownPhoneManager instance;

    private Set<String> phones;

    private KnownPhoneManager() {
    }

    public static synchronized KnownPhoneManager getInstance() {
        if (instance == null) {
            instance = new KnownPhoneManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The set is loaded once and then served from memory. It is copied because the set returned by
     * getStringSet must not be modified.
     */
    private synchronized Set<String> phones() {
        if (phones == null) {
            phones = new HashSet<String>(prefs().getStringSet(KEY_PHONES, new HashSet<String>()));
        }
        return phones;
    }

    /** Forgets the phones read from the preferences (after they were cleared). */
    synchronized void reset() {
        phones = null;
    }

    public synchronized void addKnownPhone(String phone) {
        // Null or empty phones are never stored. The preferences are written only when the phone
        // is new.
        if (!TextUtils.isEmpty(phone) && phones().add(phone)) {
            // A fresh copy is stored, so the preferences never hold the same set instance that
            // later adds change.
            prefs().edit().putStringSet(KEY_PHONES, new HashSet<String>(phones)).apply();
        }
    }

    public synchronized boolean isKnownPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phones().contains(phone);
    }

    public boolean hasPhone(String phone) {
        return isKnownPhone(phone);
    }

    public boolean isPhoneShown(String phone) {
        return isKnownPhone(phone);
    }

    public boolean isPhoneCached(String phone) {
        return isKnownPhone(phone);
    }

    public boolean hasPhoneInfo(String phone) {
        return isKnownPhone(phone);
    }

    public boolean isPhoneAllowed(String phone) {
        return isKnownPhone(phone);
    }
}

package com.yy.mobile.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.DebugConfig;

/**
 * The live part's settings, kept in one SharedPreferences file of the app.
 */
public class PreferenceHelper {
    public static final String PREFS_NAME = "yy_mobile_prefs";
    /**
     * The instance is built eagerly; the file itself is opened only on first use.
     */
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private SharedPreferences prefs;

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public static PreferenceHelper instance() {
        return INSTANCE;
    }

    /**
     * Opened lazily because the app context may not be set at class load. synchronized so
     * concurrent first calls open the file only once.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context c = DebugConfig.getInstance().getAppContext();
            if (c == null) {
                // Any get or put made before DebugConfig holds an app context throws here.
                throw new IllegalStateException("no application context for the preferences yet");
            }
            prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean getBoolean(String key, boolean def) {
        // A value stored under key with another type makes the read throw ClassCastException.
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /** The long under key, -1 when none is kept. */
    public long getLong(String key) {
        // -1 cannot be told apart from a stored -1; use contains when that difference matters.
        return getLong(key, -1L);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    /** The text under key, null when none is kept. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }
}

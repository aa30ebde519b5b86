package com.lorlator.mobile.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The audio SDK's small persistent store: named byte values (measured echo delays, AGC levels,
 * volume tables) kept across calls in the app's private preferences.
 */
public class LorlaTorData {

    private static final String PREFS = "lorlator_audio_data";
    private static LorlaTorData instance;

    private final SharedPreferences prefs;

    private LorlaTorData(Context context) {
        // The application context, so that a passed Activity is not held by the static instance.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used. Later calls change nothing until release().
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LorlaTorData(context);
        }
    }

    public static synchronized void release() {
        instance = null;
    }

    /** The store, or null before init() and after release(). */
    public static synchronized LorlaTorData inst() {
        return instance;
    }

    /** The stored value, or null when nothing is stored under key. */
    public byte[] get(String key) {
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void put(String key, byte[] value) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so an immediate get sees the new value.
        prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }
}

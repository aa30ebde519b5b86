package com.ss.android.common.util;

import android.content.SharedPreferences;

/**
 * Writes preferences in the background.
 */
public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        // Commits to memory at once and to disk later; no success result is given.
        editor.apply();
    }
}

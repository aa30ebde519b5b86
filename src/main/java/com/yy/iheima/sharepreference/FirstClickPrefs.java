package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * Entries marked as new until first clicked: an entry is "first click" until cleared.
 */
public final class FirstClickPrefs {
    private static final String NAME = "first_click";

    private FirstClickPrefs() {
    }

    public static boolean isFirstClick(Context context, String key) {
        // True is stored once clicked, so a key never written reads as a first click.
        return !context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void clearFirstClick(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}

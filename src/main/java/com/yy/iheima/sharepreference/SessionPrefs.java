package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * What the app keeps for the signed-in session only; cleared when the user signs out.
 */
public final class SessionPrefs {
    static final String NAME = "session_prefs";

    private SessionPrefs() {
    }

    public static void clear(Context context) {
        // Removes every key of this file only; other preference files are left as they are.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * The uid the invitation tasks were last saved for; reset when the account changes.
 */
public final class SharePrefUtil {
    private static final String NAME = "task_owner";

    private SharePrefUtil() {
    }

    public static void saveUid(Context context, long uid) {
        // Kept in a file of its own so reset clears it alone.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong("uid", uid).apply();
    }


    public static void reset(Context context) {
        // Clears the whole file, the uid included.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

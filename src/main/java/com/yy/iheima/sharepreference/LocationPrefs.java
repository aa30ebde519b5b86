package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * The province and city the user gave as their location.
 */
public final class LocationPrefs {
    private static final String NAME = "location_prefs";

    private LocationPrefs() {
    }

    public static void saveLocation(Context context, String province, String city) {
        // Both are written in one edit, so a new province is never kept beside an old city.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("province", province)
                .putString("city", city).apply();
    }
}

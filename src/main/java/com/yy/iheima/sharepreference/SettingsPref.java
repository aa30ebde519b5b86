package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * Settings of the dial-back call: whether its guide is still to be shown.
 */
public final class SettingsPref {
    private static final String NAME = "settings_pref";

    private SettingsPref() {
    }

    public static void setDialbackGuideEnabled(Context context, boolean enabled) {
        // True means the guide is still to be shown.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("dialback_guide", enabled).apply();
    }
}

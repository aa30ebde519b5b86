package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * The app's settings ({@link AppPreferences}) under the name the keypad and VIP screens use,
 * with the number of trials the user can still exchange.
 */
public final class SharePreferenceUtils extends AppPreferences {

    private SharePreferenceUtils() {
    }

    /** How many trials can still be exchanged, as {@link #setExchangeableTrialNum} stored it. */
    public static int getActTimes(Context context) {
        // Reads the "userinfo" file directly, so its name and key must match what the setter
        // writes; 0 when nothing is stored.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("exchangeable_trial_num", 0);
    }
}

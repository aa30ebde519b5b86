package com.yy.iheima.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of single screens: the step of the MIUI permission guide, the VIP state and
 * the order still to be verified, and whether the call-remind example is still to be shown.
 */
public final class SharePrefManager {
    private static final String NAME = "share_pref_manager";

    private SharePrefManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getMiuiGuideStep(Context context) {
        // 0 before any step was saved.
        return prefs(context).getInt("miui_guide_step", 0);
    }

    public static void setMiuiGuideStep(Context context, int step) {
        prefs(context).edit().putInt("miui_guide_step", step).apply();
    }

    /** The pay order not yet verified with the server, or "" when none. */
    public static String getUnverifiedOrderId(Context context) {
        // Returns "" rather than null, so callers test for emptiness.
        return prefs(context).getString("unverified_order_id", "");
    }

    public static void setUnverifiedOrderId(Context context, String orderId) {
        prefs(context).edit().putString("unverified_order_id", orderId).apply();
    }

    public static int getVipDaysLeft(Context context) {
        return prefs(context).getInt("vip_days_left", 0);
    }

    public static void setVipDaysLeft(Context context, int days) {
        prefs(context).edit().putInt("vip_days_left", days).apply();
    }


    /**
     * No getter in this class reads the status back.
     */
    public static void setVipStatus(Context context, int status) {
        prefs(context).edit().putInt("vip_status", status).apply();
    }

    /** True the first time only: the example reminder is shown once. */
    public static boolean shouldShowCallRemindExample(Context context) {
        SharedPreferences p = prefs(context);
        // The example counts as shown as soon as it is asked for; a second call returns false even
        // if the first answer went unused.
        if (p.getBoolean("call_remind_example_shown", false)) {
            return false;
        }
        p.edit().putBoolean("call_remind_example_shown", true).apply();
        return true;
    }
}

package com.yy.iheima.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The share-to-gain-minutes screen's memory: which channels already earned minutes this month
 * (their marks), the channel shared last, when friends were last invited, and one-time flags.
 */
public final class DialbackSharePrefs {
    private static final String NAME = "dialback_share";
    /**
     * Only these channels get a mark from getChannelIcons; flags of other names are stored but get
     * none.
     */
    private static final String[] CHANNELS = {"qzone", "wx_circle", "renren", "weibo"};

    private DialbackSharePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the flags of the channels, e.g. "weibo" and "monthly_weibo". */
    public static void setChannelFlags(Context context, HashMap<String, Boolean> flags) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, Boolean> e : flags.entrySet()) {
            // A null value is stored as false.
            editor.putBoolean(e.getKey(), e.getValue() != null && e.getValue());
        }
        editor.apply();
    }

    /** The mark of each channel: the arrow when it earned its minutes this month, else "+10". */
    public static Map<String, Integer> getChannelIcons(Context context) {
        SharedPreferences p = prefs(context);
        Map<String, Integer> icons = new HashMap<String, Integer>();
        for (String channel : CHANNELS) {
            // A channel with no monthly flag stored gets no entry in the map at all.
            if (p.contains("monthly_" + channel)) {
                icons.put(channel, p.getBoolean("monthly_" + channel, false)
                        ? R.drawable.btn_setting_item_arrow : R.drawable.add10min);
            }
        }
        return icons;
    }

    /** A channel earned its minutes: it gets the arrow until the month's flags are renewed. */
    public static void saveGainChannel(Context context, String channel) {
        // Sets the plain and the monthly flag together and remembers the channel as the last that
        // gained.
        prefs(context).edit().putBoolean(channel, true).putBoolean("monthly_" + channel, true)
                .putString("last_gain_channel", channel).apply();
    }

    public static long getLastInviteTime(Context context) {
        // 0 when friends were never invited.
        return prefs(context).getLong("last_invite_time", 0);
    }

    public static void saveLastInviteTime(Context context, long time) {
        prefs(context).edit().putLong("last_invite_time", time).apply();
    }

    public static boolean isFlagSet(Context context, String flag) {
        // Flags carry the "flag_" prefix so they cannot clash with the channel keys in the same
        // file.
        return prefs(context).getBoolean("flag_" + flag, false);
    }

    public static void setFlag(Context context, String flag) {
        prefs(context).edit().putBoolean("flag_" + flag, true).apply();
    }
}

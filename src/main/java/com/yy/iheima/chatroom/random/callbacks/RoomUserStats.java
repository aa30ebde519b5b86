package com.yy.iheima.chatroom.random.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number of users in the random rooms as last heard: the male to female ratio shown on the
 * entry screens, and the total stored where RandomRoomMonitor.getOnlineNum reads it.
 */
public class RoomUserStats {
    private static final String PREFS = "random_room_static";
    /** The same slot RandomRoomMonitor keeps the online total in. */
    private static final String KEY_USER_COUNT = "key_room_online_total";

    /** The ratio of men to women in lowest terms, e.g. 30 and 20 give "3:2"; a zero side stays "n:0". */
    public static String formatRatio(int male, int female) {
        // gcd(30, 0) is 30, so 30 and 0 give "1:0"; only 0 and 0 give divisor 0 and stay "0:0",
        // avoiding division by zero.
        int divisor = gcd(Math.abs(male), Math.abs(female));
        if (divisor <= 1) {
            return male + ":" + female;
        }
        return (male / divisor) + ":" + (female / divisor);
    }

    public static void saveUserCount(Context context, int count) {
        // Unlike RandomRoomMonitor.saveOnlineTotal, no update time is stored and no broadcast is
        // sent.
        prefs(context).edit().putInt(KEY_USER_COUNT, count).apply();
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

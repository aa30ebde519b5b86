/*
 * Stores random room settings in the private "shared_pref_random_room" preferences, kept apart per
 * account by appending getCurrentUid to each key. It holds a last check time, an entry available
 * switch and named boolean flags. Setters use apply, so writes are saved in the background while
 * later reads see them at once.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class RandomRoomPrefs {

    public static int getCurrentUid() {
        try {
            return ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // When the service is unbound the value falls back to 0, so keys become, for example,
        // "entry_available_0" and are shared by every such call.
        return 0;
    }

    public static long getLastCheckTime() {
        return MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .getLong("entry_last_check_time_" + getCurrentUid(), 0L);
    }

    public static void setLastCheckTime(long checkTime) {
        MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .edit().putLong("entry_last_check_time_" + getCurrentUid(), checkTime).apply();
    }

    public static boolean isEntryAvailable() {
        return MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .getBoolean("entry_available_" + getCurrentUid(), false);
    }

    public static void setEntryAvailable(boolean available) {
        MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .edit().putBoolean("entry_available_" + getCurrentUid(), available).apply();
    }

    public static boolean getFlag(String flagKey) {
        return MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .getBoolean(flagKey + getCurrentUid(), false);
    }

    public static void setFlag(String flagKey, boolean flagValue) {
        MyApplication.getInstance().getSharedPreferences("shared_pref_random_room", Context.MODE_PRIVATE)
                .edit().putBoolean(flagKey + getCurrentUid(), flagValue).apply();
    }

}

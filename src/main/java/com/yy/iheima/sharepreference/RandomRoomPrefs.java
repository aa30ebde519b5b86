package com.yy.iheima.sharepreference;

import android.content.Context;

import com.yy.iheima.community.SnsPrefs;

/**
 * Settings of the random chat room: the topic last chosen and whether the setup guide is still
 * to be shown.
 */
public final class RandomRoomPrefs {
    private static final String NAME = "random_room_prefs";

    private RandomRoomPrefs() {
    }

    /** The topic the user last chose (kept with the user's special settings), or null. */
    public static String getRandomRoomTopic(Context context) {
        // Read from the user's special settings in SnsPrefs, not from this file; the context is
        // not used.
        return SnsPrefs.getSpecialString("randomRoomTopic", null);
    }

    public static void setShowSetupGuide(Context context, boolean show) {
        // Written to this class's own file only.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("show_setup_guide", show).apply();
    }

}

package com.yy.iheima.outlets;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

/**
 * The community feed's choices kept on the device: the feed shown (0 all, 1 friends) and the
 * count of new posts of each feed.
 */
public final class FeedPrefs {
    private static final String PREFS = "community_feed";
    private static final String KEY_CONTENT_TYPE = "content_type";
    /**
     * The content type is appended to this prefix, so the friends feed's count is stored under
     * "new_count_1".
     */
    private static final String KEY_NEW_COUNT = "new_count_";

    private FeedPrefs() {
    }

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The new posts of the feed (0 all, 1 friends) not seen yet. */
    public static int getNewCount(int contentType) {
        // Gives 0 when no count was ever stored for this feed.
        return prefs().getInt(KEY_NEW_COUNT + contentType, 0);
    }

    public static void setNewCount(int contentType, int count) {
        // apply writes to disk in the background; a get right after already sees the new value.
        prefs().edit().putInt(KEY_NEW_COUNT + contentType, count).apply();
    }

    /** The feed the user chose to see. */
    public static int getContentType() {
        // Gives 0 (all) until the user chooses a feed.
        return prefs().getInt(KEY_CONTENT_TYPE, 0);
    }

    public static void setContentType(int contentType) {
        prefs().edit().putInt(KEY_CONTENT_TYPE, contentType).apply();
    }
}

package com.yy.iheima.sharepreference;

import android.content.Context;

/**
 * The share channels (weixin, qzone, ...) the user has shared the app to.
 */
public final class SharePrefs {
    static final String NAME = "share_channels";

    private SharePrefs() {
    }

    /** Whether the user has shared through the channel. */
    public static boolean getBoolean(Context context, String channel) {
        // The channel string itself is the key; a channel never recorded reads false.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(channel, false);
    }
}

package com.yy.iheima.community.mediashare.common;

import android.content.Context;

import com.yy.iheima.MyApplication;

/**
 * The user's own video profile name and avatar, kept on the device as last saved.
 */
public class ProfileCache {
    /**
     * A private preferences file.
     */
    private static final String PREFS = "kk_profile_cache";

    private static void put(String key, String value) {
        Context context = MyApplication.getContext();
        // With no context yet, the value is dropped.
        if (context != null) {
            // apply writes to disk in the background, but a read right after already sees the new
            // value.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static void setNickName(String nickName) {
        put("nick_name", nickName);
    }

    public static void setAvatarUrl(String avatarUrl) {
        put("avatar_url", avatarUrl);
    }
}

// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in state of the platforms.
 */
public final class OauthHelper {

    private OauthHelper() {
    }

    /** Whether the user is signed in to the platform: never, as no platform can be reached. */
    public static boolean isAuthenticated(Context context, SHARE_MEDIA media) {
        return false;
    }
}

// Stand-in for the Umeng social share SDK (com.umeng.socialize, bundled under shrunk names), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in state of the platforms.
 */
public final class c {

    private c() {
    }

    /** Whether the user is signed in to the platform: never, as no platform can be reached. */
    public static boolean z(Context context, SHARE_MEDIA media) {
        return false;
    }
}

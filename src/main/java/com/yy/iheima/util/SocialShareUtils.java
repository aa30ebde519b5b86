package com.yy.iheima.util;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;

/** The share service of the video-link share screen ({@link ShareServiceHelper}). */
public final class SocialShareUtils {

    private SocialShareUtils() {
    }

    public static UMSocialService createService(BaseActivity activity) {
        // Pair it with releaseService when the screen goes.
        return ShareServiceHelper.createService(activity);
    }

    public static void releaseService(UMSocialService service) {
        // Clears only the share content; null is allowed.
        ShareServiceHelper.release(service);
    }
}

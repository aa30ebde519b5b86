// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * The listeners of the share service.
 */
public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told when a share starts (onStart) and how it ended (onComplete; 200: shared). */
    public interface SnsPostListener {
        default void onStart() {
        }

        default void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        }
    }

    /** Told when a sign-in change starts (onStart) and how it ended (onComplete). */
    public interface SocializeClientListener {
        void onStart();

        void onComplete(int code, SocializeEntity entity);
    }
}

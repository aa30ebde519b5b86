// Stand-in for the Umeng social share SDK (com.umeng.socialize, bundled under shrunk names), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.aq;

/**
 * The listeners of the share service.
 */
public final class SocializeListeners {

    private SocializeListeners() {
    }

    /**
     * Told when a share starts and how it ended (200: shared). The service calls onStart and
     * onComplete(SHARE_MEDIA, int, SocializeEntity); each hands on to the form under the other
     * name, so a listener may implement either.
     */
    public interface SnsPostListener {
        default void onStart() {
            z();
        }

        default void z() {
        }

        default void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
            onComplete(platform, code, (aq) entity);
        }

        default void onComplete(SHARE_MEDIA platform, int code, aq entity) {
            z(platform, code, entity);
        }

        default void z(SHARE_MEDIA platform, int code, aq entity) {
        }
    }

    /** Told when a sign-in change starts (z()) and how it ended (z(code, entity)). */
    public interface SocializeClientListener {
        void z();

        void z(int code, aq entity);
    }
}

package com.yy.iheima.community.mediashare;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.iheima.util.AppLog;

/**
 * The end of the link share started by VideoLinkShareActivity closes that screen.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {
    final VideoLinkShareActivity activity;

    SharePostListener(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Only logged; the screen stays open until the share ends.
        AppLog.debug("VideoLinkShareActivity", "share started");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // The screen closes for every result code, success or not.
        AppLog.info("VideoLinkShareActivity", "share finished: " + code);
        activity.finish();
    }
}

package com.yy.iheima.community.mediashare.ui;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.yymeet.R;

/**
 * The end of sharing a video: the user is told whether it went out.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
    /** Share SDK code of a completed share. */
    static final int CODE_OK = 200;

    final MSPlayerItemView view;

    ShareResultListener(MSPlayerItemView view) {
        this.view = view;
    }

    /**
     * Nothing is shown when the share starts; only its end is reported.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // Any code other than CODE_OK, a cancelled share included, is reported to the user as a
        // failure.
        int message = code == CODE_OK ? R.string.community_share_success : R.string.community_share_failed;
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

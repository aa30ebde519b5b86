package com.yy.mobile.ui.channel;

import android.view.View;

import com.duowan.mobile.R;

/**
 * Hides the video controls when nobody touched them for a while.
 */
class HideVideoInfoRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    HideVideoInfoRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.getView() == null) {
            return;
        }
        View center = fragment.getView().findViewById(R.id.layout_video_center_info);
        if (center != null && center.getVisibility() == View.VISIBLE) {
            fragment.toggleInfoView();
        }
    }
}

package com.yy.mobile.ui.channel;

import com.garvato.core.media.MediaState;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * Five seconds after the link turned to mobile data: if it still is, video the user chose to
 * leave off there stays off, and the card of the mic holder is shown instead.
 */
class MobileNetworkDelayRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    MobileNetworkDelayRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || !fragment.isMobileNetwork()) {
            return;
        }
        if (fragment.mediaManager.getMediaState() == MediaState.Start_Video
                && PreferenceHelper.getInstance().getBoolean("pref_channel_is_audio_mode_last_traffic_network", false)) {
            fragment.mediaManager.stopVideo();
            fragment.micCardLayout.setVisibility(android.view.View.VISIBLE);
            fragment.micCardTips.setVisibility(android.view.View.VISIBLE);
            fragment.stopVideoButton.setBackgroundResource(com.duowan.mobile.R.drawable.start_video_selector);
            fragment.refreshMicCardImage();
        }
    }
}

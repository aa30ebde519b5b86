package com.yy.mobile.ui.channel;

import android.view.View;

import com.duowan.mobile.R;
import com.garvato.core.media.MediaState;

/**
 * Five seconds after the link turned to wifi: if it still is, video that was stopped for the
 * mobile link starts again.
 */
class WifiNetworkDelayRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    WifiNetworkDelayRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checked again at run time. If the link left wifi, or the activity is gone, nothing
        // restarts.
        if (!fragment.isActivityAlive() || !fragment.isWifiNetwork()) {
            return;
        }
        MediaState state = fragment.mediaManager.getMediaState();
        // Only stopped video starts again. Other states are left alone.
        if (state == MediaState.Stop_Video || state == MediaState.Auto_Stop_Video) {
            fragment.mediaManager.startVideo();
            // The mic card and its tip hide, and the button takes the stop look again.
            fragment.micCardLayout.setVisibility(View.GONE);
            fragment.micCardTips.setVisibility(View.GONE);
            fragment.stopVideoButton.setBackgroundResource(R.drawable.stop_video_selector);
        }
    }
}

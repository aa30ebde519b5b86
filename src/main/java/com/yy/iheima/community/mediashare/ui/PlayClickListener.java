package com.yy.iheima.community.mediashare.ui;

import android.view.View;

/**
 * The play button over a video's cover starts it.
 */
class PlayClickListener implements View.OnClickListener {
    final MSPlayerItemView view;

    PlayClickListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Starts playback the same way a tap on a paused video does.
        view.playVideo();
    }
}

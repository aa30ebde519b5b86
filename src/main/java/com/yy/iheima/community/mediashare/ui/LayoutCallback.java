package com.yy.iheima.community.mediashare.ui;

import android.view.View;

import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;

/**
 * Taps on a playing video: a tap pauses or plays it; a double tap likes it (only the animation
 * when it is liked already).
 */
class LayoutCallback implements CameraPreviewBinder.ClickCallback {
    final MSPlayerItemView view;

    LayoutCallback(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The branch follows the player's own state, not a flag kept by this view.
        if (view.videoPlayer.isPlaying()) {
            view.setPlaying(true);
        } else {
            view.playVideo();
        }
    }

    @Override
    public void onLongClick(View v) {
        // liked is read at tap time; LikeCallback sets it once a like succeeds.
        if (view.liked) {
            view.showLikeAnimation();
        } else {
            view.setLike(view.postId);
        }
    }
}

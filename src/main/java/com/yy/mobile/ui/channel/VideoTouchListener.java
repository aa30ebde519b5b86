package com.yy.mobile.ui.channel;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Vertical drags on the right half of the video turn the sound up or down; taps go on to the
 * click listener that shows and hides the controls.
 */
class VideoTouchListener implements View.OnTouchListener {
    private final ChannelVideoFragment fragment;
    private float downX;
    private float downY;
    private float lastY;
    private boolean adjusting;

    VideoTouchListener(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Made lazily here and recycled on up or cancel, so each gesture gets a fresh tracker.
        if (fragment.velocityTracker == null) {
            fragment.velocityTracker = VelocityTracker.obtain();
        }
        fragment.velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                adjusting = false;
                // The down is never consumed, so a tap still reaches the click listener.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A drag becomes a volume drag once it passes swipeMinDistance, is more vertical
                // than horizontal, began on the right half, and an AudioManager exists. It stays
                // one until up or cancel.
                if (!adjusting && Math.abs(dy) > fragment.swipeMinDistance && Math.abs(dy) > Math.abs(dx)
                        && downX > fragment.screenWidth / 2 && fragment.audioManager != null) {
                    adjusting = true;
                }
                if (adjusting) {
                    // Moving up gives a positive step and raises the volume.
                    float step = lastY - event.getY();
                    // Each move of at least swipeMaxDistanceF changes the volume by one, clamped
                    // to 0..maxVolume. lastY resets, so the next step counts from here.
                    if (Math.abs(step) >= fragment.swipeMaxDistanceF) {
                        int volume = fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volume += step > 0 ? 1 : -1;
                        volume = Math.max(0, Math.min(fragment.maxVolume, volume));
                        fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                        fragment.currentVolume = volume;
                        lastY = event.getY();
                    }
                }
                return adjusting;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up is consumed only after a volume drag, so no click fires for it.
                boolean consumed = adjusting;
                adjusting = false;
                fragment.recycleVelocityTracker();
                return consumed;
            default:
                return adjusting;
        }
    }
}

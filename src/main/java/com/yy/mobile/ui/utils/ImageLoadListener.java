package com.yy.mobile.ui.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.yy.mobile.image.ImageLoadingListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * Hears an image load: a loaded picture fades in (when fadeIn), a failure is logged.
 */
public class ImageLoadListener implements ImageLoadingListener {
    /** How long the fade lasts, ms. */
    static final long FADE_MS = 300;

    private final boolean fadeIn;

    public ImageLoadListener(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a picture that arrived into a view fades in, from invisible to full over FADE_MS
        // (300 ms). A failure is only logged.
        if (fadeIn && view != null && loadedImage != null) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(FADE_MS);
            view.startAnimation(fade);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String reason) {
        LiveChannelLog.info(this, "image " + imageUri + " not loaded: " + reason);
    }
}

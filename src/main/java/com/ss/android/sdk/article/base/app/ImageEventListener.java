package com.ss.android.sdk.article.base.app;

import android.graphics.Bitmap;

/**
 * Told when an image has loaded (null when it failed).
 */
public interface ImageEventListener {
    /**
     * Called on the main thread by ImageLoader.
     */
    void onImageLoaded(String imageUrl, Bitmap image);
}

package com.yy.mobile.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how the load of one image into a view ends, on the main thread.
 */
public interface ImageLoadingListener {
    /**
     * Called when the load of imageUri into view succeeds, with the decoded bitmap.
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * The failure case of a load; reason says why, as text.
     */
    void onLoadingFailed(String imageUri, View view, String reason);
}

package com.ss.android.sdk.common.imagezoom;

/**
 * Told when a double tap zooms the image in.
 */
public interface DoubleTapListener {
    /**
     * Called only when a double tap zooms in, not when it zooms back out.
     */
    void onZoomIn();
}

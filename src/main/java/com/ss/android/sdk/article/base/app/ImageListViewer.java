package com.ss.android.sdk.article.base.app;

import java.util.List;

/**
 * Shows a page's images full screen, starting at the given one.
 */
public interface ImageListViewer {
    /**
     * index is the position in images to start at.
     */
    void viewImages(List images, int index);
}

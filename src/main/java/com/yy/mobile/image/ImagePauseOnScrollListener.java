package com.yy.mobile.image;

import android.widget.AbsListView;

/**
 * The scroll listener of the contribution and subscription lists: the ImageScrollListener rule
 * (no downloads while the list moves).
 */
public class ImagePauseOnScrollListener extends ImageScrollListener {

    /**
     * Adds no behaviour of its own; every constructor passes straight to ImageScrollListener, so
     * the pause rule is changed there.
     */
    public ImagePauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    public ImagePauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                      AbsListView.OnScrollListener delegate) {
        super(imageLoader, pauseOnScroll, pauseOnFling, delegate);
    }
}

package com.yy.mobile.image;

import android.widget.AbsListView;

/**
 * A list's scroll listener that pauses the ImageLoader while the list scrolls (pauseOnScroll) or
 * flings (pauseOnFling) and resumes it when the list rests; scroll events are passed on to the
 * delegate when one is given.
 */
public class ImageScrollListener implements AbsListView.OnScrollListener {
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * May be null; then events stop here.
     */
    private final AbsListView.OnScrollListener delegate;

    public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                               AbsListView.OnScrollListener delegate) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Rest always resumes, even when neither flag paused the loader, so a pause made
                // elsewhere is lifted here too.
                imageLoader.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
        // The delegate hears every state, after the loader was paused or resumed.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position updates only go to the delegate; they never pause or resume the loader.
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

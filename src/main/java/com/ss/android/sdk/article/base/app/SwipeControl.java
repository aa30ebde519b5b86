package com.ss.android.sdk.article.base.app;

/**
 * A screen the page may ask to stop closing on a swipe.
 */
public interface SwipeControl {
    void disableSwipe();
}

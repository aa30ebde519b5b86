package com.yy.sdk.event;

/**
 * Told how many new community posts there are.
 */
public interface SnsCountListener {
    /**
     * Called with the current number of new posts each time it changes.
     */
    void onPostCountChanged(int count);
}

package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsFeedItem;

/**
 * The post the feed list pointed at by its time: shown with the current tab.
 */
class FeedAtTimeCallback implements FeedManager.ResultCallback<SnsFeedItem> {
    final FeedDetailActivity activity;

    FeedAtTimeCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SnsFeedItem feed) {
        // Ignores empty answers and screens already closing.
        if (feed != null && feed.mainPost != null && !activity.isFinishing()) {
            activity.showFeed(feed);
            LoadFeedByIdCallback.showCurrentTab(activity);
        }
    }

    /**
     * On failure the screen keeps what it already shows.
     */
    @Override
    public void onFailed(int reason) {
    }
}

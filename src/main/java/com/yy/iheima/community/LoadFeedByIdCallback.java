package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The post the detail screen was opened for by id: shown with its current tab; a post the server
 * no longer has closes the screen.
 */
class LoadFeedByIdCallback implements FeedManager.ResultCallback<List<SnsFeedItem>> {
    final FeedDetailActivity activity;

    LoadFeedByIdCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<SnsFeedItem> feeds) {
        // The result can arrive after the screen was closed; nothing is shown and the screen is
        // not finished a second time.
        if (activity.isFinishing()) {
            return;
        }
        // Only the first item counts. A null or empty list is treated the same as a deleted post,
        // and so is a missing main post.
        SnsFeedItem feed = feeds == null || feeds.isEmpty() ? null : feeds.get(0);
        if (feed == null || feed.mainPost == null || feed.mainPost.isDel == 1) {
            Toast.makeText(activity, R.string.community_original_post_deleted, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.showFeed(feed);
        showCurrentTab(activity);
    }

    /** Shows the tab the screen was opened on, loading its first page. */
    static void showCurrentTab(FeedDetailActivity a) {
        // 2 is the forwards tab and 1 the likes tab; any other value falls back to comments.
        if (a.tabType == 2) {
            a.showForwardTab();
        } else if (a.tabType == 1) {
            a.showLikeTab();
        } else {
            a.showCommentTab();
        }
    }

    @Override
    public void onFailed(int reason) {
        // A failed load leaves the screen open, showing whatever it had.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The post about to be forwarded, fetched again just before publishing: still there and still
 * forwardable, the forward goes out; otherwise the user is told why not.
 */
class PublishCallback implements FeedManager.ResultCallback<List<SnsFeedItem>> {
    final PublishActivity activity;

    PublishCallback(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<SnsFeedItem> feeds) {
        // The progress is hidden first, on every result path.
        activity.hideProgress();
        SnsFeedItem feed = feeds == null || feeds.isEmpty() ? null : feeds.get(0);
        // The deletion check comes first, so a deleted post is reported as deleted whatever its
        // forward setting.
        if (feed == null || feed.mainPost == null || feed.mainPost.isDel == 1) {
            Toast.makeText(activity, R.string.community_original_post_deleted, Toast.LENGTH_SHORT).show();
        } else if (feed.mainPost.isAllowForward == 0) {
            Toast.makeText(activity, R.string.community_fwd_not_allow, Toast.LENGTH_SHORT).show();
        } else {
            // This is the only path that publishes a forward.
            activity.doPublish();
        }
    }

    @Override
    public void onFailed(int reason) {
        activity.hideProgress();
        // Nothing is published on failure; the user can tap again.
        Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

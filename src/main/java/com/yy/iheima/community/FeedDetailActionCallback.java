package com.yy.iheima.community;

import android.view.View;

import com.yy.iheima.community.ui.FeedActionListener;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.yymeet.R;

/**
 * Count taps on the post at the top of the detail screen switch its tab: comments, likes or
 * forwards.
 */
class FeedDetailActionCallback implements FeedActionListener {
    final FeedDetailActivity activity;

    FeedDetailActionCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedAction(View v, SnsFeedItem item, int position, View itemView) {
        int id = v.getId();
        if (id == R.id.tv_feed_comment_num) {
            // The comment tab keeps the input as it is, so a reply in progress stays.
            activity.showCommentTab();
        } else if (id == R.id.tv_feed_like_num) {
            // The other tabs take no comments, so the input is reset before switching.
            activity.resetCommentInput();
            activity.showLikeTab();
        } else if (id == R.id.tv_feed_forward_num) {
            activity.resetCommentInput();
            activity.showForwardTab();
        }
    }
}

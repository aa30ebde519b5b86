package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

/**
 * Result of liking the post shown in the detail screen: the like is recorded on the post, heads
 * the likers and is broadcast.
 */
class LikeCallback implements FeedManager.ResultCallback<SnsLikeItem> {
    final FeedDetailActivity activity;

    LikeCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SnsLikeItem like) {
        FeedDetailActivity a = activity;
        // The screen may no longer hold its post; a null like is ignored.
        if (a.feedItem == null || a.feedItem.mainPost == null || like == null) {
            return;
        }
        SnsPostItem post = a.feedItem.mainPost;
        post.likeIdByGetter = like.id;
        post.likeCount++;
        // The newest like heads the list; the like rows are rebuilt from likeItems.
        a.likeItems.add(0, like);
        FeedDetailAdapter.buildLikeRows(a.likeItems, a.likeRows);
        a.refreshPostState(post);
        a.adapter.notifyDataSetChanged();
        // Broadcast so other screens showing this post update their counts.
        CommunityUtils.notifyPostChanged(post, null, null, like, null, null);
    }

    @Override
    public void onFailed(int reason) {
        // let the user try again at once
        activity.lastLikeTime = 0;
        Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

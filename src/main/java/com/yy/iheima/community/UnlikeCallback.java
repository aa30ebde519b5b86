package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

import java.util.Iterator;

/**
 * Result of taking back the like of the post shown in the detail screen: the user's like leaves
 * the post and the likers, and the change is broadcast.
 */
class UnlikeCallback implements FeedManager.ResultCallback<Long> {
    final FeedDetailActivity activity;

    UnlikeCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Long likeId) {
        FeedDetailActivity a = activity;
        if (a.feedItem == null || a.feedItem.mainPost == null) {
            return;
        }
        SnsPostItem post = a.feedItem.mainPost;
        // The id from the server if one came back, else the one kept on the post.
        long removedId = likeId != null ? likeId : post.likeIdByGetter;
        SnsLikeItem removed = null;
        for (Iterator<SnsLikeItem> it = a.likeItems.iterator(); it.hasNext();) {
            SnsLikeItem like = it.next();
            // Any like by this user goes too, so a stale id still removes the user's entry.
            // removed holds the last match.
            if (like.id == removedId || like.uid == a.myUid) {
                removed = like;
                it.remove();
            }
        }
        // 0 marks the post as not liked by the user.
        post.likeIdByGetter = 0;
        // Never goes below zero.
        if (post.likeCount > 0) {
            post.likeCount--;
        }
        FeedDetailAdapter.buildLikeRows(a.likeItems, a.likeRows);
        a.refreshPostState(post);
        a.adapter.notifyDataSetChanged();
        // removed is null when the user's like was not on a loaded page.
        CommunityUtils.notifyPostChanged(post, null, null, null, removed, null);
    }

    @Override
    public void onFailed(int reason) {
        activity.lastLikeTime = 0;
        // On failure the post and its likers are left unchanged.
        Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

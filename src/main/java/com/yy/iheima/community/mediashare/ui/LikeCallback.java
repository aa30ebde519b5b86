package com.yy.iheima.community.mediashare.ui;

import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The user liked the video: the like is kept (its id, to take it back), counted, shown and
 * broadcast.
 */
class LikeCallback implements VideoCommunityApi.ResultCallback<Long> {
    final MSPlayerItemView view;
    final long postId;

    LikeCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onResult(Long likeId) {
        MSPlayerItemView v = view;
        // The view may have been rebound to another post while the request ran; a late result for
        // the old post is dropped.
        if (v.postId != postId) {
            return;
        }
        v.liked = true;
        // A null id is stored as 0.
        v.likeId = likeId == null ? 0 : likeId;
        // The count is raised locally rather than fetched again.
        v.likeCount++;
        // The cached post is updated before postChanged so its listeners see the new like id and
        // count.
        if (v.videoPost != null) {
            v.videoPost.likeIdByGetter = v.likeId;
            v.videoPost.like_count = v.likeCount;
            VideoPostEvents.postChanged(v.getContext(), v.videoPost);
        }
        v.loveButtonHor.setBackgroundResource(R.drawable.btn_ms_like_enable);
        v.loveButtonVer.setBackgroundResource(R.drawable.btn_ms_like_enable);
        v.likeView.setVisibility(android.view.View.VISIBLE);
        v.loadLikeList(v.likeCount, postId);
        v.showLikeAnimation();
    }

    @Override
    public void onFailed(int reason) {
        Toast.makeText(view.getContext(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

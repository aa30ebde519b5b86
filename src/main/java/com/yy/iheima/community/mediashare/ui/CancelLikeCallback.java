package com.yy.iheima.community.mediashare.ui;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The user took back their like of the video: it is no longer counted or shown, and the change
 * is broadcast.
 */
class CancelLikeCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final MSPlayerItemView view;

    CancelLikeCallback(MSPlayerItemView view) {
        this.view = view;
    }

    /**
     * Clears the like only once the server confirms it. The count never drops below zero.
     */
    @Override
    public void onResult(Integer result) {
        MSPlayerItemView v = view;
        v.liked = false;
        v.likeId = 0;
        if (v.likeCount > 0) {
            v.likeCount--;
        }
        // Without a post object nothing is broadcast, and other screens keep the old count.
        if (v.videoPost != null) {
            v.videoPost.likeIdByGetter = 0;
            v.videoPost.like_count = v.likeCount;
            VideoPostEvents.postChanged(v.getContext(), v.videoPost);
        }
        v.loveButtonHor.setBackgroundResource(R.drawable.btn_ms_like_disable);
        v.loveButtonVer.setBackgroundResource(R.drawable.btn_ms_like_disable);
        // With no likes left the like list is hidden rather than loaded empty.
        if (v.likeCount == 0) {
            v.likeView.setVisibility(View.GONE);
        } else {
            v.loadLikeList(v.likeCount, v.postId);
        }
    }

    @Override
    public void onFailed(int reason) {
        Toast.makeText(view.getContext(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

package com.yy.iheima.community.mediashare.ui;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.protocol.videocommunity.VideoLike;

import java.util.List;

/**
 * The latest likers of the video, for the like line under it.
 */
class LikeListCallback implements VideoCommunityApi.ResultCallback<List<VideoLike>> {
    final MSPlayerItemView view;
    final int count;
    final long postId;

    LikeListCallback(MSPlayerItemView view, int count, long postId) {
        this.view = view;
        this.count = count;
        this.postId = postId;
    }

    @Override
    public void onResult(List<VideoLike> likes) {
        // Results for a post the view no longer shows are dropped.
        if (view.postId == postId) {
            // The total is read from the view when the list arrives, so it includes likes counted
            // after the request.
            view.likeView.setLikes(view.likeCount, likes, postId);
        }
    }

    @Override
    public void onFailed(int reason) {
        // the like line keeps the count it shows
    }
}

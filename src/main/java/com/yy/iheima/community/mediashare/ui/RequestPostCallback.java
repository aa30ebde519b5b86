package com.yy.iheima.community.mediashare.ui;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.protocol.videocommunity.VideoPost;

/**
 * The video's counts fetched again as it starts playing: plays, comments and likes are updated.
 */
class RequestPostCallback implements VideoCommunityApi.ResultCallback<VideoPost> {
    final MSPlayerItemView view;

    RequestPostCallback(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onResult(VideoPost post) {
        MSPlayerItemView v = view;
        // A null post, or one for another post id after the view was rebound, is ignored.
        if (post == null || post.post_id != v.postId) {
            return;
        }
        // Server values overwrite the local counts, including one raised by LikeCallback.
        v.playCount = post.play_count;
        v.commentCount = post.comment_count;
        v.likeCount = post.like_count;
        if (v.videoPost != null) {
            v.videoPost.play_count = post.play_count;
            v.videoPost.comment_count = post.comment_count;
            v.videoPost.like_count = post.like_count;
        }
        // Stats are redrawn once, after both the view and its cached post hold the new counts.
        v.updateStats();
    }

    @Override
    public void onFailed(int reason) {
        // the counts shown stay
    }
}

package com.yy.iheima.community.mediashare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.sdk.protocol.videocommunity.VideoPost;

/**
 * Changes made on other screens reach a shown video: its counts and like state, and whether its
 * poster is followed.
 */
class UpdateReceiver extends BroadcastReceiver {
    final MSPlayerItemView view;

    UpdateReceiver(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MSPlayerItemView v = view;
        String action = intent.getAction();
        if (VideoPostEvents.ACTION_POST_CHANGED.equals(action)) {
            VideoPost post = intent.getParcelableExtra(VideoPostEvents.KEY_POST);
            // Broadcasts for other posts are ignored. So is one that carries the very object this
            // view shows (the same reference).
            if (post == null || post.post_id != v.postId || post == v.videoPost) {
                return;
            }
            v.commentCount = post.comment_count;
            v.likeCount = post.like_count;
            v.playCount = post.play_count;
            // A likeIdByGetter of 0 means not liked; any other value is kept as likeId.
            v.liked = post.likeIdByGetter != 0;
            v.likeId = post.likeIdByGetter;
            v.updateStats();
        } else if (VideoPostEvents.ACTION_ADD_FOLLOW.equals(action)
                || VideoPostEvents.ACTION_DELETE_FOLLOW.equals(action)) {
            // A missing uid reads as 0, which only matches a poster uid of 0.
            if (intent.getIntExtra(VideoPostEvents.KEY_UID, 0) != v.posterUid) {
                return;
            }
            boolean followed = VideoPostEvents.ACTION_ADD_FOLLOW.equals(action);
            // followState 0 means followed and -1 means not followed. Both follow buttons are
            // hidden while the poster is followed.
            v.followState = (byte) (followed ? 0 : -1);
            int visibility = followed ? View.INVISIBLE : View.VISIBLE;
            v.addButtonHor.setVisibility(visibility);
            v.addButtonVer.setVisibility(visibility);
        }
    }
}

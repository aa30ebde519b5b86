package com.yy.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.community.mediashare.ui.VideoPostEvents;
import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.util.Iterator;
import java.util.List;

/**
 * Changes made elsewhere reach the video page: a deleted video leaves its lists, a new one of
 * the page's owner reloads them, and an unfollow of the owner shows the follow button again.
 */
class UpdateReceiver extends BroadcastReceiver {
    final VideoCommunityPersonalPageFragment fragment;

    UpdateReceiver(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoCommunityPersonalPageFragment f = fragment;
        // Ignored while the fragment is detached or before its user and adapter exist, since the
        // branches below use them.
        if (f.getActivity() == null || f.userInfo == null || f.adapter == null) {
            return;
        }
        String action = intent.getAction();
        if (VideoPostEvents.ACTION_DELETE_FOLLOW.equals(action)) {
            // Only an unfollow of this page's owner counts, and never on the user's own page.
            if (intent.getIntExtra(VideoPostEvents.KEY_UID, 0) == f.userInfo.uid && !f.userInfo.isSelf()) {
                f.followState = false;
                f.focusButton.setVisibility(View.VISIBLE);
                f.hasFocusButton.setVisibility(View.GONE);
            }
        } else if (action != null && action.endsWith("VIDEO_DELETED")) {
            long postId = intent.getLongExtra(VideoPostEvents.KEY_POST_ID, 0);
            remove(f.postsList, postId);
            remove(f.likesList, postId);
            f.adapter.notifyDataSetChanged();
        } else if (f.userInfo.isSelf() && f.currentTab == 0 && !f.postsRequesting) {
            f.loadVideoPage(0, true, false);
        }
    }

    /**
     * Iterator.remove drops entries during the walk; every post with that id goes, not just the
     * first.
     */
    private static void remove(List<VideoPost> list, long postId) {
        for (Iterator<VideoPost> it = list.iterator(); it.hasNext();) {
            if (it.next().post_id == postId) {
                it.remove();
            }
        }
    }
}

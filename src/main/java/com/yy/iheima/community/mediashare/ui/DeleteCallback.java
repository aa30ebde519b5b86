package com.yy.iheima.community.mediashare.ui;

import android.app.Activity;
import android.widget.Toast;

import com.yy.iheima.community.mediashare.MediaShareDetailActivity;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The user's video was deleted: the other screens are told, and its detail screen closes.
 */
class DeleteCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final MSPlayerItemView view;
    final long postId;

    DeleteCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onResult(Integer result) {
        // The broadcast and the toast use the view's context and run before the screen may finish.
        VideoPostEvents.postDeleted(view.getContext(), postId);
        Toast.makeText(view.getContext(), R.string.community_mediashare_video_deleted, Toast.LENGTH_SHORT).show();
        // Only a detail screen is closed. In any other host the view is left as it is.
        if (view.context instanceof MediaShareDetailActivity) {
            ((Activity) view.context).finish();
        }
    }

    @Override
    public void onFailed(int reason) {
        Toast.makeText(view.getContext(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

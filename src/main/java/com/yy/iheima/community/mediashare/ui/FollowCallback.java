package com.yy.iheima.community.mediashare.ui;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The user now follows the video's poster: the add buttons go and the other screens are told.
 */
class FollowCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final MSPlayerItemView view;
    final int uid;

    FollowCallback(MSPlayerItemView view, int uid) {
        this.view = view;
        this.uid = uid;
    }

    @Override
    public void onResult(Integer result) {
        // The view may now show another poster. The buttons change only if it still shows uid, but
        // the broadcast and toast go out either way.
        if (view.posterUid == uid) {
            // 0 is the followed relation, as FollowCheckCallback reads it.
            view.followState = 0;
            view.addButtonHor.setVisibility(View.INVISIBLE);
            view.addButtonVer.setVisibility(View.INVISIBLE);
        }
        VideoPostEvents.followChanged(view.getContext(), uid, true);
        Toast.makeText(view.getContext(), R.string.community_follow_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int reason) {
        // Shows both add buttons again so the user can retry.
        view.addButtonHor.setVisibility(View.VISIBLE);
        view.addButtonVer.setVisibility(View.VISIBLE);
        Toast.makeText(view.getContext(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}

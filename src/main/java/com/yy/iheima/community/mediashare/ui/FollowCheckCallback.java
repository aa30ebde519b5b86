package com.yy.iheima.community.mediashare.ui;

import android.view.View;

import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.Map;

/**
 * Whether the user follows the video's poster (relation 0 followed, 1 both ways, else not): the
 * add buttons show only when not.
 */
class FollowCheckCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Byte>> {
    final MSPlayerItemView view;
    final int uid;

    FollowCheckCallback(MSPlayerItemView view, int uid) {
        this.view = view;
        this.uid = uid;
    }

    @Override
    public void onResult(Map<Integer, Byte> relations) {
        // A reply for a poster the view no longer shows, or a null map, leaves the buttons as they
        // are.
        if (view.posterUid != uid || relations == null) {
            return;
        }
        Byte relation = relations.get(uid);
        // A missing entry becomes -1, which counts as not followed, so the buttons show.
        view.followState = relation == null ? -1 : relation;
        boolean followed = view.followState == 0 || view.followState == 1;
        int visibility = followed ? View.INVISIBLE : View.VISIBLE;
        view.addButtonHor.setVisibility(visibility);
        view.addButtonVer.setVisibility(visibility);
    }

    @Override
    public void onFailed(int reason) {
        // the add buttons keep their state; a tap checks again
    }
}

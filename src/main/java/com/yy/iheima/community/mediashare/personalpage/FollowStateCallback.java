package com.yy.iheima.community.mediashare.personalpage;

import android.view.View;

import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.Map;

/**
 * Whether the user follows the page's owner (relation 0 followed, 1 both ways): the follow or
 * the "followed" button shows.
 */
class FollowStateCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Byte>> {
    final VideoCommunityPersonalPageFragment fragment;
    final int[] uids;

    FollowStateCallback(VideoCommunityPersonalPageFragment fragment, int[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void onResult(final Map<Integer, Byte> relations) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null answer, or one without this uid, counts as not followed.
                Byte relation = relations == null ? null : relations.get(uids[0]);
                boolean followed = relation != null && (relation == 0 || relation == 1);
                showFollowed(fragment, followed);
            }
        });
    }

    static void showFollowed(VideoCommunityPersonalPageFragment f, boolean followed) {
        // Without an activity or the button, nothing changes, followState included.
        if (f.getActivity() == null || f.focusButton == null) {
            return;
        }
        // The stored state always changes together with the buttons.
        f.followState = followed;
        f.focusButton.setVisibility(followed ? View.GONE : View.VISIBLE);
        f.hasFocusButton.setVisibility(followed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailed(int reason) {
        // the follow button stays
    }
}

package com.yy.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import com.yy.iheima.community.mediashare.ui.VideoPostEvents;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The user now follows the page's owner: the "followed" button shows, the fans count grows and
 * the other screens are told.
 */
class FollowCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final VideoCommunityPersonalPageFragment fragment;
    /**
     * Only the first uid is used.
     */
    final int[] uids;

    FollowCallback(VideoCommunityPersonalPageFragment fragment, int[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void onResult(Integer result) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoCommunityPersonalPageFragment f = fragment;
                // A detached fragment ignores the answer, so the count and the broadcast are
                // skipped.
                if (f.getActivity() == null) {
                    return;
                }
                FollowStateCallback.showFollowed(f, true);
                // The fans count is raised locally, with no new request for it.
                f.fansNums++;
                if (f.fansObjectView != null) {
                    f.fansObjectView.setText(f.getString(R.string.community_fans_count, f.fansNums));
                }
                // Other screens hear the change for the first uid.
                VideoPostEvents.followChanged(f.getActivity(), uids[0], true);
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

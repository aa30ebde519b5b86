package com.yy.iheima.community.mediashare.staggeredgridview;

import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The picked recommended users are followed now: their videos show.
 */
class FollowUsersCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final MediaShareFocusFragment fragment;
    final int[] uids;

    FollowUsersCallback(MediaShareFocusFragment fragment, int[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void onResult(Integer result) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    fragment.setViewState(3);
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    // On failure only a toast shows, and the page stays as it was.
                    Toast.makeText(fragment.getActivity(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

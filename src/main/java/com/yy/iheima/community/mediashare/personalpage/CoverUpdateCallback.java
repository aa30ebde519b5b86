package com.yy.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

/**
 * The new cover was saved to the profile: the page shows it.
 */
class CoverUpdateCallback implements VideoCommunityApi.ResultCallback<Integer> {
    final VideoCommunityPersonalPageFragment fragment;
    final String path;

    CoverUpdateCallback(VideoCommunityPersonalPageFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onResult(Integer result) {
        // The fields and views are touched only on the fragment's handler thread.
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cover URL is stored even when the photo wall view is gone.
                fragment.coverUrl = path;
                if (fragment.photoWallView != null) {
                    fragment.photoWallView.setImageUrl(path);
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // No toast once the fragment has left its activity.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

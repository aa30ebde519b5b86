package com.yy.iheima.community.mediashare.snsmsg;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.util.List;

/**
 * The videos the notices are about arrived: their covers go to the notice rows.
 */
class MsgDetailListener implements VideoCommunityApi.ResultCallback<List<VideoPost>> {
    final KKSnsMsgFragment fragment;

    MsgDetailListener(KKSnsMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final List<VideoPost> posts) {
        // Nothing happens while detached or when posts is null.
        if (fragment.getActivity() == null || posts == null) {
            return;
        }
        // The adapter is changed only on the UI thread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter may not exist by the time this runs.
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.addPosts(posts);
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        // rows keep showing no cover
    }
}

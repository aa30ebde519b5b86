package com.yy.iheima.community.mediashare.staggeredgridview;

import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.Map;

/**
 * How many videos the user posted ("video_nums"): with some, the feed shows; with none, the
 * "record one now" page.
 */
class PostsCheckCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> {
    final MediaShareFocusFragment fragment;

    PostsCheckCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map<Integer, Map<String, String>> values) {
        // The map is keyed by uid, and only the user's own entry is read.
        Map<String, String> mine = values == null ? null : values.get(fragment.mUid);
        int count = 0;
        // A missing or non-numeric count is taken as 0.
        if (mine != null && mine.get("video_nums") != null) {
            try {
                count = Integer.parseInt(mine.get("video_nums"));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        final int videos = count;
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    // State 3 shows the feed; state 2 shows the "record one now" page.
                    fragment.setViewState(videos > 0 ? 3 : 2);
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        fragment.mHandler.post(new PostsFailRunnable(fragment));
    }
}

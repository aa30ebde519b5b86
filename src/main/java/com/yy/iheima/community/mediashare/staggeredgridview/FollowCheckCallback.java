package com.yy.iheima.community.mediashare.staggeredgridview;

import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.List;

/**
 * Whether the user follows anybody: then the followed users' videos show; otherwise users to
 * follow are recommended.
 */
class FollowCheckCallback implements VideoCommunityApi.ResultCallback<List<FollowContactInfoStruct>> {
    final MediaShareFocusFragment fragment;

    FollowCheckCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final List<FollowContactInfoStruct> followed) {
        // The result is applied through the fragment's handler.
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                // A null or empty list means the user follows nobody. State 3 shows the followed
                // users' videos.
                if (followed != null && !followed.isEmpty()) {
                    fragment.setViewState(3);
                } else {
                    fragment.checkFollowRecommend();
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        // Failure leads to state 2, the same page as having no videos.
        fragment.mHandler.post(new PostsFailRunnable(fragment));
    }
}

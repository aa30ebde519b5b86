package com.yy.iheima.community.mediashare.staggeredgridview;

import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.List;

/**
 * Users recommended to follow: shown to pick from; with none, the user's own videos decide what
 * shows.
 */
class FollowRecommendCallback implements VideoCommunityApi.ResultCallback<List<FollowContactInfoStruct>> {
    final MediaShareFocusFragment fragment;

    FollowRecommendCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final List<FollowContactInfoStruct> users) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaShareFocusFragment f = fragment;
                if (f.getActivity() == null) {
                    return;
                }
                // Cleared first, so a repeated result replaces the earlier list.
                f.mRecommendItems.clear();
                if (users != null) {
                    for (FollowContactInfoStruct user : users) {
                        f.mRecommendItems.add(new MSRecomItemInfo(user.uid, user.nickName, user.headIconUrl,
                                user.gender));
                    }
                }
                if (f.mRecommendItems.isEmpty()) {
                    // With no one to recommend, the user's own videos decide the page.
                    f.checkHasPosts();
                } else {
                    f.mRecommendAdapter.setItems(f.mRecommendItems);
                    // State 1 is the page for picking users to follow.
                    f.setViewState(1);
                }
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        // Failure is handled as if there were no recommendations.
        fragment.checkHasPosts();
    }
}

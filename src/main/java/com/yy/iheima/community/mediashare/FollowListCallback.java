package com.yy.iheima.community.mediashare;

import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.List;

/**
 * A page of the users the user follows, for picking whom to mention: added to the list (in place
 * of the old one for a refresh); a short page ends the paging.
 */
class FollowListCallback implements VideoCommunityApi.ResultCallback<List<FollowContactInfoStruct>> {
    final ChooseFollowUserActivity activity;

    FollowListCallback(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final List<FollowContactInfoStruct> page) {
        // Results may arrive off the UI thread; the activity's fields and adapter are only touched
        // inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apply(page);
            }
        });
    }

    final void apply(List<FollowContactInfoStruct> page) {
        ChooseFollowUserActivity a = activity;
        // Both flags are cleared before the finishing check, so a closing screen is never left
        // marked as fetching.
        a.fetching = false;
        a.hasMore = false;
        if (a.isFinishing()) {
            return;
        }
        if (a.refreshing) {
            a.refreshing = false;
            a.adapter.clear();
            a.pullListView.onRefreshComplete();
        }
        // A null page counts as an empty page, which ends paging.
        int size = page == null ? 0 : page.size();
        if (page != null) {
            for (FollowContactInfoStruct user : page) {
                a.adapter.add(new MSRecomItemInfo(user.uid, user.nickName, user.headIconUrl, user.gender));
            }
            if (size > 0) {
                // The cursor becomes the last entry's follow timestamp, cast to int.
                a.cursor = (int) page.get(size - 1).followTimestamp;
            }
        }
        a.offset += size;
        // Only a full page keeps paging open; any shorter page is taken as the last one.
        a.canLoadMore = size >= ChooseFollowUserActivity.MAX_PAGE_SIZE;
        if (a.canLoadMore) {
            a.setFooterState(1);
        } else {
            // Footer state 3 when there are no rows at all, 0 when rows exist but the list has
            // ended.
            a.setFooterState(a.adapter.getCount() == 0 ? 3 : 0);
        }
    }

    @Override
    public void onFailed(int reason) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChooseFollowUserActivity a = activity;
                a.fetching = false;
                a.hasMore = false;
                if (a.refreshing) {
                    a.refreshing = false;
                    a.pullListView.onRefreshComplete();
                }
                // The adapter is not cleared on failure, so earlier rows stay: state 4 when none
                // exist, 2 otherwise.
                a.setFooterState(a.adapter.getCount() == 0 ? 4 : 2);
            }
        });
    }
}

package com.yy.iheima.community.mediashare.follows;

import com.yy.iheima.contacts.FollowContactInfoStruct;

import java.util.List;

/**
 * Pages and follow changes of the follow list, shown by its fragment: a first page replaces the
 * list; the footer then shows loading (more to come), nothing, or the empty text.
 */
class FollowLoadCallback implements FollowDataLoader.LoadCallback {
    final FollowListFragment fragment;

    FollowLoadCallback(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<FollowContactInfoStruct> page, boolean first, boolean hasMore) {
        FollowListFragment f = fragment;
        // When the fragment is detached the answer is ignored.
        if (f.getActivity() == null) {
            return;
        }
        f.loadingMore = false;
        // On a first page or a refresh the list is cleared, so the new page replaces it rather
        // than adding to it.
        if (first || f.refreshing) {
            f.adapter.clear();
        }
        if (f.refreshing) {
            f.refreshing = false;
            f.pullToRefresh.onRefreshComplete();
        }
        f.adapter.addAll(page);
        if (hasMore) {
            f.showFooterState(1);
        } else {
            // When the list has ended, the footer shows the empty text (3) only if no rows exist;
            // otherwise it shows nothing (0).
            f.showFooterState(f.adapter.getCount() == 0 ? 3 : 0);
        }
    }

    @Override
    public void onLoadFailed(int reason) {
        FollowListFragment f = fragment;
        if (f.getActivity() == null) {
            return;
        }
        f.loadingMore = false;
        if (f.refreshing) {
            f.refreshing = false;
            f.pullToRefresh.onRefreshComplete();
        }
        // A failure shows state 4 when the list is empty and 2 when rows are already shown.
        f.showFooterState(f.adapter.getCount() == 0 ? 4 : 2);
    }

    @Override
    public void onFollowChanged(int uid, int position, boolean followed) {
        if (fragment.adapter != null) {
            fragment.adapter.setFollowed(uid, followed);
        }
    }
}

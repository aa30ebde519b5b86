/*
 * Passes FollowManager events to the follow list fragment. A loaded page replaces the adapter's
 * rows and picks the footer state. A relation change updates the matching row in place.
 */
package sg.bigo.xhalo.iheima.follows.view;

import java.util.List;

import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;

class FollowCallback extends FollowManager.EmptyListener {
    final FollowListFragment fragment;

    FollowCallback(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(List<FollowContactInfoStruct> struct, boolean hasMore, long fetchTime) {
        // The rows are set before the activity check, so the adapter still updates while the
        // fragment is detached.
        fragment.adapter.setData(struct, fetchTime);
        fragment.loadingMore = false;

        if (fragment.getActivity() == null) {
            return;
        }

        // The footer is 3 (the large "no data" message) when the list is empty and complete, 0
        // (hidden) when it is complete, and 1 (the loading row) when more pages exist. State 1 is
        // what lets onScroll request the next page.
        if (!hasMore) {
            if (fragment.adapter.getCount() == 0) {
                fragment.showFooterState(3);
            } else {
                fragment.showFooterState(0);
            }
        } else {
            fragment.showFooterState(1);
        }
        // refreshing is set only by a pull-to-refresh. This ends that spinner and clears the flag.
        if (fragment.refreshing) {
            fragment.pullToRefresh.onRefreshComplete();
            fragment.refreshing = false;
        }
    }

    @Override
    public void onRelationChanged(int uid, byte followType) {
        FollowContactInfoStruct match = fragment.adapter.findByUid(uid);
        if (match != null) {
            // Only the first row with this uid changes. bind shows the follow button only when
            // relationType is 2.
            match.relationType = followType;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsPostItem;

import java.util.List;

/**
 * One page of the forwards of a post for the detail screen: appended (or put in place of the old
 * ones for a reload); a short page means the list has ended.
 */
class LoadForwardsCallback implements FeedManager.ResultCallback<List<SnsPostItem>> {
    final FeedDetailActivity activity;
    final boolean reload;
    final int count;

    LoadForwardsCallback(FeedDetailActivity activity, boolean reload, int count) {
        this.activity = activity;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public void onResult(List<SnsPostItem> forwards) {
        FeedDetailActivity a = activity;
        a.forwardsLoading = false;
        a.forwardsLoadFailed = false;
        // A reload drops the old rows first, so the new page replaces them instead of merging with
        // them.
        if (reload) {
            a.forwardRows.clear();
        }
        if (forwards != null) {
            for (SnsPostItem post : forwards) {
                boolean known = false;
                // Posts whose id is already listed are skipped, so pages that overlap at the
                // cursor add no duplicates. forwardRows can hold other row types, hence the
                // instanceof check.
                for (Object row : a.forwardRows) {
                    if (row instanceof SnsPostItem && ((SnsPostItem) row).id == post.id) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    a.forwardRows.add(post);
                }
            }
            if (!forwards.isEmpty()) {
                // The next page starts after this page's last post; an empty page keeps the old
                // cursor.
                a.forwardCursor = forwards.get(forwards.size() - 1).id;
            }
        }
        // For example, with count 20 a page of 13 ends the list. A null page ends it too.
        a.forwardsEnded = forwards == null || forwards.size() < count;
        // The data is updated even when another tab is showing; only the forwards tab is redrawn.
        if (a.tabType == 2) {
            a.showForwardTab();
        }
    }

    @Override
    public void onFailed(int reason) {
        activity.forwardsLoading = false;
        activity.forwardsLoadFailed = true;
        // Only the visible tab offers the retry.
        if (activity.tabType == 2) {
            activity.showTapToLoad();
        }
    }
}

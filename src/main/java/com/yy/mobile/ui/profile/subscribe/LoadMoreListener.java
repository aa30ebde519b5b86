package com.yy.mobile.ui.profile.subscribe;

import com.yy.mobile.ui.widget.StatusScrollListener;

/**
 * The list scrolled to its end: the next page is asked for and appended, while there is one.
 */
class LoadMoreListener implements StatusScrollListener.LoadListener {
    private final SubscribeFragment fragment;

    LoadMoreListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (!fragment.hasMore) {
            fragment.statusHelper.onLoadComplete();
            return;
        }
        fragment.needRefresh = false;
        fragment.requestSubscribeList(fragment.uid, fragment.page++, fragment.pageSize);
    }

    @Override
    public boolean isLastPage() {
        return !fragment.hasMore;
    }
}

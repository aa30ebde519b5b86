package com.yy.mobile.ui.profile.personal;

import com.yy.mobile.ui.widget.StatusScrollListener;

/**
 * The end of the channel list was reached: the next page loads while there is more.
 */
class MyChannelStatusListener implements StatusScrollListener.LoadListener {
    private final MyChannelFragment fragment;

    MyChannelStatusListener(MyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        fragment.refreshing = false;
        fragment.page++;
        fragment.reload(false);
    }

    @Override
    public boolean isLastPage() {
        return !fragment.hasMore;
    }
}

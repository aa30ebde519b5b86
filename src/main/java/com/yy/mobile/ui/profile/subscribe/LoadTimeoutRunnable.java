package com.yy.mobile.ui.profile.subscribe;

import com.duowan.mobile.R;

/**
 * No list came within the time: loading ends, and an empty page offers to reload.
 */
class LoadTimeoutRunnable implements Runnable {
    private final SubscribeFragment fragment;

    LoadTimeoutRunnable(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.listView == null) {
            return;
        }
        fragment.listView.onRefreshComplete();
        fragment.statusHelper.onLoadComplete();
        if (fragment.adapter.getCount() == 0) {
            fragment.showReload(fragment.rootView, R.drawable.icon_error, R.string.click_screen_reload);
        } else {
            fragment.hideStatus();
            fragment.checkNetToast();
        }
    }
}

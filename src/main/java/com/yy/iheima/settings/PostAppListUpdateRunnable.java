package com.yy.iheima.settings;

import com.yy.iheima.msgapp.MsgAppInfo;

import java.util.List;

/**
 * On the main thread: adds a loaded page of recommended apps to the grid.
 */
class PostAppListUpdateRunnable implements Runnable {
    final RecommandAppListFragment fragment;
    final List<MsgAppInfo> page;

    PostAppListUpdateRunnable(RecommandAppListFragment fragment, List<MsgAppInfo> page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        // Once the fragment has no activity, the page is dropped and not added to a list that is
        // no longer shown.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.appInfoList.addAll(page);
        fragment.showAppList();
    }
}

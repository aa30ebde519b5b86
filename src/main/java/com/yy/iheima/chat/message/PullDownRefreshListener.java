/*
 * Reacts to pull gestures on the timeline's MMPullDownView. A pull at the top puts the view into
 * its loading state and sets the adapter's scroll state to idle, but only when the activity is
 * alive and ChatMsgManager is not already loading and has a previous page to load.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.widget.AbsListView.OnScrollListener;

import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.listview.MMPullDownView;

class PullDownRefreshListener implements MMPullDownView.LoadMoreListener {

    final TimelineFragment fragment;

    PullDownRefreshListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreFromTop() {
        BaseLogger.debug("ChatMsgManager_Timeline", "loadMoreDataFromTop");
        Activity activity = fragment.getActivity();
        // The isLoading check stops two loads from overlapping, and canLoadPrePage keeps the
        // indicator from starting when no previous page exists.
        if (activity != null && !activity.isFinishing() &&
                !ChatMsgManager.getInstance().isLoading() &&
                ChatMsgManager.getInstance().canLoadPrePage()) {
            fragment.pullDownView.beginLoading();
            // After loading begins, the adapter's scroll state is set to idle through its delayed
            // setter.
            fragment.messageAdapter.setScrollStateDelayed(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onLoadMoreFromBottom() {
        BaseLogger.debug("ChatMsgManager_Timeline", "loadMoreDataFromBottom");
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() &&
                !ChatMsgManager.getInstance().isLoading() &&
                !ChatMsgManager.getInstance().canLoadNextPage()) {
        }
    }

}

/*
 * Connects the member list's load-more scrolling to the activity's controller, which may not exist
 * yet.
 */
package com.yy.iheima.chatroom;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.LoadMoreScrollListener;

class ChatRoomLoadMoreCallback implements LoadMoreScrollListener.LoadMoreCallback {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomLoadMoreCallback(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onLoadData()");
        if (activity.controller != null) {
            activity.controller.loadNextPage2();
        }
    }

    @Override
    public boolean canLoadMore() {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "shouldLoadData()");
        // With no controller this answers false and onLoadMore does nothing, so neither call
        // touches a null controller.
        return activity.controller != null
                && activity.controller.canLoadMore();
    }
}

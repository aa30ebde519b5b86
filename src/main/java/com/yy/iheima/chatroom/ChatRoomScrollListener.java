/*
 * Extends the load-more scroll handling of the member list. After the parent handles the scroll
 * state, the adapter is told the new state. Once scrolling is idle, the list is refreshed by the
 * controller's scheduled update if one is pending, or else by a plain notifyDataSetChanged.
 */
package com.yy.iheima.chatroom;

import android.widget.AbsListView;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.LoadMoreScrollListener;

class ChatRoomScrollListener extends LoadMoreScrollListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomScrollListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The parent call comes first so that its load-more handling still runs.
        super.onScrollStateChanged(absListView, scrollState);
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "scrollState = "
                 + scrollState);
        if (activity.memberAdapter != null) {
            activity.memberAdapter.setScrollState(scrollState);
            if (activity.memberAdapter.isScrollIdle()) {
                if (activity.controller != null &&
                        activity.controller.pendingUpdate) {
                    activity.controller.scheduleUpdate();
                } else {
                    activity.memberAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

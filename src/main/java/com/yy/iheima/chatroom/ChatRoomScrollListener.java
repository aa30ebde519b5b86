package com.yy.iheima.chatroom;

import android.widget.AbsListView;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.LoadMoreScrollListener;

/**
 * Delays list redraws until scrolling stops.
 */
class ChatRoomScrollListener extends LoadMoreScrollListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomScrollListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        super.onScrollStateChanged(absListView, i);
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "scrollState = "
                 + i);
        if (activity.memberAdapter != null) {
            activity.memberAdapter.setScrollState(i);
            // Once idle, a pending controller update runs; otherwise the adapter redraws.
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

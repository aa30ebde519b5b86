/*
 * Lets pull-to-refresh on the member list reload all members through the activity's controller; a
 * pull before the controller exists does nothing.
 */
package com.yy.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChatRoomRefreshListener implements com.handmark.pulltorefresh
        .library.PullToRefreshBase.OnRefreshListener<ListView> {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomRefreshListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.controller != null) {
            activity.controller.reloadMembers();
        }
    }
}

package com.yy.iheima.chatroom;

import android.view.View;

/**
 * Shows the empty-list tip.
 */
class ShowLoadingRunnable implements Runnable {
    final ChatRoomTimeLineFragment fragment;

    ShowLoadingRunnable(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.noMsgTips.setVisibility(View.VISIBLE);
    }
}

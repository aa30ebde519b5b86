/*
 * Shows the fragment's no-message tip when run. The fragment's message-append runnable hides it
 * again once a message arrives.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final ChatRoomTimeLineFragment fragment;

    ShowLoadingRunnable(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.no_msg_tips.setVisibility(View.VISIBLE);
    }
}

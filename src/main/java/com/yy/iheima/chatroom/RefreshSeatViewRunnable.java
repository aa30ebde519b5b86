/*
 * Refreshes a non-owner's mic buttons on the main thread from activity.mySeat. A seat above zero
 * shows the off-mic button and the on-mic animation; otherwise the on-mic button is shown. The
 * cancel-queue button is hidden either way.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class RefreshSeatViewRunnable implements Runnable{
    final ChatRoomCallListener listener;
    RefreshSeatViewRunnable(ChatRoomCallListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        if (listener.activity.mySeat > 0) {
        	listener.activity.memberOnMicView.setVisibility(View.GONE);
        	listener.activity.cancelQueueView.setVisibility(View.GONE);
        	listener.activity.memberOffMicView.setVisibility(View.VISIBLE);
        	listener.activity.updateOnMicAnim();
        } else {
        	listener.activity.memberOnMicView.setVisibility(View.VISIBLE);
        	listener.activity.cancelQueueView.setVisibility(View.GONE);
        	listener.activity.memberOffMicView.setVisibility(View.GONE);
            
        }
    }
}

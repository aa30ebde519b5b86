/*
 * Click listener that forwards any click to the chat room contact detail activity's
 * handleButtonClick, passing null rather than the clicked view.
 */
package com.yy.iheima.contact;

import android.view.View;

class ChatRoomContactClickListener implements View.OnClickListener {

    final ChatRoomContactDetailActivity activity;

    ChatRoomContactClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonClick(null);
    }
}

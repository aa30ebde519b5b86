/*
 * Click handler that closes the activity's current topic dialog. topicDialog must be non-null when
 * the click arrives.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;

    DismissOnClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topicDialog.dismiss();
    }
}

package com.yy.iheima.chat;

import android.view.View;

/**
 * A tap on the floating room indicator of a group chat enters the group's chat room.
 */
class FloatViewClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    FloatViewClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchRoomInfo2(activity.chatId);
    }
}

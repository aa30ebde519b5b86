/*
 * Click handler that asks the owning timeline activity to fetch room info for its chat id, but
 * only when that chat id is a composite id; any other click does nothing.
 */
package com.yy.iheima.chat;

import android.view.View;

import com.yy.iheima.content.ChatUtils;

class ActionClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    ActionClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ChatUtils.isCompositeId(this.activity.getChatId())) {
            this.activity.fetchRoomInfo2(this.activity.getChatId());
        }
    }
}

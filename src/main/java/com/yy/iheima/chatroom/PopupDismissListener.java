/*
 * Dismiss listener for a popup window whose handler takes no action when the popup closes.
 */
package com.yy.iheima.chatroom;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChatRoomListActivity activity;

    PopupDismissListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}

package com.yy.iheima.chatroom;

import android.view.View;

/**
 * A tap on the banner at the top of the room list.
 */
class XhaloEntryLayoutOnClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;

    XhaloEntryLayoutOnClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The banner's action lives in the activity; this only forwards the tap.
        activity.onBannerClicked();
    }
}

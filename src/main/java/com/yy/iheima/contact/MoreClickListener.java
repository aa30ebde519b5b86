package com.yy.iheima.contact;

import android.view.View;

/** The top bar's "more" button of a chat-room member's page: opens the member's menu. */
class MoreClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    MoreClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds the member's menu each time it is opened.
        activity.showMoreMenu();
    }
}

package com.yy.iheima.contact;

import android.view.View;

/** The phone tab of a chat-room member's page: shows the phone page. */
class PhoneTabClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    PhoneTabClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tag 0 is the phone page.
        this.activity.setCurrentTag3(0);
    }
}

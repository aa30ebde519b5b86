package com.yy.iheima.contact;

import android.view.View;

/** The social tab of a chat-room member's page: shows the social page. */
class SocialTabClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    SocialTabClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 1 is the social page.
        this.activity.setCurrentTag3(1);
    }
}

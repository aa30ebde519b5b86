package com.yy.iheima.contact;

import android.view.View;

/** The top bar's "more" button of a friend's page: opens the friend's menu. */
class TopbarMoreClickListener implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    TopbarMoreClickListener(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // What the menu offers is left entirely to the activity.
        activity.showMoreDialog();
    }
}

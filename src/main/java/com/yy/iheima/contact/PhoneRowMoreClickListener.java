package com.yy.iheima.contact;

import android.view.View;

/** The "more" button of the phone row of a friend's page: the choices for the number. */
class PhoneRowMoreClickListener implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    PhoneRowMoreClickListener(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showContactOptionsDialog();
    }
}

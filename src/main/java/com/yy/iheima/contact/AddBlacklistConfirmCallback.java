package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/** The confirm of putting a friend on the blacklist from his page: OK blocks him. */
class AddBlacklistConfirmCallback implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    AddBlacklistConfirmCallback(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other button, such as cancel, changes nothing.
        if (v.getId() == R.id.btn_positive) {
            activity.setBlacklisted(true);
        }
    }
}

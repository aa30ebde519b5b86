package com.yy.iheima.contact;

import android.view.View;

/** The e-mail row of a friend's page: the choice to write to the address. */
class EmailRowClickListener implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    EmailRowClickListener(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only shows the choice; mail opens when EmailOptionsListener gets an item.
        activity.showEmailOptions();
    }
}

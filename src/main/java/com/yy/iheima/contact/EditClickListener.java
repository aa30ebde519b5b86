package com.yy.iheima.contact;

import android.view.View;

/** The edit button on the user's own page in a random room: opens the own profile settings. */
class EditClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    EditClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No uid is passed: this always opens the user's own settings.
        ContactUtils.openProfileSettings(activity);
    }
}

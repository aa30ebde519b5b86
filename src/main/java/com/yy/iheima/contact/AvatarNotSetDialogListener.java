package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contact.ContactUtils;

/** The tip that the user has no avatar yet: its button opens the user's profile to set one. */
class AvatarNotSetDialogListener implements View.OnClickListener {
    final android.content.Context activity;

    AvatarNotSetDialogListener(android.content.Context activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on this listener opens the profile; it does not check which button was
        // pressed.
        ContactUtils.openProfileSettings(activity);
    }
}

package com.yy.iheima.contact;

import android.view.View;

/**
 * The back button of the top bar of a contact card opened from outside the app: it goes back as
 * the back key does, to the contacts tab of the main screen.
 */
class LeftClickListener implements View.OnClickListener {
    final ContactDetailActivityExt activity;

    LeftClickListener(ContactDetailActivityExt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

package com.yy.iheima.contact;

import android.view.View;

/** The top bar's "more" button: opens the contact's menu. */
class MoreButtonClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    MoreButtonClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds the menu each time it is opened.
        activity.showMoreMenu();
    }
}

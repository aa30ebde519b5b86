/*
 * Click handler that toggles the shown contact's starred state on the detail screen, whichever
 * view fired it.
 */
package com.yy.iheima.contact;

import android.view.View;

class ContactDetailClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ContactDetailClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleStarred();
    }
}

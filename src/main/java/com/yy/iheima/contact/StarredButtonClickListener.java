package com.yy.iheima.contact;

import android.view.View;

/** The star in the header: marks or unmarks the contact as starred. */
class StarredButtonClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    StarredButtonClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new state is the opposite of what the model holds at the moment of the tap.
        activity.setStarred(!activity.contactModel.isStarred());
    }
}

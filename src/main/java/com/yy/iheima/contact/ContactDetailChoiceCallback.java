/*
 * Passes the message and gender picked in the contact select dialog to the detail screen's
 * addBuddy, together with the action fixed at construction.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class ContactDetailChoiceCallback implements ContactSelectDialog.GenderPickerListener {
    final ContactDetailActivity activity;
    final int action;

    ContactDetailChoiceCallback(ContactDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onPicked(String message, int gender) {
        activity.addBuddy(action, message, gender);
    }
}

/*
 * Forwards the gender and action source picked in the contact select dialog to
 * FriendRequestView.updateGender. It also passes the row view and notice held by the
 * GenderPickClickListener that opened the dialog.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class GenderPickCallback implements ContactSelectDialog.GenderPickerListener {
    final GenderPickClickListener parent;

    GenderPickCallback(GenderPickClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGenderPicked(String gender, int actionFrom) {
        NewFriendsAdapter.FriendRequestView.updateGender(this.parent.view,
            this.parent.contact, gender, actionFrom);
    }
}

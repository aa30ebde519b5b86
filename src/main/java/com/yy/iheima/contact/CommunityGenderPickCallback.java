package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

/**
 * Passes the dialog's picked string and int back to the view holder, together with the row's
 * contact.
 */
class CommunityGenderPickCallback implements ContactSelectDialog.GenderPickerListener {
    final GenderClickListener outer;

    CommunityGenderPickCallback(GenderClickListener genderClickListener) {
        this.outer = genderClickListener;
    }

    @Override
    public void onPicked(String message, int actionType) {
        // The contact comes from the listener that opened the dialog. The dialog supplies only the
        // picked values.
        this.outer.owner.onSourcePicked(this.outer.contact, message, actionType);
    }
}

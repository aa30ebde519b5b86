/*
 * Passes the dialog's confirmed choice and flags to the member adapter, together with the uid of
 * the contact that was tapped.
 */
package com.yy.iheima.community;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class DialogConfirmListener implements ContactSelectDialog.GenderPickerListener {
    final ContactClickListener owner;

    DialogConfirmListener(ContactClickListener l) {
        owner = l;
    }

    @Override
    public void onConfirm(String choice, int flags) {
        owner.adapter.onGenderConfirmed(owner.contact.uid, choice, flags);
    }
}

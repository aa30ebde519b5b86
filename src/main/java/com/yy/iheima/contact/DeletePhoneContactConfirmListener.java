package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/** The confirm of deleting the phone-book contact: OK deletes it from the phone book. */
class DeletePhoneContactConfirmListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    DeletePhoneContactConfirmListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // true also removes the phone-book entry, as a ticked box does in
            // DeleteFriendDialogListener.
            activity.deleteContact(true);
        }
    }
}

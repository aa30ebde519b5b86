package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The dialog of deleting a friend who is also in the phone book: OK deletes the friend, and the
 * phone-book contact too when its box is ticked; cancel keeps both.
 */
class DeleteFriendDialogListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    DeleteFriendDialogListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any button closes the dialog first; its box is read after dismiss, so dismissing must
        // not reset the box.
        activity.deleteDialog.dismiss();
        if (v.getId() == R.id.btn_positive) {
            // The box under the message asks whether the phone-book contact goes too.
            activity.deleteContact(activity.deleteDialog.isConfirmed());
        }
    }
}

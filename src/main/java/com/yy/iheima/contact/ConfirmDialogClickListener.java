/*
 * Handles clicks in the delete-friend confirm dialog: the positive button deletes using the stored
 * action, and any click dismisses the dialog.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;
    final int action;

    ConfirmDialogClickListener(ContactDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // The dialog's checked state becomes a byte flag: 1 when confirmed, 0 otherwise.
            byte deleteReverse = (byte) (activity.deleteFriendDialog.isConfirmed() ? 1 : 0);
            activity.deleteFriend(action, deleteReverse);
        }
        activity.deleteFriendDialog.dismissDialog();
    }
}

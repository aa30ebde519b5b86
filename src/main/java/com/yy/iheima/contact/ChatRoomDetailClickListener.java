/*
 * Handles both buttons of the delete-contact dialog on the chat room contact screen. Only the
 * positive button deletes the friend, passing the dialog's confirmation state; any click dismisses
 * the dialog and drops the activity's reference to it.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

class ChatRoomDetailClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    ChatRoomDetailClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no dialog held, the click is ignored.
        if (this.activity.deleteContactDialog != null) {
            if (view.getId() == R.id.btn_positive) {
                this.activity.deleteFriend(this.activity.deleteContactDialog.isConfirmed());
            }
            if (this.activity.deleteContactDialog.isShowing()) {
                this.activity.deleteContactDialog.dismiss();
            }
            this.activity.deleteContactDialog = null;
        }
    }
}

package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirm of deleting a chat-room member from the contacts: OK deletes him, with the chat, and
 * the page closes once the server agrees.
 */
class DeletePhoneListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    DeletePhoneListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // Flag 1 deletes the chat too, without asking; the uid is read from the model at click
            // time.
            activity.deleteContactRemote(activity.contactInfoModel.getContactGroupUid(), (byte) 1);
        }
    }
}

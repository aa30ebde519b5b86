package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.qrcode.ContactQRCodeActivity;

/** The QR code button of a chat-room member's page: shows the member's QR code. */
class QrcodeClickListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;

    QrcodeClickListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactQRCodeActivity.class);
        // Same key and value source as the contact page's QR button, here taken from the chat-room
        // member's model.
        intent.putExtra("extra_contact_uid", activity.contactInfoModel.getContactGroupUid());
        activity.startActivity(intent);
    }
}

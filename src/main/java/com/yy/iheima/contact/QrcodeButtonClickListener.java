package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.qrcode.ContactQRCodeActivity;

/** The QR code button: shows the contact's QR code. */
class QrcodeButtonClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    QrcodeButtonClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactQRCodeActivity.class);
        // The QR code page is given the model's getContactGroupUid under "extra_contact_uid", the
        // same key the chat-room member page uses.
        intent.putExtra("extra_contact_uid", activity.contactModel.getContactGroupUid());
        activity.startActivity(intent);
    }
}

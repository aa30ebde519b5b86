/*
 * Opens the QR code screen for the contact shown on the detail screen, passing its uid and profile
 * name as extras.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.qrcode.ContactQRCodeActivity;
import com.yy.sdk.util.FileUtil2;

class ShowQrCodeClickListener implements android.view.View.OnClickListener {
    final ContactDetailActivity activity;

    ShowQrCodeClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int uid = activity.contactModel.getUid();
        // Asserts the contact has a nonzero uid before the intent is built.
        FileUtil2.assertTrue(uid != 0);
        Intent intent = new Intent(activity, ContactQRCodeActivity.class);
        intent.putExtra("extra_contact_uid", uid);
        intent.putExtra("extra_phonebook_name", activity.contactModel.getProfileName());

        activity.startActivity(intent);
    }
}

package com.yy.iheima.qrcode;

import com.yy.iheima.contacts.ContactInfoStruct;

/** Shows the user's avatar in the middle of the code once the profile is read. */
class ContactInfoRunnable implements Runnable {
    final ContactQRCodeActivity.GenQRCodeTask task;
    final ContactInfoStruct contact;

    ContactInfoRunnable(ContactQRCodeActivity.GenQRCodeTask task, ContactInfoStruct contact) {
        this.task = task;
        this.contact = contact;
    }

    @Override
    public void run() {
        ContactQRCodeActivity activity = task.getActivity();
        // The profile may arrive after the screen started finishing, or before the avatar view
        // exists; then nothing is drawn.
        if (activity.centerAvatar != null && !activity.isFinishing()) {
            activity.centerAvatar.setAvatar(contact.headIconUrl, contact.gender);
        }
    }
}

package com.yy.iheima.chat.settings;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

/**
 * Fills the contact settings with the peer's profile once it is fetched; a screen already closed
 * ignores it.
 */
class ContactSettingInfoCallback implements ContactInfoManager.ContactInfoListener {
    final ContactSettingActivity activity;

    ContactSettingInfoCallback(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactInfoFetched(final ContactInfoStruct info) {
        // A null profile, or a screen already closing, is dropped before anything is posted.
        if (info == null || activity.isFinishedOrFinishing()) {
            return;
        }
        // The fetch may call back off the UI thread, so the views are updated only inside
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateContact(info);
            }
        });
    }
}

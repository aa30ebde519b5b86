/*
 * Callback for asynchronous contact info loads that passes each loaded contact to the timeline
 * activity to apply; the lookup key it also receives is ignored.
 */
package com.yy.iheima.chat;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactInfoListener implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final TimelineActivity activity;

    ContactInfoListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String key) {
        this.activity.applyContactInfo(contactInfo);
    }
}

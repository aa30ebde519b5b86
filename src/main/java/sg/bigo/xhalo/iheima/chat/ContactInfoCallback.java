/*
 * Receives a contact lookup result and passes the ContactInfoStruct to the timeline activity's
 * applyContactInfo. The suffix argument is not used.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactInfoCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final TimelineActivity activity;

    ContactInfoCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ContactInfoStruct info, String suffix) {
        this.activity.applyContactInfo(info);
    }
}

/*
 * Receives the result of a contact info lookup and hands it straight to the contact setting
 * activity's bindContact; the extra string is ignored, and a null result is passed on unchecked.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactInfoCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ContactSettingActivity activity;

    ContactInfoCallback(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ContactInfoStruct result, String extra) {
        this.activity.bindContact(result);
    }
}

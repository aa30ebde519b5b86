package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;

class ContactSelectListener implements PhoneBookCache.Callback<ContactRecord> {

    final CallLogActivity activity;

    ContactSelectListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactSelected(ContactRecord contactRecord, String lookupKey) {
        // A null record leaves the current lookup key untouched and triggers no refresh.
        if (contactRecord != null) {
            activity.currentRecord.lookupKey = contactRecord.lookupKey;
            CallLogActivity.access$4000(activity, true, true);
        }
    }
}

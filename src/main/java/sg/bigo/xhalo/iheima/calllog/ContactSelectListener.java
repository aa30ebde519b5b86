/*
 * Takes a phone-book lookup result and, when a record comes back, copies its lookup key into the
 * activity's current record and refreshes the activity.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;

class ContactSelectListener implements PhoneBookCache.Callback<ContactRecord> {

    final CallLogActivity activity;

    ContactSelectListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ContactRecord contactRecord, String lookupKey) {
        // A null record leaves the activity unchanged, and the separate lookupKey argument is not
        // used.
        if (contactRecord != null) {
            activity.currentRecord.lookupKey = contactRecord.lookupKey;
            activity.refresh(true, true);
        }
    }
}

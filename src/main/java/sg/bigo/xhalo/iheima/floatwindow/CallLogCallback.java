package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;

/**
 * The phone book entry of the ringing number, loaded on a cache miss: the same choice as for a
 * cached entry (a recent pending contact, a phone lookup, or the dial-back contact).
 */
class CallLogCallback implements PhoneBookCache.Callback<ContactRecord> {
    /** A pending contact or a dial-back counts for 3 minutes. */
    static final long RECENT = 180000;

    final FloatingWindowService service;
    final long now;
    final long dialSetTime;
    final long dialBackTime;

    CallLogCallback(FloatingWindowService service, long now, long dialSetTime, long dialBackTime) {
        this.service = service;
        this.now = now;
        this.dialSetTime = dialSetTime;
        this.dialBackTime = dialBackTime;
    }

    @Override
    public void onResult(ContactRecord record, String tag) {
        // The record is stored even when the window is already gone.
        service.contactRecord = record;
        // A missing record leaves uid 0, which counts as "no contact" below.
        service.contactUid = record != null ? record.contactId : 0;
        if (service.floatLayout == null) {
            return;
        }
        // All ages are measured from "now", taken when the lookup started, against RECENT (3 min).
        // If the dial-back is 60000 ms old and the uid is 0, the default contact is loaded.
        if (now - dialSetTime < RECENT && service.contactUid <= 0 && service.pendingContactId != 0) {
            service.showContactById(service.pendingContactId, service.formattedPhone);
        } else if (now - dialBackTime >= RECENT || service.contactUid > 0) {
            service.lookupContactByPhone(service.floatLayout.getmCallInCircleYYAvatar(), service.formattedPhone);
        } else {
            service.loadDefaultContact();
        }
    }
}

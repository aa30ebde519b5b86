package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The pending contact, loaded on a cache miss: shown in the window, then the in-call screen is
 * looked for.
 */
class FloatContactCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final String phoneNumber;

    FloatContactCallback(FloatingWindowService service, String phoneNumber) {
        this.service = service;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // If the window is gone or there is no contact, nothing is stored or shown and no check is
        // scheduled.
        if (contact == null || service.floatLayout == null) {
            return;
        }
        service.contactStruct = contact;
        service.fillContactInfo(contact);
        service.scheduleActivityCheck();
    }
}

package sg.bigo.xhalo.iheima.floatwindow;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The dial-back contact's name from the phone book: the window shows it (or the contact's own
 * name when the book has none).
 */
class NameResolveCallback implements NameAndAvatarUtils.NameCallback {
    final FloatingWindowService service;
    final ContactInfoStruct contact;
    final String phoneNumber;

    NameResolveCallback(FloatingWindowService service, ContactInfoStruct contact, String phoneNumber) {
        this.service = service;
        this.contact = contact;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onNameResult(String name) {
        // The window closed while the name was being looked up.
        if (service.floatLayout == null) {
            return;
        }
        // An empty name counts as missing. The fallback order is the phone book name, then the
        // contact's own name, then the number.
        String shown = !TextUtils.isEmpty(name) ? name : (contact != null ? contact.name : phoneNumber);
        service.floatLayout.showMeetCallInfo(shown);
        service.scheduleActivityCheck();
    }
}

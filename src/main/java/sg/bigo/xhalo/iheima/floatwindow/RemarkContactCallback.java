package sg.bigo.xhalo.iheima.floatwindow;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The dial-back contact, loaded on a cache miss: its remark is shown at once; without one its
 * name is looked up first.
 */
class RemarkContactCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final String phoneNumber;

    RemarkContactCallback(FloatingWindowService service, String phoneNumber) {
        this.service = service;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        if (contact == null || service.floatLayout == null) {
            return;
        }
        // Without a remark, loadContactName takes over. The in-call check is left to that path.
        if (TextUtils.isEmpty(contact.remark)) {
            service.loadContactName(phoneNumber, contact);
        } else {
            service.floatLayout.showMeetCallInfo(contact.remark);
            service.scheduleActivityCheck();
        }
    }
}

package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

/** "Dial" on a friend's card: a normal phone call. */
final class DialListener implements ContactDetailDialog.ButtonCallback {
    final FilterContactHelper helper;
    final String phone;

    DialListener(FilterContactHelper helper, String phone) {
        this.helper = helper;
        this.phone = phone;
    }

    @Override
    public void onTriggered() {
        // The card can outlive the fragment's activity, and then no call is dialled. The stored
        // phone is used as given.
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            PhoneCallUtil.dialPhone(helper.fragment.getActivity(), phone, true);
        }
    }
}

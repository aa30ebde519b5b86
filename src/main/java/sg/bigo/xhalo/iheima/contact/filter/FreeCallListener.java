package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;

/** "Free call" on a friend's card. */
final class FreeCallListener implements ContactDetailDialog.FreeCallCallback {
    final FilterContactHelper helper;
    final int uid;
    final String phone;
    final long contactId;
    final String headIconUrl;

    FreeCallListener(FilterContactHelper helper, int uid, String phone, long contactId, String headIconUrl) {
        this.helper = helper;
        this.uid = uid;
        this.phone = phone;
        this.contactId = contactId;
        this.headIconUrl = headIconUrl;
    }

    @Override
    public void onFreeCall() {
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            // Goes through the helper with this entry's uid, phone and contact id. Once the
            // activity is gone, nothing happens.
            helper.dialPhone(uid, phone, contactId, null);
        }
    }
}

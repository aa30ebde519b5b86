package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;

/** "Free call" on the card of a number with no account. */
final class StrangerFreeCallListener implements ContactDetailDialog.FreeCallCallback {
    final FilterContactHelper helper;
    final String phone;
    final long contactId;

    StrangerFreeCallListener(FilterContactHelper helper, String phone, long contactId) {
        this.helper = helper;
        this.phone = phone;
        this.contactId = contactId;
    }

    @Override
    public void onFreeCall() {
        // A tap that comes after the fragment has left its activity does nothing, because the dial
        // needs a live fragment.
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            helper.dialPhone(0, phone, contactId, null);
        }
    }
}

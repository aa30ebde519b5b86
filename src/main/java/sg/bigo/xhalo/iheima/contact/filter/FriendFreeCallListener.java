package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;

/** "Free call" on the card of an account that is no friend. */
final class FriendFreeCallListener implements ContactDetailDialog.FreeCallCallback {
    final FilterContactHelper helper;
    final String phone;
    final int uid;
    final String headIconUrl;

    FriendFreeCallListener(FilterContactHelper helper, String phone, int uid, String headIconUrl) {
        this.helper = helper;
        this.phone = phone;
        this.uid = uid;
        this.headIconUrl = headIconUrl;
    }

    @Override
    public void onFreeCall() {
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            // Passes contact id 0, where a friend's card passes its entry's id. Without an
            // activity nothing happens.
            helper.dialPhone(uid, phone, 0, null);
        }
    }
}

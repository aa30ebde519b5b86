package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Long press on an account that is no friend: call history, add friend, copy number. */
final class AddFriendMenuListener implements ItemChoiceListener {
    final FilterContactHelper helper;
    final FilterContactAdapter.ContactRow row;

    AddFriendMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        this.helper = helper;
        this.row = row;
    }

    @Override
    public void onChoice(int index) {
        // Nothing happens once the fragment is detached from its activity.
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        if (index == 0) {
            // A uid of 0 is passed as 0 without conversion. Indexes above 2 are ignored.
            helper.openCallLog(row.uid == 0 ? 0 : ChatUtils.toUnsignedLong(row.uid), row.phone, row.uid);
        } else if (index == 1) {
            helper.askAddFriend(row.uid, row.phone);
        } else if (index == 2) {
            helper.copyText(row.name, row.phone);
        }
    }
}

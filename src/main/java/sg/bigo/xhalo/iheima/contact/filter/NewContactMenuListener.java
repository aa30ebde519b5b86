package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Long press on a friend: call history, add to contacts, copy number. */
final class NewContactMenuListener implements ItemChoiceListener {
    final FilterContactHelper helper;
    final FilterContactAdapter.ContactRow row;
    final String phoneForDisplay;

    NewContactMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row, String phoneForDisplay) {
        this.helper = helper;
        this.row = row;
        this.phoneForDisplay = phoneForDisplay;
    }

    @Override
    public void onChoice(int index) {
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        // Indexes follow the menu order: 0 is call history, 1 add to contacts and 2 copy. Other
        // indexes do nothing.
        if (index == 0) {
            helper.openCallLog(row.uid == 0 ? 0 : ChatUtils.toUnsignedLong(row.uid), row.phone, row.uid);
        } else if (index == 1) {
            // The add dialog is filled with the raw phone, not the formatted one, and with the
            // row's chosen name and avatar.
            helper.showAddPhoneDialog(row.phone, row.name, row.headIconUrl, row.gender, "", true);
        } else if (index == 2) {
            helper.copyText(row.name, row.phone);
        }
    }
}

package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Long press on a friend with no phone book number: call history. */
final class CallHistoryMenuListener implements ItemChoiceListener {
    final FilterContactHelper helper;
    final FilterContactAdapter.ContactRow row;

    CallHistoryMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        this.helper = helper;
        this.row = row;
    }

    @Override
    public void onChoice(int index) {
        // The menu can outlive the fragment's activity; without one, no history is opened.
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        if (index == 0) {
            // Uid 0 stays 0; any other uid is passed as its unsigned value, so a negative int
            // becomes a large long.
            helper.openCallLog(row.uid == 0 ? 0 : ChatUtils.toUnsignedLong(row.uid), row.phone, row.uid);
        }
    }
}

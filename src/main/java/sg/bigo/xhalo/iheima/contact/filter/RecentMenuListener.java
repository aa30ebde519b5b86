package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Long press on a phone book entry with no account: call history, copy number. */
final class RecentMenuListener implements ItemChoiceListener {
    final FilterContactHelper helper;
    final FilterContactAdapter.ContactRow row;

    RecentMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        this.helper = helper;
        this.row = row;
    }

    @Override
    public void onChoice(int index) {
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        // With uid 0 the history gets id 0 and the phone; a nonzero uid goes as its unsigned long.
        if (index == 0) {
            helper.openCallLog(row.uid == 0 ? 0 : ChatUtils.toUnsignedLong(row.uid), row.phone, row.uid);
        } else if (index == 1) {
            helper.copyText(row.name, row.phone);
        }
    }
}

package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/**
 * Long press on a stranger: call history, add friend (only for an account), add to contacts,
 * copy number; the items shift when there is no account.
 */
final class StrangerMenuListener implements ItemChoiceListener {
    final FilterContactHelper helper;
    final ContactInfoStruct contact;
    final String phoneForDisplay;

    StrangerMenuListener(FilterContactHelper helper, ContactInfoStruct contact, String phoneForDisplay) {
        this.helper = helper;
        this.contact = contact;
        this.phoneForDisplay = phoneForDisplay;
    }

    @Override
    public void onChoice(int index) {
        if (helper.fragment == null || helper.fragment.getActivity() == null || contact == null) {
            return;
        }
        // With no account there is no add-friend item, so every choice after the first moves up
        // one. Index 1 then means add to contacts (item 2), and index 2 means copy (item 3).
        int item = contact.uid != 0 || index == 0 ? index : index + 1;
        switch (item) {
            case 0:
                // Uid 0 passes 0. Any other uid is passed as its unsigned value, so a uid that is
                // negative as an int still reaches the call log as a positive id.
                helper.openCallLog(contact.uid == 0 ? 0 : ChatUtils.toUnsignedLong(contact.uid), contact.phone, contact.uid);
                break;
            case 1:
                helper.askAddFriend(contact.uid, contact.phone);
                break;
            case 2:
                helper.showAddPhoneDialog(contact.phone, contact.name, contact.headIconUrl, contact.gender, "", true);
                break;
            case 3:
                helper.copyText(contact.name, contact.phone);
                break;
            default:
                break;
        }
    }
}

package com.yy.iheima.contact.filter;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * The menu of a stranger found for the typed number: call history, add friend (only for an
 * account), add to contacts, copy the phone.
 */
final class StructMenuListener implements ActionDialog.ItemClickCallback {
    final FilterContactHelper helper;
    final ContactInfoStruct struct;
    final String phone;

    StructMenuListener(FilterContactHelper helper, ContactInfoStruct struct, String phone) {
        this.helper = helper;
        this.struct = struct;
        this.phone = phone;
    }

    @Override
    public void onItemSelected(int index) {
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        // Without an account there is no "add friend" item, so the later items move up by one.
        int item = (struct.uid == 0 && index >= 1) ? index + 1 : index;
        // Positions after the shift: 0 call history, 1 add friend, 2 add to contacts, 3 copy. With
        // uid 0, menu index 1 becomes 2 and index 2 becomes 3.
        switch (item) {
        case 0:
            helper.openCallLog(struct.contactId, struct.phone, struct.uid);
            break;
        case 1:
            helper.showAddFriendDialog(struct.uid, struct.gender, struct.name);
            break;
        case 2:
            // Adding and copying use the phone passed in, while call history uses struct.phone.
            helper.showAddPhoneDialog(phone, "", "", struct.name, "", false);
            break;
        case 3:
            helper.copyLabeledText(struct.name, phone);
            break;
        default:
            break;
        }
    }
}

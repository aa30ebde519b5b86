package com.yy.iheima.contact.filter;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * The long-press menu of a row of the dial filter. Its first item opens the row's call history
 * and its last copies the phone; the menus in between add their own items (see itemAt).
 */
abstract class RowMenuListener implements ActionDialog.ItemClickCallback {
    /**
     * These are action codes returned by itemAt, not menu positions. Each subclass maps its own
     * item positions to them.
     */
    static final int CALL_HISTORY = 0;
    static final int ADD_CONTACT = 1;
    static final int ADD_FRIEND = 2;
    static final int COPY_PHONE = 3;

    final FilterContactHelper helper;
    final FilterContactAdapter.ContactRow row;

    RowMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        this.helper = helper;
        this.row = row;
    }

    /** The action of the menu item at index. */
    abstract int itemAt(int index);

    @Override
    public void onItemSelected(int index) {
        // Checked first because every action needs the activity, and displayPhone reads it.
        if (helper.fragment == null || helper.fragment.getActivity() == null) {
            return;
        }
        // An action that is none of the four falls to default and does nothing.
        switch (itemAt(index)) {
        case CALL_HISTORY:
            helper.openCallLog(row.contactId, row.phone, row.uid);
            break;
        case ADD_CONTACT:
            helper.showAddPhoneDialog(displayPhone(), "", "", row.name, "", false);
            break;
        case ADD_FRIEND:
            helper.showAddFriendDialog(row.uid, row.gender, row.name);
            break;
        case COPY_PHONE:
            helper.copyLabeledText(row.name, displayPhone());
            break;
        default:
            break;
        }
    }

    /**
     * Needs helper.fragment to be non-null. It is only called after the check in onItemSelected.
     */
    String displayPhone() {
        return PhoneNumUtil.getDisplayPhone(helper.fragment.getActivity(), row.phone);
    }
}

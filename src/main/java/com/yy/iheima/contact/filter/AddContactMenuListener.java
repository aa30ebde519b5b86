package com.yy.iheima.contact.filter;

/** The menu of a friend missing from the phone book: call history, add to contacts, copy. */
final class AddContactMenuListener extends RowMenuListener {
    final String phone;

    AddContactMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row, String phone) {
        super(helper, row);
        this.phone = phone;
    }

    @Override
    int itemAt(int index) {
        // Only indexes 0 and 1 are fixed; every other index, negative ones included, copies the
        // phone.
        switch (index) {
        case 0:
            return CALL_HISTORY;
        case 1:
            return ADD_CONTACT;
        default:
            return COPY_PHONE;
        }
    }

    @Override
    String displayPhone() {
        // Shows the phone passed to the constructor, not one read from the row.
        return phone;
    }
}

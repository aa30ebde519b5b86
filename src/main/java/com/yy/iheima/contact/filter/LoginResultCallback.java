package com.yy.iheima.contact.filter;

/** The menu of an account that is not a friend: call history, add friend, copy the phone. */
final class LoginResultCallback extends RowMenuListener {

    LoginResultCallback(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        super(helper, row);
    }

    @Override
    int itemAt(int index) {
        // Only indexes 0 and 1 are fixed; every other index copies the phone.
        switch (index) {
        case 0:
            return CALL_HISTORY;
        case 1:
            return ADD_FRIEND;
        default:
            return COPY_PHONE;
        }
    }
}

package com.yy.iheima.contact.filter;

/** The menu of a phone-book number with no account: call history, copy the phone. */
final class BackgroundTouchListener extends RowMenuListener {

    BackgroundTouchListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        super(helper, row);
    }

    @Override
    int itemAt(int index) {
        // Index 0 is the call history; any other index copies the phone.
        return index == 0 ? CALL_HISTORY : COPY_PHONE;
    }
}

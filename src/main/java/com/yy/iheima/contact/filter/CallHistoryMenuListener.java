package com.yy.iheima.contact.filter;

/** The menu of a friend with no phone-book name: only the call history. */
final class CallHistoryMenuListener extends RowMenuListener {

    CallHistoryMenuListener(FilterContactHelper helper, FilterContactAdapter.ContactRow row) {
        super(helper, row);
    }

    @Override
    int itemAt(int index) {
        // Every index gives the call history.
        return CALL_HISTORY;
    }
}

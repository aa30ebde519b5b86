package com.yy.iheima.contact;

/** Moves the member list to the row found for the chosen surname. */
class ScrollToPositionRunnable implements Runnable {
    final GroupMemberActivity activity;
    final int position;

    ScrollToPositionRunnable(GroupMemberActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // position counts adapter rows, but the ListView also counts header views. For example,
        // row 5 with one header selects 6.
        activity.contactListView.getListView().setSelection(
                position + activity.contactListView.getListView().getHeaderViewsCount());
    }
}

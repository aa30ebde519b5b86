/*
 * Runnable that focuses the friend chooser's contact list and selects the row just before the
 * given position, so position 5 selects row 4.
 */
package com.yy.iheima.chat;

class SearchFocusTask implements Runnable {
    final YFriendChooseActivity activity;
    final Integer position;

    SearchFocusTask(YFriendChooseActivity activity, Integer num) {
        this.activity = activity;
        this.position = num;
    }

    @Override
    public void run() {
        this.activity.contactListView.getListView().requestFocus();
        this.activity.contactListView.getListView().setSelection(this.position.intValue() - 1);
    }
}

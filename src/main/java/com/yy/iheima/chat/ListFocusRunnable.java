package com.yy.iheima.chat;

class ListFocusRunnable implements Runnable {
    final ContactChooseActivityCommon activity;
    final Integer position;

    ListFocusRunnable(ContactChooseActivityCommon activity, Integer position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Unboxing means position must not be null. The selection is one row above it, but never
        // below 0.
        int selection = position;
        if (selection > 0) {
            selection--;
        }
        activity.contactListView.getListView().requestFocus();
        activity.contactListView.getListView().setSelection(selection);
    }
}

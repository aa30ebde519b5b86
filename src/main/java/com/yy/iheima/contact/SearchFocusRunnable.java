/*
 * Deferred step that focuses the contact list and moves its selection to the given position.
 */
package com.yy.iheima.contact;

class SearchFocusRunnable implements Runnable {
    final ContactFragment fragment;
    final Integer position;

    SearchFocusRunnable(ContactFragment contactFragment, Integer selection) {
        this.fragment = contactFragment;
        this.position = selection;
    }

    @Override
    public void run() {
        this.fragment.contactListView.getListView().requestFocus();
        // position is unboxed here, so it must not be null when run.
        this.fragment.contactListView.getListView().setSelection(this.position);
    }
}

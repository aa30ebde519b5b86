package com.yy.iheima.contact;

import com.yy.iheima.widget.listview.FloatIndexBar;

/** A surname chosen on the index bar: the list moves to the first contact with that surname. */
class ContactIndexClickListener implements FloatIndexBar.IndexClickListener {
    final ContactFragment fragment;

    ContactIndexClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(String anchor) {
        // Only the target surname is stored here. If the index bar is gone, the show is skipped.
        fragment.targetSurname = anchor;
        if (fragment.indexBar != null) {
            fragment.indexBar.scheduleShow();
        }
    }
}

package com.yy.iheima.contact;

import com.yy.iheima.widget.listview.FloatIndexBar;

/** A surname chosen on the index bar: the list moves to the first member with that surname. */
class SurnameIndexClickListener implements FloatIndexBar.IndexClickListener {
    final GroupMemberActivity activity;

    SurnameIndexClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(String anchor) {
        // Nothing scrolls here: the surname is only stored in targetSurname, and the index bar's
        // showing is scheduled again.
        activity.targetSurname = anchor;
        if (activity.indexBar != null) {
            activity.indexBar.scheduleShow();
        }
    }
}

package com.yy.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the list header closes the search keyboard; the touch goes on to the header. */
class HeaderTouchListener implements View.OnTouchListener {
    final GroupMemberChooseActivity activity;

    HeaderTouchListener(GroupMemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only on ACTION_DOWN, so the keyboard is closed once per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.contactListView != null) {
            activity.contactListView.getSearchBar().hideSoftInput();
        }
        // Not consumed, so the header still gets its own clicks.
        return false;
    }
}

/*
 * Group click listener for an expandable list. It consumes every group click by returning true, so
 * tapping a group header never toggles its expansion.
 */
package com.yy.iheima.calllog;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CallLogActivity.LoadTask owner;

    GroupClickBlocker(CallLogActivity.LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}

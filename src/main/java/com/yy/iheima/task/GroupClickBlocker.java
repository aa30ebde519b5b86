package com.yy.iheima.task;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group click listener for the task list that swallows every group tap.
 */
class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final TaskListActivity activity;
	
	GroupClickBlocker(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list skips its default expand or
		// collapse and groups stay as the activity expanded them.
		return true;
	}
}

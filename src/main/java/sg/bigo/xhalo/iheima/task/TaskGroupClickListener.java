/*
 * Group click handler that returns true for every click, which consumes it so ExpandableListView
 * does not collapse or expand the group.
 */
package sg.bigo.xhalo.iheima.task;

import android.view.View;
import android.widget.ExpandableListView;

class TaskGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TaskListActivity activity;

    TaskGroupClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}

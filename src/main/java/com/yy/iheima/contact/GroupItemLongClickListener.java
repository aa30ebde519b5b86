/*
 * Shows the options dialog for a long-pressed group row.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.AdapterView;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupActivity activity;

    GroupItemLongClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - this.activity.listView.getHeaderViewsCount();
        if (index < 0) {
            // Header rows give a negative index. Returning false leaves that long press
            // unconsumed, while a real row returns true, so the normal click does not also fire.
            return false;
        }
        this.activity.showGroupOptionsDialog(this.activity.adapter.getGroupAt(index));
        return true;
    }
}

/*
 * Asks GroupActivity to show options for the long-pressed group. Returning true consumes the
 * press, so no item click follows.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chat.GroupListAdapter;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupActivity activity;

	GroupItemLongClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		GroupListAdapter.GroupInfo group = activity.adapter.getGroup(position);
		activity.showGroupOptions(group);
		return true;
	}

}

/*
 * Click listener that calls openAddMember on the group member activity for any view clicked.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

class GroupMemberClickListener implements View.OnClickListener {
		final GroupMemberActivity activity;
		GroupMemberClickListener(GroupMemberActivity activity) {
			this.activity = activity;
		}
		@Override public void onClick(View v) {
			activity.openAddMember();
		}
	}

/*
 * Runnable that redraws the member list by calling notifyDataSetChanged on whatever adapter the
 * activity holds when it runs.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupMemberAdapterRefresher implements Runnable {
		final GroupMemberActivity activity;
		GroupMemberAdapterRefresher(GroupMemberActivity activity) {
			this.activity = activity;
		}
		@Override public void run() {
			activity.adapter.notifyDataSetChanged();
		}
	}

/*
 * Runnable that calls notifyDataSetChanged on the member grid adapter it was built with, so the
 * grid redraws.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupInfoAdapterRefresher implements Runnable {
		final GroupInfoActivity.MemberGridAdapter owner;
		GroupInfoAdapterRefresher(GroupInfoActivity.MemberGridAdapter owner) {
			this.owner = owner;
		}
		@Override public void run() {
			owner.notifyDataSetChanged();
		}
	}

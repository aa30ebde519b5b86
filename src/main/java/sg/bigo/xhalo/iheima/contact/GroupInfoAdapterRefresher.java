package sg.bigo.xhalo.iheima.contact;

/**
 * Posted to redraw the info screen's list with current data.
 */
class GroupInfoAdapterRefresher implements Runnable {
		final GroupInfoActivity.Adapter owner;
		GroupInfoAdapterRefresher(GroupInfoActivity.Adapter owner) {
			this.owner = owner;
		}
		@Override public void run() {
			owner.activity.adapter.notifyDataSetChanged();
		}
	}

package sg.bigo.xhalo.iheima.contact;

import android.view.View;

/**
 * Starts a member reload and shows the progress bar if it is not already visible.
 */
class ShowGroupMemberLoadingRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	ShowGroupMemberLoadingRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		activity.reloadMembers();
		if (((GroupMemberActivity)activity).progressBar.getVisibility() != View.VISIBLE) {
			((GroupMemberActivity)activity).progressBar.setVisibility(View.VISIBLE);
		}
	}
}

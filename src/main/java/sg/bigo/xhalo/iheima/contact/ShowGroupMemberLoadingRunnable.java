package sg.bigo.xhalo.iheima.contact;

import android.view.View;

/**
 * Shows the progress bar, if it is not already visible, while the members are read.
 */
class ShowGroupMemberLoadingRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	ShowGroupMemberLoadingRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		if (activity.progressBar.getVisibility() != View.VISIBLE) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}

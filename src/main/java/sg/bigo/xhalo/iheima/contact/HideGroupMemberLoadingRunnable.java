/*
 * Runnable that hides the group member activity's progress bar with GONE, so it takes no layout
 * space.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

class HideGroupMemberLoadingRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	HideGroupMemberLoadingRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		activity.progressBar.setVisibility(View.GONE);
	}
}

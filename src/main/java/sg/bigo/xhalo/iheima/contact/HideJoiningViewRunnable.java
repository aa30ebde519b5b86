/*
 * Runnable that sets the group info activity's loading view to GONE when run.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

class HideJoiningViewRunnable implements Runnable {
		final GroupInfoActivity activity;
		HideJoiningViewRunnable(GroupInfoActivity activity) {
			this.activity = activity;
		}
		@Override public void run() {
			activity.loadingView.setVisibility(View.GONE);
		}
	}

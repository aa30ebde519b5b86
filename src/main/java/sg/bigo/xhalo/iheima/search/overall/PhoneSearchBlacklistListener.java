/*
 * Closes the already-added or blacklisted alert shown by PhoneSearchTask, through the owning
 * coordinator's activity.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class PhoneSearchBlacklistListener implements View.OnClickListener {
	final PhoneSearchTask task;
	
	PhoneSearchBlacklistListener(PhoneSearchTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) task.owner.activity).hideCommonAlert();
	}
}

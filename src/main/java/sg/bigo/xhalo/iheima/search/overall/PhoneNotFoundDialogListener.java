/*
 * Closes the phone-not-found alert through the activity of the task's owning coordinator; the
 * click does nothing else.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * The dismiss listener of {@link PhoneSearchTask}.
 */
class PhoneNotFoundDialogListener implements View.OnClickListener {
	final PhoneSearchTask task;
	
	PhoneNotFoundDialogListener(PhoneSearchTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) task.owner.activity).hideCommonAlert();
	}
}

/*
 * Runnable that hides the contact chooser's progress indicator and then shows a long failure
 * toast.
 */
package sg.bigo.xhalo.iheima.chat;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class ContactChooseErrorTask implements Runnable {
	final ContactChooseActivity activity;

	ContactChooseErrorTask(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgress();
		Toast.makeText(activity, R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
	}
}

/*
 * Posted to the UI thread by AddBuddyCallback.onFailure; it closes the progress dialog, then
 * toasts the failure.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class FailedToastRunnable implements Runnable {
	final AddBuddyCallback holder;

	FailedToastRunnable(AddBuddyCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressDialog.dismiss();
		Toast.makeText(
				holder.activity,
				R.string.xhalo_sending_request_failed,
				Toast.LENGTH_SHORT).show();
	}
}

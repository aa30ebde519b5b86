/*
 * Posted to the UI thread by AddBuddyCallback.onSuccess; it closes the progress dialog, then
 * toasts that the request was sent.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class SentToastRunnable implements Runnable {
	final AddBuddyCallback holder;

	SentToastRunnable(AddBuddyCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressDialog.dismiss();
		Toast.makeText(holder.activity,
				R.string.xhalo_request_already_send,
				Toast.LENGTH_SHORT).show();
	}
}

/*
 * Receives the service's answer to an add-buddy request and passes the visible work to the
 * activity's UI thread. On success it schedules the delayed callback and posts the "sent" toast.
 * On failure it posts the "failed" toast. Both toast runnables close the progress dialog before
 * showing their text.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

final class AddBuddyCallback implements ServiceCallback {
	final Activity activity;

	final DelayedCallback callback;

	final ProgressDialog progressDialog;
	
	final int uid;

	AddBuddyCallback(Activity activity,
			DelayedCallback callback, ProgressDialog progressDialog, int uid) {
		this.activity = activity;
		this.callback = callback;
		this.progressDialog = progressDialog;
		this.uid = uid;
	}

	@Override
	public void onSuccess() throws RemoteException  {
		// Both outcomes are skipped entirely for a finishing activity, so that activity gets no
		// toast and no delayed callback.
		if (!activity.isFinishing()) {
			CallLogDialogHelper.postDelayedCallback(callback);
			activity.runOnUiThread(new SentToastRunnable(this));
		}
		new Property().putString("uid", String.valueOf(uid & 0xFFFFFFFFL));
	}

	@Override
	public void onFailure(int reason) throws RemoteException {
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new FailedToastRunnable(this));
		}
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

}

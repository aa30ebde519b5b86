/*
 * Receives the result of a friend request from the service. On success it schedules the delayed
 * callback, shows the sent toast on the UI thread and reports a usage event with the uid. On
 * failure it shows the failed toast. Both toasts also close the progress dialog, so UI work goes
 * through runOnUiThread.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;

final class FriendRequestCallback implements ServiceCallback3 {
    final Activity activity;
    final CallLogDialogHelper.DelayedCallback callback;
    final ProgressDialog progressDialog;
    final int uid;

    FriendRequestCallback(Activity activity, CallLogDialogHelper.DelayedCallback callback, ProgressDialog progressDialog, int uid) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.progressDialog = progressDialog;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // For a finishing activity no toast runs, so the progress dialog is not closed by this
        // callback.
        if (!this.activity.isFinishing()) {
            CallLogDialogHelper.runCallbackDelayed(this.callback);
            this.activity.runOnUiThread(new RequestSentToast(this));
        }

        // The event is reported even when the activity is finishing. Example: uid -1 is reported
        // as 4294967295.
        Property props = new Property();
        // the uid is reported as an unsigned 32-bit value
        props.putString("uid", String.valueOf(((long) this.uid) & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, props);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // The reason code is ignored, so every failure shows the same toast.
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new RequestFailedToast(this));
        }
    }
}

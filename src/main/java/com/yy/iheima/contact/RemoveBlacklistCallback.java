package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The outcome of taking the contact off the blacklist: the page shows the new state. */
class RemoveBlacklistCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;

    RemoveBlacklistCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The result is applied on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // The new state comes from reloading the contact, not from a flag set here.
                activity.contactModel.refreshContact();
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // On failure the blacklist state shown is left untouched.
                Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

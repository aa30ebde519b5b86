package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of hiding the own phone number from the contact (or showing it again): once the
 * server agrees, the switch takes the new value.
 */
class PrivacyCallback implements ServiceCallback3 {
    final AuthManagerActivity activity;
    final int value;

    PrivacyCallback(AuthManagerActivity activity, int value) {
        this.activity = activity;
        // value is what the switch takes once the server agrees.
        this.value = value;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Service callbacks may arrive off the UI thread, so the views are touched through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // The switch changes only here. On failure it keeps its old value and only a toast
                // is shown.
                activity.setPhoneCheck(value);
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

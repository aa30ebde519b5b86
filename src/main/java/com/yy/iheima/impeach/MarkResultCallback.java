/*
 * Receives the outcome of the report sent by the mark screen. Success logs an analytics event and
 * shows a success toast; failure shows a failure toast whatever the result code.
 */
package com.yy.iheima.impeach;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class MarkResultCallback implements ServiceCallback3 {
    final MarkTelephoneActivity activity;

    MarkResultCallback(MarkTelephoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "MarkPhoneNumCommitSuc", "yymeet");
        Toast.makeText(activity, R.string.mark_telephone_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int res) throws RemoteException {
        Toast.makeText(activity, R.string.mark_telephone_failed, Toast.LENGTH_SHORT).show();
    }
}

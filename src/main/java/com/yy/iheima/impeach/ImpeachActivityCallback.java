/*
 * Receives the service's answer to a report sent from the report activity and shows a short
 * success or failure toast, using the activity as the context. The failure code is not used.
 */
package com.yy.iheima.impeach;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class ImpeachActivityCallback implements ServiceCallback3{
    final ImpeachActivity activity;
    
    ImpeachActivityCallback(ImpeachActivity activity){
        this.activity=activity;
    }

    @Override
    public IBinder asBinder() {
        // Returning null means this callback supplies no binder of its own.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(activity, R.string.impeach_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        Toast.makeText(activity, R.string.impeach_failed, Toast.LENGTH_SHORT).show();
    }

}

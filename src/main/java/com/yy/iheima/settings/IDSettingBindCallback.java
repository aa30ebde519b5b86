/*
 * Receives the service result of binding an ID and forwards it to the UI thread as a success or
 * failure task; the requested ID is kept here for the success path to read.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class IDSettingBindCallback implements ServiceCallback3 {
    final String bindId;
    final IDSettingActivity activity;


    IDSettingBindCallback(IDSettingActivity activity, String bindId) {
        this.activity = activity;
        this.bindId = bindId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        // runOnUiThread moves the work onto the main thread, where the task touches the activity's
        // views.
        activity.runOnUiThread(new IDSettingBindSuccessTask(this));
    }

    @Override
    public void onUpdateFailed(int code) throws RemoteException {
        activity.runOnUiThread(new IDSettingBindFailTask(this, code));
    }

}

/*
 * Receives the auth token result from OutletsApi.getAuthToken and reposts it to the web page
 * activity's UI thread as a TokenSuccessRunnable or a TokenErrorRunnable, which report it to the
 * page's script.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.AuthTokenCallback;

class RequestTokenCallback implements AuthTokenCallback {

    final RequestTokenTask parentTask;

    RequestTokenCallback(RequestTokenTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(int ver) throws RemoteException {
        // runOnUiThread is used because the WebView these runnables reach must be touched on the
        // UI thread; ver is not passed on.
        parentTask.openApp.activity.runOnUiThread(new TokenSuccessRunnable(this));

    }

    @Override
    public void onError(int errCode, String errMsg, int iRetryCount)
            throws RemoteException {
        parentTask.openApp.activity.runOnUiThread(new TokenErrorRunnable(this, errCode, errMsg));

    }
}

/*
 * Result callback for subscribing a PptPlayFragment to a control. Errors are only logged under the
 * fragment's tag and success does nothing, so the fragment is told neither way.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class SubscribeCtrlCallback implements ServiceCallback3 {
    final PptPlayFragment fragment;

    SubscribeCtrlCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
        BaseLogger.error(PptPlayFragment.TAG, "subscribeCtrl fail:" + error);
    }

    @Override
    public void onSuccess() throws RemoteException {
    }
}

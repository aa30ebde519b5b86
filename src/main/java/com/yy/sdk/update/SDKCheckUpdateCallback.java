/*
 * Binder callback that forwards an update result to a wrapped listener through CallbackPoster,
 * then drops its reference to that listener. Any later call therefore passes null to the poster
 * instead of the listener.
 */
package com.yy.sdk.update;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;

public class SDKCheckUpdateCallback extends ISDKCheckUpdateListener.SDKCheckUpdateListenerStub {
    private ISDKCheckUpdateListener listener;

    public SDKCheckUpdateCallback(ISDKCheckUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateInfo(int resultCode, int version, SDKUpdateLibInfo[] libs) throws RemoteException {
        CallbackPoster.postUpdatesC(this.listener, resultCode, version, libs);
        this.listener = null;
    }

    @Override
    public void onCheckUpdateResult(int resultCode) throws RemoteException {
        CallbackPoster.postCodeCc(this.listener, resultCode);
        this.listener = null;
    }
}

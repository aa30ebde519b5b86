/*
 * Runnable that, when run, passes two ints and a SDKUpdateLibInfo array to
 * ISDKCheckUpdateListener.onUpdateInfo; a RemoteException from the listener is printed and
 * swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.update.ISDKCheckUpdateListener;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;

final class SdkUpdateInfosTask implements Runnable {
    final ISDKCheckUpdateListener target;
    final int first;
    final int second;
    final SDKUpdateLibInfo[] infos;

    SdkUpdateInfosTask(ISDKCheckUpdateListener listener, int first, int second, SDKUpdateLibInfo[] infos) {
        this.target = listener;
        this.first = first;
        this.second = second;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            // The argument order is first, second, infos, matching the constructor's parameter
            // order.
            this.target.onUpdateInfo(this.first, this.second, this.infos);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

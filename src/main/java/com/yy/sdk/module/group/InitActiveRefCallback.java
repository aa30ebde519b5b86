/*
 * Service callback for initActiveRef. On success, the returned status becomes the controller's
 * media status. On failure, the status is only logged and the controller is left unchanged.
 */
package com.yy.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.SdkLog;

class InitActiveRefCallback implements ServiceCallback {
    final GroupController controller;

    InitActiveRefCallback(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(int status) throws RemoteException {
        SdkLog.i("lorlator-group", "initActiveRef success " + status);
        // Any status counted as success is passed through unfiltered.
        this.controller.setMediaStatus(status);
    }

    @Override
    public void onFailure(int status) throws RemoteException {
        SdkLog.w("lorlator-group", "initActiveRef fail " + status);
    }
}

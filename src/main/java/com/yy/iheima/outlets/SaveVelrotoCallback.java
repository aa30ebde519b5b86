/*
 * Local ServiceCallback3 for a save tied to one phone number. Its methods only log: a failure is
 * logged at error level with the reason code, and a success at debug level.
 */
package com.yy.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

final class SaveVelrotoCallback implements ServiceCallback3 {

    final long phone;

    SaveVelrotoCallback(long phone) {
        this.phone = phone;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        BaseLogger.error(OutletsApi.TAG, "saveVelrotoData failed, phone = " + phone + " reason = " + code);
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.debug(OutletsApi.TAG, "saveVelrotoData succeeds, phone = " + phone);
    }
}

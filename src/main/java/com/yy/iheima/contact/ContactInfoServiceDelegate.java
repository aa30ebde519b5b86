/*
 * Forwards service results to an optional caller callback. The failure reason is passed on
 * unchanged.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class ContactInfoServiceDelegate implements ServiceCallback3 {
    final ContactInfoModel model;
    final ServiceCallback3 callback;

    ContactInfoServiceDelegate(ContactInfoModel contactInfoModel, ServiceCallback3 serviceCallback3) {
        this.model = contactInfoModel;
        this.callback = serviceCallback3;
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        // A null callback turns both results into no-ops, so callers may pass null when they do
        // not need the outcome.
        if (this.callback != null) {
            this.callback.onOpFailed(reason);
        }
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        if (this.callback != null) {
            this.callback.onOpSuccess();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Binder callback for a contact deletion that reports to a wrapped ServiceCallback3 through
 * CallbackPoster. On success it first refreshes the ContactPool entry for the stored code, then
 * notifies with true and 0.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.service.ServiceCallback3;

final class ContactDeleteCallback extends ServiceCallback3.Stub {

    final int code;
    final ServiceCallback3 callback;

    ContactDeleteCallback(int code, ServiceCallback3 callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        ContactPool.getInstance().refreshUser(code);
        CallbackPoster.postNotify(callback, true, 0);
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        // The parameter shadows the field named code, so the service's failure reason is
        // forwarded, not the stored code.
        CallbackPoster.postNotify(callback, false, code);
    }
}

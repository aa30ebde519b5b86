/*
 * Splits the import outcome by path. A completed import sends its boolean flag through
 * postContactsUpdateFlag, and a failure sends its error code through postContactsUpdateCode, both
 * to the same wrapped listener.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.buddy.AppUpdateContactsListener;

/**
 * Binder stub that forwards the contact-import results to the wrapped listener through CallbackPoster.
 */
final class ContactsImportCallback extends AppUpdateContactsListener.Stub {
    final AppUpdateContactsListener manager;

    ContactsImportCallback(AppUpdateContactsListener manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean ok) throws RemoteException {
        CallbackPoster.postContactsUpdateFlag(manager, ok);
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        CallbackPoster.postContactsUpdateCode(manager, code);
    }
}

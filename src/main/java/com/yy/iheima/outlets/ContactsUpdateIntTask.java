/*
 * Passes one int to AppUpdateContactsListener.onContactsUpdated when run, the same listener type
 * whose onUpdateDone ContactsUpdateBoolTask calls.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ContactsUpdateIntTask implements Runnable {

    final com.yy.sdk.module.buddy.AppUpdateContactsListener target;
    final int index;

    ContactsUpdateIntTask(com.yy.sdk.module.buddy.AppUpdateContactsListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown.
            this.target.onContactsUpdated(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

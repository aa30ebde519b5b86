/*
 * Defers an AppUpdateContactsListener.onUpdateDone call with the boolean captured at construction
 * until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ContactsUpdateBoolTask implements Runnable {

    final com.yy.sdk.module.buddy.AppUpdateContactsListener target;
    final boolean enabled;

    ContactsUpdateBoolTask(com.yy.sdk.module.buddy.AppUpdateContactsListener target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from the listener is printed and swallowed, so run never throws
            // it.
            this.target.onUpdateDone(this.enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

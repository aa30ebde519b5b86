/*
 * Runnable that holds an int and, when run, passes it to the GroupListener's onFailed; a
 * RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.GroupListener;

final class ServiceIndexTask implements Runnable {
    final GroupListener target;
    final int index;

    ServiceIndexTask(GroupListener listener, int index) {
        this.target = listener;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.index);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

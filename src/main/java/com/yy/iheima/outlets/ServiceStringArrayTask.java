/*
 * Runnable that holds a String array and, when run, delivers it to the GroupListener's onSuccess;
 * a RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.GroupListener;

final class ServiceStringArrayTask implements Runnable {
    final GroupListener target;
    final String[] values;

    ServiceStringArrayTask(GroupListener listener, String[] values) {
        this.target = listener;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.values);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

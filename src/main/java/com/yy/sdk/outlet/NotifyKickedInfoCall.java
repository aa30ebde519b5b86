/*
 * Holds a NotifyKickedInfo and, when run, passes it to onGroupKicked on the dispatcher's service.
 * A RemoteException is printed and swallowed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.NotifyKickedInfo;

class NotifyKickedInfoCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final NotifyKickedInfo info;

    NotifyKickedInfoCall(GroupCallbackDispatcher outlet, NotifyKickedInfo info) {
        this.outlet = outlet;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupKicked(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

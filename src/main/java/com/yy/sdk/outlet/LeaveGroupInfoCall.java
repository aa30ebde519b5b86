/*
 * Holds a LeaveGroupInfo and, when run, passes it to onGroupLeft on the dispatcher's service. A
 * RemoteException is printed and not rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.LeaveGroupInfo;

class LeaveGroupInfoCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final LeaveGroupInfo info;

    LeaveGroupInfoCall(GroupCallbackDispatcher outlet, LeaveGroupInfo info) {
        this.outlet = outlet;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupLeft(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

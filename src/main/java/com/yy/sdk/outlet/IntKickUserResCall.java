/*
 * Holds an int and a KickUserResInfo, and when run, passes both to onGroupKickResult on the
 * dispatcher's service, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.KickUserResInfo;

class IntKickUserResCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final KickUserResInfo info;

    IntKickUserResCall(GroupCallbackDispatcher outlet, int intArg, KickUserResInfo info) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupKickResult(intArg, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Replays one onGroupVisibilityChanged event on the handler: the constructor keeps flag, zRet and
 * uid, and run passes them unchanged to owner.service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BoolIntLongTask implements Runnable {
    final boolean flag;
    final int zRet;
    final long uid;

    final GroupCallbackDispatcher owner;

    BoolIntLongTask(GroupCallbackDispatcher owner, boolean flag, int zRet, long uid) {
        this.owner = owner;
        this.flag = flag;
        this.zRet = zRet;
        this.uid = uid;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupVisibilityChanged(flag, zRet, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runnable that holds a NeighborInfo array and, when run, delivers it to the
 * FindNeighborListener's onNeighborsFound; a RemoteException from the listener is printed and
 * swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.buddy.FindNeighborListener;
import com.yy.sdk.protocol.friend.NeighborInfo;

final class NeighborsTask implements Runnable {
    final FindNeighborListener target;
    final NeighborInfo[] infos;

    NeighborsTask(FindNeighborListener listener, NeighborInfo[] infos) {
        this.target = listener;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            this.target.onNeighborsFound(this.infos);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

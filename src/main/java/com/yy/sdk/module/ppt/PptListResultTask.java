/*
 * Delivers a room's stored PPT records to the wrapped listener's onPptListChanged on the main
 * thread. PptListCallbackWrapper posts it with the roomId and array it received, and listener
 * RemoteExceptions are only printed.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

class PptListResultTask implements Runnable {
    final PptListCallbackWrapper owner;
    final StorePptListListener listener;
    final StorePptInfo[] infos;
    final long roomId;

    PptListResultTask(PptListCallbackWrapper owner, StorePptListListener listener, long roomId, StorePptInfo[] infos) {
        this.owner = owner;
        this.listener = listener;
        this.roomId = roomId;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            this.listener.onPptListChanged(this.roomId, this.infos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

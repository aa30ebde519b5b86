/*
 * Runs once a request's timeout has elapsed, and fails that request if it is still pending.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class RequestTimeoutRunnable implements Runnable {
    final RandomRoomManager manager;
    final int seqId;
    final String requestName;

    RequestTimeoutRunnable(RandomRoomManager randomRoomManager, int seqId, String requestName) {
        this.manager = randomRoomManager;
        this.seqId = seqId;
        this.requestName = requestName;
    }

    @Override
    public void run() {
        RandomRoomManager.RequestEntry entry;
        synchronized (this.manager.pendingRequests) {
            // Removing the entry under the map's lock settles the race with the response handlers;
            // a null entry means the response came first, so nothing is reported.
            entry = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (entry != null) {
            BaseLogger.warn(RandomRoomManager.TAG, " " + this.requestName + " timeout seqId:" + this.seqId);
            try {
                if (entry.callback != null) {
                    // Code 13 goes to the stored adapter, which maps it onto the listener's error
                    // method.
                    entry.callback.onFailed(13);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

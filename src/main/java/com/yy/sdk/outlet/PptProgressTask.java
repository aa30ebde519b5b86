/*
 * Runnable that replays one PPT status update on the wrapped PptStatusListener once
 * PptListenerAdapter's post reaches the main looper. The update carries the session, owner,
 * status, last page and length. The values are captured when the task is built, so each update is
 * delivered as received even if later ones follow quickly.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class PptProgressTask implements Runnable {
    final long sessionId;
    final long ownerId;
    final int status;
    final int lastPage;
    final int length;
    final PptListenerAdapter adapter;

    PptProgressTask(PptListenerAdapter pptListenerAdapter, long sessionId, long ownerId, int status, int lastPage, int length) {
        this.adapter = pptListenerAdapter;
        this.sessionId = sessionId;
        this.ownerId = ownerId;
        this.status = status;
        this.lastPage = lastPage;
        this.length = length;
    }

    @Override
    public void run() {
        try {
            this.adapter.listener.onStatus(this.sessionId, this.ownerId, this.status, this.lastPage, this.length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

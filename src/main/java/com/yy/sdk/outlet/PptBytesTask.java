/*
 * Runnable that delivers one PPT data notification (id, session, extra and bytes) to the listener
 * held by its PptBytesAdapter when the main handler runs it. The array reference is stored as is,
 * so later writes to that array are seen when the task runs. A RemoteException is only printed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class PptBytesTask implements Runnable {
    final int notifyId;
    final long sessionId;
    final int extra;
    final byte[] result;
    final PptBytesAdapter adapter;

    PptBytesTask(PptBytesAdapter pptBytesAdapter, int notifyId, long sessionId, int extra, byte[] result) {
        this.adapter = pptBytesAdapter;
        this.notifyId = notifyId;
        this.sessionId = sessionId;
        this.extra = extra;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            this.adapter.listener.onPptNotify(this.notifyId, this.sessionId, this.extra, this.result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

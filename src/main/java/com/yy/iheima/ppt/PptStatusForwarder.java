/*
 * Remote status callback that PptManager installs for one ctrlId. It forwards each event to
 * whichever listener is in PptManager.statusListeners at that moment, so replacing or clearing
 * that map changes delivery without registering again.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.ppt.PptStatusListener;

class PptStatusForwarder implements PptStatusListener {
    final long ctrlId;
    final PptManager manager;

    PptStatusForwarder(PptManager manager, long ctrlId) {
        this.manager = manager;
        this.ctrlId = ctrlId;
    }

    @Override
    public void onStatus(long roomId, long ctrlId, int uc, int status, int necessary) throws RemoteException {
        // onStatus looks up the ctrlId carried by the event, while onResult uses the ctrlId this
        // forwarder was built with.
        PptStatusListener listener = this.manager.statusListeners.get(ctrlId);
        if (listener != null) {
            listener.onStatus(roomId, ctrlId, uc, status, necessary);
        }
    }

    @Override
    public void onResult(int status) throws RemoteException {
        PptStatusListener listener = this.manager.statusListeners.get(this.ctrlId);
        if (listener != null) {
            listener.onResult(status);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

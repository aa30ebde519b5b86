/*
 * A single listener, registered with the service for PPT byte notifications, that hands each
 * notification to a listener looked up in PptManager's dataListeners map.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.ppt.PptNotifyListener;

class PptDataForwarder implements PptNotifyListener {
    final PptManager manager;

    PptDataForwarder(PptManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPptNotify(int type, long size, int position, byte[] data) throws RemoteException {
        PptNotifyListener listener = this.manager.dataListeners.get(size);
        // A notification with no matching listener is dropped.
        if (listener != null) {
            listener.onPptNotify(type, size, position, data);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

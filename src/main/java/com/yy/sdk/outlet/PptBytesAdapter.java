/*
 * Binder stub for PPT data notifications. Each onPptNotify is re-posted to PptRemoteHelper's
 * main-looper handler as a PptBytesTask, which then calls the wrapped listener with the same
 * values.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.ppt.PptNotifyListener;

final class PptBytesAdapter extends PptNotifyListener.Stub {
    final PptNotifyListener listener;

    PptBytesAdapter(PptNotifyListener pptNotifyListener) {
        this.listener = pptNotifyListener;
    }

    @Override
    public void onPptNotify(int notifyId, long sessionId, int extra, byte[] result) throws RemoteException {
        PptRemoteHelper.mainHandler.post(new PptBytesTask(this, notifyId, sessionId, extra, result));
    }
}

/*
 * Binder stub for PPT status callbacks. onStatus and onResult each post a PptProgressTask or a
 * PptIntTask to PptRemoteHelper's main handler and return at once. The wrapped listener is
 * therefore called on the main thread, in the order the posts were made.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.ppt.PptStatusListener;

final class PptListenerAdapter extends PptStatusListener.Stub {
    final PptStatusListener listener;

    PptListenerAdapter(PptStatusListener pptStatusListener) {
        this.listener = pptStatusListener;
    }

    @Override
    public void onStatus(long sessionId, long ownerId, int status, int lastPage, int length) throws RemoteException {
        PptRemoteHelper.mainHandler.post(new PptProgressTask(this, sessionId, ownerId, status, lastPage, length));
    }

    @Override
    public void onResult(int optype) throws RemoteException {
        PptRemoteHelper.mainHandler.post(new PptIntTask(this, optype));
    }
}

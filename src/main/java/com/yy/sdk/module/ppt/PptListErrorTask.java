/*
 * Delivers an error code to the wrapped listener's onPptCount on the main thread, posted by
 * PptListCallbackWrapper. A RemoteException from the listener is printed and swallowed.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

class PptListErrorTask implements Runnable {
    final PptListCallbackWrapper owner;
    final int errorCode;
    final StorePptListListener listener;

    PptListErrorTask(PptListCallbackWrapper owner, StorePptListListener listener, int errorCode) {
        this.owner = owner;
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            this.listener.onPptCount(this.errorCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

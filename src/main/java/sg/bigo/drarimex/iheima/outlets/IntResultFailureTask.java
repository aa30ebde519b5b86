/*
 * Captures a listener and an error code now, and delivers them later on whichever thread runs the
 * task.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;

/**
 * Failure counterpart of IntResultSuccessTask: passes errCode to IIntResultListener.onFailure,
 * printing any RemoteException.
 */
final class IntResultFailureTask implements Runnable {
    private IIntResultListener cb;
    private int errCode;

    IntResultFailureTask(IIntResultListener cb, int errCode) {
        this.cb = cb;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        try {
            cb.onFailure(errCode);
        } catch (RemoteException e) {
            // Only RemoteException is caught; other exceptions from onFailure propagate out of
            // run().
            e.printStackTrace();
        }
    }
}

/*
 * Captures a listener and a result id at construction, and hands them over only when the task is
 * run.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;

/**
 * Success counterpart of IntResultFailureTask: hands resId to IIntResultListener.onSuccess,
 * printing any RemoteException.
 */
final class IntResultSuccessTask implements Runnable {
    private IIntResultListener cb;
    private int resId;

    IntResultSuccessTask(IIntResultListener cb, int resId) {
        this.cb = cb;
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            cb.onSuccess(resId);
        } catch (RemoteException e) {
            // Other exception types thrown by onSuccess are not caught here.
            e.printStackTrace();
        }
    }
}

/*
 * Runnable that delivers one stored coordinate error code to a listener when run; a
 * RemoteException from the listener is printed rather than thrown.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.CoordinateListener;

final class CoordinateErrorNotifier implements Runnable {
    final int value;
    final CoordinateListener callback;

    CoordinateErrorNotifier(CoordinateListener cb, int err) {
        callback = cb;
        value = err;
    }

    @Override
    public void run() {
        try {
            callback.onCoordinateError(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

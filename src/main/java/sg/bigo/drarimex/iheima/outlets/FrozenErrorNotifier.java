/*
 * Runnable that passes a stored frozen error code to a FrozenInfoCallback when run, printing any
 * RemoteException instead of throwing it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;

final class FrozenErrorNotifier implements Runnable {
    final FrozenInfoCallback callback;
    final int value;

    FrozenErrorNotifier(FrozenInfoCallback cb, int value) {
        callback = cb;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // A null callback makes run throw NullPointerException, since only RemoteException is
            // caught.
            callback.onFrozenError(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

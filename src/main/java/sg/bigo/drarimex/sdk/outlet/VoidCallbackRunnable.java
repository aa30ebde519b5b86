/*
 * Signals success to the ResultWithResInfoListener kept by a ServiceCallbackStub when that
 * listener is non-null; a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class VoidCallbackRunnable implements Runnable {
    final ServiceCallbackStub owner;

    VoidCallbackRunnable(ServiceCallbackStub owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

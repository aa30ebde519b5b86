/*
 * Passes an error code and message to the ResultWithResInfoListener kept by a ServiceCallbackStub,
 * skipping the call if that listener is null and printing any RemoteException instead of
 * rethrowing it.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class ServiceIntStrRunnable implements Runnable {
    final int code;
    final ServiceCallbackStub owner;
    final String text;

    ServiceIntStrRunnable(ServiceCallbackStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

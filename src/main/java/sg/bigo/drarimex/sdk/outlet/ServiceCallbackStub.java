/*
 * Wraps a ResultWithResInfoListener so onSuccess and onError are re-posted to
 * OutletCalls.mainHandler and reach the wrapped listener on the main thread via
 * VoidCallbackRunnable or ServiceIntStrRunnable.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;

final class ServiceCallbackStub extends ResultWithResInfoListener.Stub {
    final ResultWithResInfoListener owner;

    ServiceCallbackStub(ResultWithResInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() throws RemoteException {
        OutletCalls.mainHandler.post(new VoidCallbackRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        OutletCalls.mainHandler.post(new ServiceIntStrRunnable(this, code, message));
    }
}

/*
 * Tells the shield list screen when a service shield operation succeeds by calling
 * onShieldOperationSuccess; failure codes are ignored and asBinder returns null.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ShieldListServiceCallback implements ServiceCallback {

    final ShieldListActivity activity;

    ShieldListServiceCallback(ShieldListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.onShieldOperationSuccess();
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Ends a linkd logout on the service's linkdManager whichever way the operation turns out, logging
 * success at info level and failure at error level.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class LogoutCallback implements ServiceCallback {
    final YYService service;

    LogoutCallback(YYService service) {
        this.service = service;
    }

    public void onSuccess() throws RemoteException {
        AppLog.info("mark", "[YYService] linkd logout onOpSuccess");
        this.service.linkdManager.finishLogout();
    }

    public void onFailure(int reason) throws RemoteException {
        AppLog.error("mark", "[YYService] linkd logout onOpFailed");
        this.service.linkdManager.finishLogout();
    }

    public IBinder asBinder() {
        // No Binder backs this callback, so asBinder has none to return.
        return null;
    }
}

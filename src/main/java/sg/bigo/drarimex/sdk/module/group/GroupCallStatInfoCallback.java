/*
 * Receives the integer result of the sendGroupCallStaticInfo request: a success code is logged and
 * passed on to the controller's status dispatch, while a failure code is only logged.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class GroupCallStatInfoCallback implements IIntResultListener {
    final GroupController controller;

    GroupCallStatInfoCallback(GroupController controller) {
        this.controller = controller;
    }

    @Override // sg.bigo.drarimex.sdk.service.IIntResultListener
    public void onFailure(int result) throws RemoteException {
        AppLog.w("lorlator-group-xhalo", "sendGroupCallStaticInfo fail " + result);
    }

    @Override // sg.bigo.drarimex.sdk.service.IIntResultListener
    public void onSuccess(int result) throws RemoteException {
        AppLog.i("lorlator-group-xhalo", "sendGroupCallStaticInfo success " + result);
        // Only success results reach dispatchStatusChange, and the controller given to the
        // constructor gets the result code unchanged.
        this.controller.dispatchStatusChange(result);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return null;
    }
}

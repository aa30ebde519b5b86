package sg.bigo.drarimex.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Result callback for the initActiveRef request: a success code goes to the controller's status
 * listeners, and a failure is only logged.
 */
class InitActiveRefCallback implements IIntResultListener {
    final GroupController controller;

    InitActiveRefCallback(GroupController controller) {
        this.controller = controller;
    }

    @Override // sg.bigo.drarimex.sdk.service.IIntResultListener
    public void onSuccess(int result) throws RemoteException {
        AppLog.i("lorlator-group-xhalo", "initActiveRef success " + result);
        this.controller.dispatchStatusChange(result);
    }

    @Override // sg.bigo.drarimex.sdk.service.IIntResultListener
    public void onFailure(int result) throws RemoteException {
        AppLog.w("lorlator-group-xhalo", "initActiveRef fail " + result);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        // Returns null: the callback is not exposed as a binder.
        return null;
    }
}

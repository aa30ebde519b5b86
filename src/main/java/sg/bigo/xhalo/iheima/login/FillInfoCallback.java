/*
 * Completion callback for a service operation on the name-and-avatar screen. Both outcomes log and
 * then finish to the main screen, so a failure still leads there. Only success clears
 * notifications first.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class FillInfoCallback implements ServiceCallback {
    final FillNameAndAvatorActivity activity;

    FillInfoCallback(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int err_code) throws RemoteException {
        LevelLogUtil.info("xhalo-app", "hideProgressGoToMainUI onOpFailed.");
        activity.finishToMain();
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info("xhalo-app", "hideProgressGoToMainUI onOpSuccess.");

        activity.clearNotifications();
        activity.finishToMain();
    }
}

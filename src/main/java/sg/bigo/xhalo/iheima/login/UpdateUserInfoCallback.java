/*
 * Result callback for updating the user's basic info from the user-info screen. It only logs,
 * success at info level and failure at error level with the code, and changes no state, so a
 * failed update does not alter the screen's flow.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class UpdateUserInfoCallback implements ServiceCallback {
    final EnterUserInfoActivity activity;

    UpdateUserInfoCallback(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(EnterUserInfoActivity.TAG, "updateUserBasicInfo success!");
    }

    @Override
    public void onFailure(int err_code) throws RemoteException {
        LevelLogUtil.error(EnterUserInfoActivity.TAG, "updateUserBasicInfo failed, error:" + err_code);
    }
}

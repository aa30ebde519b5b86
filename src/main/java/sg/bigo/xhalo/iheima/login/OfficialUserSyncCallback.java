/*
 * Handles the result of fetching the official user before login on the user-info screen. Success
 * syncs official messages and enters the main tabs. Failure retries login while uploadAttempts is
 * below 2, and after that syncs and enters the main tabs anyway.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class OfficialUserSyncCallback implements ServiceCallback {
    final EnterUserInfoActivity activity;

    OfficialUserSyncCallback(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int err_code) throws RemoteException {
        LevelLogUtil.info("xhalo-app", "fetchOfficialUserToSyncMsgThenLogin onOpFailed.");
        if (activity.uploadAttempts < 2) {
            activity.loginAfterSync();
        } else {
            activity.syncOfficialMessages();
            activity.enterMainTabs();
        }
        // The counter rises after the check. If it starts at 0, failures at 0 and 1 retry and the
        // failure at 2 proceeds to the main tabs.
        activity.uploadAttempts++;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info("xhalo-app", "fetchOfficialUserToSyncMsgThenLogin onOpSuccess.");
        activity.syncOfficialMessages();

        activity.enterMainTabs();
    }
}

package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails the pending phone binding update with code 13 when no answer comes in time.
 */
class VipJoinCallback implements Runnable {
    final UserInfoManager manager;

    VipJoinCallback(UserInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Nothing to fail when no update is pending or its answer already cleared the callback.
        if (manager.telephoneCallback == null) {
            return;
        }
        AppLog.w("lorlator-app-xhalo", "phone binding update timeout");
        try {
            manager.telephoneCallback.onFailed(13, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared after the catch, so a second run of this task finds nothing and fails nothing
        // again.
        manager.telephoneCallback = null;
    }
}

package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails the pending phone binding query with code 13 when no answer comes in time.
 */
class PptListCallback implements Runnable {
    final UserInfoManager manager;

    PptListCallback(UserInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Null means the query was already answered or timed out, so nothing is reported twice.
        if (manager.phoneCallback == null) {
            return;
        }
        AppLog.w("lorlator-app-xhalo", "phone binding query timeout");
        try {
            manager.phoneCallback.onResultCode(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared even when delivery threw, so a second run reports nothing.
        manager.phoneCallback = null;
    }
}

package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails an invite code request with code 13 when no answer comes in time.
 */
class ContactCacheManager implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    ContactCacheManager(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.InviteCodeRequest request;
        synchronized (manager.inviteCodeCallbacks) {
            request = manager.inviteCodeCallbacks.remove(seqId);
        }
        if (request == null || request.callback == null) {
            return;
        }
        AppLog.w("lorlator-app-xhalo", "invite code timeout seq=" + (seqId & 0xFFFFFFFFL));
        try {
            request.callback.onFailure(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails updating the user's info with code 13 when no answer comes in time.
 */
class UpdateUserInfoTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    UpdateUserInfoTimeout(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.PendingRequest request;
        // Only the code that removes the entry under the lock reports. This keeps the listener
        // from hearing twice.
        synchronized (manager.pendingCallbacks) {
            request = manager.pendingCallbacks.remove(seqId);
        }
        // An entry without a callback is still removed, so no later path can report it.
        if (request == null || request.callback == null) {
            return;
        }
        // The mask prints the sequence id unsigned. For example, -1 shows as 4294967295.
        AppLog.w("lorlator-app-xhalo", "UpdateUserInfoTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        try {
            request.callback.onFailure(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

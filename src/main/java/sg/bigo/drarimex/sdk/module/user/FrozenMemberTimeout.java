package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails a frozen state query with code 13 when no answer comes in time.
 */
class FrozenMemberTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    FrozenMemberTimeout(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.CoordinateRequest request;
        // Frozen state queries share pendingCoordinateCallbacks with coordinate queries. Only the
        // callback's type tells the two kinds apart.
        synchronized (manager.pendingCoordinateCallbacks) {
            request = manager.pendingCoordinateCallbacks.remove(seqId);
        }
        if (request == null || !(request.callback instanceof FrozenInfoCallback)) {
            return;
        }
        // The mask prints the sequence as unsigned: a seqId of -1 shows as 4294967295.
        AppLog.w("lorlator-app-xhalo", "FrozenMemberTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        try {
            ((FrozenInfoCallback) request.callback).onFrozenError(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails a coordinate query with code 13 when no answer comes in time.
 */
class CoordinateQueryTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    CoordinateQueryTimeout(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.CoordinateRequest request;
        synchronized (manager.pendingCoordinateCallbacks) {
            // The entry is taken out under the map's lock, so a second taker finds null and does
            // nothing.
            request = manager.pendingCoordinateCallbacks.remove(seqId);
        }
        if (request == null || !(request.callback instanceof CoordinateListener)) {
            return;
        }
        // The mask prints the sequence as unsigned: a seqId of -1 shows as 4294967295.
        AppLog.w("lorlator-app-xhalo", "CoordinateQueryTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        try {
            ((CoordinateListener) request.callback).onCoordinateError(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

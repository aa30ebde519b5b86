/*
 * Runs after a fetchUsers request's timeout. If the listener for seq is still in
 * userInfoCallbacks, it removes it under the map's lock, calls onOpFailed(13) and, when the
 * connection was up at send time, reports the timeout for request uri 520477.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.module.user.UidCountListener;

class UserInfoTimeoutTask implements Runnable {

    final AppUserQuerierImpl querier;
    final int seq;
    final boolean needsRetry;

    UserInfoTimeoutTask(AppUserQuerierImpl querier, int seq, boolean needsRetry) {
        this.querier = querier;
        this.seq = seq;
        this.needsRetry = needsRetry;
    }

    @Override
    public void run() {
        UidCountListener callback;
        synchronized (querier.userInfoCallbacks) {
            callback = querier.userInfoCallbacks.remove(seq);
        }
        // A null here means the response came first or fetchUsers stored no callback, and in that
        // case nothing is reported.
        if (callback != null) {
            try {
                callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (needsRetry) {
                SvcRequest req = new SvcRequest(6, 1, 520477);
                querier.pcsSender.report(req);
            }
        }
    }
}

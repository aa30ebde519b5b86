/*
 * Runs one request timeout after a phone-number uid query. If the querier still holds the listener
 * for seq, it removes it, fails it with code 13 and, when needsRetry was set, reports the timeout
 * for request uri 563485 through pcsSender.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.module.user.AppUidListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class PhoneQueryTimeoutTask implements Runnable {

    final AppUserQuerierImpl querier;
    final int seq;
    final boolean needsRetry;

    PhoneQueryTimeoutTask(AppUserQuerierImpl querier, int seq, boolean needsRetry) {
        this.querier = querier;
        this.seq = seq;
        this.needsRetry = needsRetry;
    }

    @Override
    public void run() {
        AppUidListener callback;
        // get and remove under the map's lock form one take, as in handlePhoneQueryRes, so only
        // one of the two ever calls the listener. A listener already taken means nothing is logged
        // or reported.
        synchronized (querier.phoneQueryCallbacks) {
            callback = querier.phoneQueryCallbacks.get(seq);
            querier.phoneQueryCallbacks.remove(seq);
        }
        if (callback != null) {
            AppLog.warn("AppUserQuerier", "query uid by phone timeout seq=" + seq);

            try {
                callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (needsRetry) {
                SvcRequest req = new SvcRequest(6, 1, 563485);
                querier.pcsSender.report(req);
            }
        }
    }
}

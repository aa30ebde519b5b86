/*
 * Fails an unanswered voip option query. It removes the listener for seq from voipCallbacks under
 * the map's lock, calls onOpFailed(13), and reports the timeout when channel equals 538056.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class VoipOptionTimeoutTask implements Runnable {

    final AppUserQuerierImpl querier;
    final int seq;
    final int channel;

    VoipOptionTimeoutTask(AppUserQuerierImpl querier, int seq, int channel) {
        this.querier = querier;
        this.seq = seq;
        this.channel = channel;
    }

    @Override
    public void run() {
        FetchUserInfoListener callback;
        synchronized (querier.voipCallbacks) {
            callback = querier.voipCallbacks.remove(seq);
        }
        if (callback != null) {
            try {
                callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // fetchUserInfo schedules this task with channel set to 538056, so from there the
            // report always runs and carries that same value as its uri.
            if (538056 == channel) {
                SvcRequest req = new SvcRequest(5, 1, channel);
                querier.pcsSender.report(req);
            }
        }
    }
}

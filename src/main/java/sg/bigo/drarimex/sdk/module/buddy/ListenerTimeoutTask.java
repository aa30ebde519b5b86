package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Fails a buddy setting request (level, group, flag and the call blocking lists) with code 13 when
 * no answer comes in time, and reports the timeout under the request's uri.
 */
class ListenerTimeoutTask implements Runnable {
    final BuddyManagerImpl manager;
    final int seq;
    final int uri;

    ListenerTimeoutTask(BuddyManagerImpl manager, int seq) {
        // Without a uri of its own, the timeout is reported under 535325.
        this(manager, seq, 535325);
    }

    ListenerTimeoutTask(BuddyManagerImpl manager, int seq, int uri) {
        this.manager = manager;
        this.seq = seq;
        this.uri = uri;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest request;
        // The removal happens under the map's lock, so only one taker gets the request. If it is
        // already gone, there is neither a callback nor a report.
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(seq);
        }
        if (request == null) {
            return;
        }
        // A request without a callback still gets its timeout reported below.
        if (request.callback != null) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The report goes out only after the callback has run or thrown, and its RemoteException
        // is swallowed.
        manager.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_TIMEOUT, uri));
    }
}

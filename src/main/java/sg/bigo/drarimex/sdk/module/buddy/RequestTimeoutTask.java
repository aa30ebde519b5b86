package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Fails a phone book delta upload with count 12 (the failure value) when no answer comes in time.
 */
class RequestTimeoutTask implements Runnable {
    final BuddyManagerImpl manager;
    final short seq;

    RequestTimeoutTask(BuddyManagerImpl manager, short seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingDeltaImport request;
        synchronized (manager.pendingDeltaImports) {
            request = manager.pendingDeltaImports.remove(seq);
        }
        if (request == null) {
            return;
        }
        if (request.callback != null) {
            try {
                request.callback.onUpdateCount(12);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        manager.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_TIMEOUT, 136477));
    }
}

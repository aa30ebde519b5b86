/*
 * Timeout for one group sync request, posted on the req handler by startBatchQuery. It removes its
 * seqId from the manager's pendingQueries, and reports the seqId, printed unsigned, only when the
 * entry was still there, meaning no response removed it first.
 */
package sg.bigo.drarimex.sdk.offline;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutTask implements Runnable {
    final OfflineMsgManager owner;
    final int seqId;

    SeqTimeoutTask(OfflineMsgManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    // timeout!
    @Override
    public void run() {
        OfflineMsgManager.PendingQuery query;
        synchronized (owner.pendingQueries) {
            query = owner.pendingQueries.remove(seqId);
        }
        
        if (query != null) {
            SvcRequest req = new SvcRequest(2,1,522883);
            req.putParam("seqId", String.valueOf(0xFFFFFFFFL & seqId));
            owner.reporter.report(req);
        }
    }
}

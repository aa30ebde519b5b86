/*
 * Removes one sequence number from MsgSender.pendingResends, locking on the collection itself.
 */
package sg.bigo.drarimex.sdk.module.message;

class RemoveSeqTask implements Runnable {

    final MsgSender seqManager;
    final int seq;

    RemoveSeqTask(MsgSender seqManager, int seq) {

        this.seqManager = seqManager;
        this.seq = seq;
    }

    @Override
    public void run() {

        // Shares the pendingResends monitor with RemovePendingSeqTask, so the two removals never
        // interleave.
        synchronized (seqManager.pendingResends) {

            seqManager.pendingResends.remove(Integer.valueOf(seq));
        }
    }
}

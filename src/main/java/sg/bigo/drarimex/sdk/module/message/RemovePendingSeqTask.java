/*
 * Drops one sequence number from MsgSender.pendingResends while holding that collection's own
 * monitor.
 */
package sg.bigo.drarimex.sdk.module.message;

class RemovePendingSeqTask implements Runnable {

    final MsgSender seqManager;

    final int seq;

    RemovePendingSeqTask(MsgSender seqManager, int seq) {

        this.seqManager = seqManager;
        this.seq = seq;
    }

    @Override
    public void run() {

        synchronized (seqManager.pendingResends) {

            // Boxing selects remove(Object), so seq is matched as a value, never as an index.
            seqManager.pendingResends.remove(Integer.valueOf(seq));
        }
    }
}

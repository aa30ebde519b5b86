/*
 * Sends the next pending item through MsgSender, then reschedules resendRunnable 100 ms later
 * while pendingKeys is non-empty.
 */
package sg.bigo.drarimex.sdk.module.message;

class RetryFetchTask implements Runnable {

    final MsgSender seqManager;

    RetryFetchTask(MsgSender seqManager) {

        this.seqManager = seqManager;
    }

    @Override
    public void run() {

        seqManager.sendNextPending();

        if (!seqManager.pendingKeys.isEmpty()) {

            // Removing first keeps a single queued copy of resendRunnable on the handler.
            seqManager.handler.removeCallbacks(seqManager.resendRunnable);
            seqManager.handler.postDelayed(seqManager.resendRunnable, 100L);
        }
    }
}

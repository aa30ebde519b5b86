/*
 * Defers MsgSender.reportSendStats to whichever thread or queue runs this task.
 */
package sg.bigo.drarimex.sdk.module.message;

class ReleaseTask implements Runnable {

    final MsgSender seqManager;

    ReleaseTask(MsgSender seqManager) {

        this.seqManager = seqManager;
    }

    @Override
    public void run() {

        seqManager.reportSendStats();
    }
}

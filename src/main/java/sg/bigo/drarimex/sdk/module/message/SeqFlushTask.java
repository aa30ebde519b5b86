/*
 * Defers MsgSender.scheduleResend to whichever thread or queue runs this task.
 */
package sg.bigo.drarimex.sdk.module.message;

class SeqFlushTask implements Runnable {

    final MsgSender seqManager;

    SeqFlushTask(MsgSender seqManager) {

        this.seqManager = seqManager;
    }

    @Override
    public void run() {

        seqManager.scheduleResend();
    }
}

/*
 * Captures a message key, a count, an index and a from/to sequence range, so that
 * MsgSender.applyStatus can be called with them later on whichever thread runs this task.
 */
package sg.bigo.drarimex.sdk.module.message;

class DispatchTask implements Runnable {

    final MsgSender seqManager;

    final MsgSender.MessageKey type;

    final int count;
    final int index;

    final long fromSeq;
    final long toSeq;

    DispatchTask(MsgSender seqManager, MsgSender.MessageKey type, int count, int index, long fromSeq,
                 long toSeq) {

        this.seqManager = seqManager;
        this.type = type;
        this.count = count;
        this.index = index;
        this.fromSeq = fromSeq;
        this.toSeq = toSeq;
    }

    @Override
    public void run() {

        // Every captured value is passed through unchanged.
        seqManager.applyStatus(type, count, index, fromSeq, toSeq);
    }
}

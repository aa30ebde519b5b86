package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * Runs the sender's sent-handling for a single message on whichever thread posts it.
 */
class MessageTask implements Runnable {

    final MsgSender seqManager;
    final YYMessage message;

    MessageTask(MsgSender seqManager, YYMessage message) {

        this.seqManager = seqManager;
        this.message = message;
    }

    @Override
    public void run() {

        seqManager.sendMessage(message);
    }
}

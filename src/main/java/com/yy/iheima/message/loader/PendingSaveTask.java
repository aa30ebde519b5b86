/*
 * Queues one message for a batched save and restarts the owner's flush timer on the work handler.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.ThreadUtil;

class PendingSaveTask implements Runnable {
    final ChatMsgManager owner;
    final YYMessage msg;

    PendingSaveTask(ChatMsgManager owner, YYMessage msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        synchronized (this.owner.pendingMsgs) {
            // contains skips a message that is already queued, so a repeated request does not add
            // it twice.
            if (!this.owner.pendingMsgs.contains(this.msg)) {
                this.owner.pendingMsgs.add(this.msg);
            }
        }
        // Removing and then reposting flushTask leaves one flush, 1000 ms after the latest
        // request. For example, requests at 0, 400 and 900 ms give a single flush at 1900 ms.
        ThreadUtil.getWorkHandler().removeCallbacks(this.owner.flushTask);
        ThreadUtil.getWorkHandler().postDelayed(this.owner.flushTask, 1000);
    }
}

/*
 * Runnable that passes a socket batch's type and items to the owner's performMsgsFromSocket. It
 * calls notifyRecordLoadFinished only after the batch has been applied.
 */
package com.yy.iheima.message.loader;

import com.yy.sdk.module.msg.SendBatch;

class NotifyLoadedRefreshTask implements Runnable {
    final ChatMsgManager owner;
    final int type;
    final SendBatch msgs;

    NotifyLoadedRefreshTask(ChatMsgManager owner, int type, SendBatch msgs) {
        this.owner = owner;
        this.type = type;
        this.msgs = msgs;
    }

    @Override
    public void run() {
        this.owner.performMsgsFromSocket(this.type, this.msgs.items);
        this.owner.notifyRecordLoadFinished();
    }
}

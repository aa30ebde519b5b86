/*
 * Runnable that passes a socket batch's type and items to the owner's performMsgsFromSocket.
 * Unlike NotifyLoadedRefreshTask, it sends no load-finished notice afterwards.
 */
package com.yy.iheima.message.loader;

import com.yy.sdk.module.msg.SendBatch;

class NotifyLoadedTask implements Runnable {
    final ChatMsgManager owner;
    final int type;
    final SendBatch msgs;

    NotifyLoadedTask(ChatMsgManager owner, int type, SendBatch msgs) {
        this.owner = owner;
        this.type = type;
        this.msgs = msgs;
    }

    @Override
    public void run() {
        this.owner.performMsgsFromSocket(this.type, this.msgs.items);
    }
}

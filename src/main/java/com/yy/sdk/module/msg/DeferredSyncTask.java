/*
 * Runnable that, when run, calls the owner sender's updateStatus with the chat id, sequence and
 * time captured at construction.
 */
package com.yy.sdk.module.msg;

class DeferredSyncTask implements Runnable {
    final long chatId;
    final MsgSender owner;
    final int seq;
    final long time;

    DeferredSyncTask(MsgSender sender, long _chatId, int _seq, long _time) {
        this.owner = sender;
        this.chatId = _chatId;
        this.seq = _seq;
        this.time = _time;
    }

    @Override
    public void run() {
        this.owner.updateStatus(this.chatId, this.seq, this.time);
    }
}

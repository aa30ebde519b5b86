package com.yy.iheima.message.loader;

import com.yy.sdk.module.msg.SocketMessages;

class NotifyLoadedRefreshTask implements Runnable {
    final ChatMsgManager owner;
    final int type;
    final SocketMessages msgs;

    NotifyLoadedRefreshTask(ChatMsgManager owner, int type, SocketMessages msgs) {
        this.owner = owner;
        this.type = type;
        this.msgs = msgs;
    }

    @Override
    public void run() {
        // Same as NotifyLoadedTask, but also tells listeners the record load has finished.
        this.owner.performMsgsFromSocket(this.type, this.msgs.msgs);
        this.owner.notifyRecordLoadFinished();
    }
}

/*
 * Runnable posted by PrePageLoader.notifyLoaded that passes the messages to the loader's listener
 * through onNextLoaded, if a listener is set, and then applies the final status through
 * updateStatus.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnMsgLoadedListener;

import java.util.List;

class PrePageLoaderTask implements Runnable {
    final PrePageLoader owner;
    final List msgs;
    final OnMsgLoadedListener.MsgLoadStatus status;

    PrePageLoaderTask(PrePageLoader owner, List msgs, OnMsgLoadedListener.MsgLoadStatus status) {
        this.owner = owner;
        this.msgs = msgs;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.getListener() != null) {
            owner.getListener().onNextLoaded(0, msgs);
        }
        owner.updateStatus(status);
    }
}

/*
 * Runnable that delivers onStart to one StateListener on whichever thread or handler runs it.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.StateListener;

class NotifyStartTask implements Runnable {
    final ChatMsgManager owner;
    final StateListener target;

    NotifyStartTask(ChatMsgManager owner, StateListener target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        this.target.onStart();
    }
}

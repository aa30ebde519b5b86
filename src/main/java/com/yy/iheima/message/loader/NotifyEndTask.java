/*
 * Runnable that delivers onStop to one StateListener on whichever thread or handler runs it.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.message.StateListener;

class NotifyEndTask implements Runnable {
    final ChatMsgManager owner;
    final StateListener target;

    NotifyEndTask(ChatMsgManager owner, StateListener target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        this.target.onStop();
    }
}

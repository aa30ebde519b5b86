/*
 * Runnable that reloads the first page of messages through the owner's loadFirstPage.
 */
package com.yy.iheima.message.loader;

class RefreshMsgTask implements Runnable {
    final ChatMsgManager owner;

    RefreshMsgTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadFirstPage();
    }
}

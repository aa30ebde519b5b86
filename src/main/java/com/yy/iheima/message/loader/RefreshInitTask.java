package com.yy.iheima.message.loader;

/**
 * Loads the chats again when the signed-in user changed.
 */
class RefreshInitTask implements Runnable {
    final ChatMsgManager owner;

    RefreshInitTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wraps doSync so that it can be posted to a handler.
        owner.doSync();
    }
}

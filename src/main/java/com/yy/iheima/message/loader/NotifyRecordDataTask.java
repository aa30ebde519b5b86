package com.yy.iheima.message.loader;

/**
 * Tells the chat-list listeners that the records changed.
 */
class NotifyRecordDataTask implements Runnable {
    final ChatMsgManager owner;

    NotifyRecordDataTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Lets the notice be posted to a handler instead of being called in place.
        owner.notifyRecordDataChanged();
    }
}

/*
 * Runnable that holds a chat id, type and blocked-filter flag and calls manager.enterChat with
 * them when run, so entering a chat can be posted for later.
 */
package com.yy.iheima.message.loader;

class DeferredMsgTask implements Runnable {
    final boolean filterBlocked;
    final ChatMsgManager manager;
    final byte msgType;
    final long chatId;

    DeferredMsgTask(ChatMsgManager __manager, long __chatId, byte __msgType, boolean __filterBlocked) {
        manager = __manager;
        chatId = __chatId;
        msgType = __msgType;
        filterBlocked = __filterBlocked;
    }

    @Override
    public void run() {
        manager.enterChat(chatId, msgType, filterBlocked);
    }
}

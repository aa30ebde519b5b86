/*
 * Runnable that carries a chat id and a flag and, when run, applies them through the owner's
 * setSearchModeFor.
 */
package com.yy.iheima.message.loader;

class ReloadChatTask implements Runnable {
    final ChatMsgManager owner;
    final long chatId;
    final boolean flag;

    ReloadChatTask(ChatMsgManager owner, long chatId, boolean flag) {
        this.owner = owner;
        this.chatId = chatId;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.owner.setSearchModeFor(this.chatId, this.flag);
    }
}

package com.yy.mobile.ui.channel;

/**
 * Hides a screen's private message tip when its time is up.
 */
class HideChatMessageTask implements Runnable {
    private final ChatFragment chat;
    private final AudienceFragment audience;

    HideChatMessageTask(ChatFragment chat) {
        this.chat = chat;
        this.audience = null;
    }

    HideChatMessageTask(AudienceFragment audience) {
        this.chat = null;
        this.audience = audience;
    }

    @Override
    public void run() {
        if (chat != null && chat.isActivityAlive() && chat.messageTipShowing) {
            chat.hideChatMessage();
        } else if (audience != null && audience.isActivityAlive()) {
            audience.hideChatMessage();
        }
    }
}

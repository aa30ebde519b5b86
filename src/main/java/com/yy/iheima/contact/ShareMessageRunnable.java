/*
 * On the UI thread, hides the share screen's progress, then opens the sent message's chat timeline
 * and finishes the activity.
 */
package com.yy.iheima.contact;

import com.yy.iheima.datatypes.YYMessage;

class ShareMessageRunnable implements Runnable {

    final ShareMessageListener listener;
    final YYMessage message;

    ShareMessageRunnable(ShareMessageListener word1, YYMessage word2) {
        listener = word1;
        message = word2;
    }

    @Override
    public void run() {
        listener.activity.hideProgress();
        listener.activity.openTimelineAndFinish(message.chatId);
    }
}

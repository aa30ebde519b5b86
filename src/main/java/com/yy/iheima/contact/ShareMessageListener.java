/*
 * Receives the send callback for a shared message and moves its handling onto the UI thread, where
 * ShareMessageRunnable closes the share screen.
 */
package com.yy.iheima.contact;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.ChatMsgService;

class ShareMessageListener implements ChatMsgService.WebsiteSendCallback {

    final ShareContactActivity activity;

    ShareMessageListener(ShareContactActivity word1) {
        activity = word1;
    }

    @Override
    public void onMessageSent(YYMessage yymessage) {
        activity.runOnUiThread(new ShareMessageRunnable(this, yymessage));
    }
}

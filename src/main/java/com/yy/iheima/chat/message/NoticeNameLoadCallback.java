package com.yy.iheima.chat.message;

import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYNoticeMessage;

/**
 * A name asked for in a group notice arrived: it replaces its uid token and the rest of the
 * notice is resolved on.
 */
class NoticeNameLoadCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final long chatId;
    final YYNoticeMessage message;
    final String text;
    final TextView view;
    final String expectedTag;
    final String key;

    NoticeNameLoadCallback(TimelineMessageAdapter adapter, long chatId, YYNoticeMessage message, String text,
            TextView view, String expectedTag, String key) {
        this.adapter = adapter;
        this.chatId = chatId;
        this.message = message;
        this.text = text;
        this.view = view;
        this.expectedTag = expectedTag;
        this.key = key;
    }

    @Override
    public void onLoaded(String nick, String rest) {
        // Without a name the chain stops here, and the notice is not resolved any further.
        if (nick == null || nick.length() == 0) {
            return;
        }
        // Every occurrence of key is replaced by the name; a null rest is passed on as an empty
        // string.
        adapter.resolveNoticeNames(chatId, message, text.replace(key, nick), rest == null ? "" : rest, view, expectedTag);
    }
}

/*
 * Opens the contact detail screen for a tapped @ mention. It passes source code 208 when the
 * hosting TimelineActivity's chat id is composite according to ChatUtils, and 207 otherwise.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.module.msg.MentionUtils;

class TimelineSendCallback implements MentionUtils.MentionSpan.MentionClickListener {
    final TimelineMessageAdapter adapter;

    TimelineSendCallback(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMentionClick(int uid) {
        boolean isGroupChat = false;
        // A context that is not a TimelineActivity leaves isGroupChat false, so it gets 207.
        if (adapter.context instanceof TimelineActivity)
            isGroupChat = ChatUtils.isCompositeId(((TimelineActivity) adapter.context).getChatId());
        ContactUtils.openContactDetailFromSource(adapter.context, uid, isGroupChat
                ? 208
                : 207);
    }
}

/*
 * Opens the contact detail for a tapped mention's uid, tagged with source type 207. It uses 208
 * instead when the hosting TimelineActivity's chat id is a composite id.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.contact.ContactUtils;
import com.yy.sdk.module.msg.MentionUtils;

class SpanErrorHandler implements MentionUtils.MentionSpan.MentionClickListener {
    final ExpressionTextCallback owner;

    SpanErrorHandler(ExpressionTextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onMentionClick(int uid) {
        int srcType = 207;
        // Contexts that are not a TimelineActivity always use 207.
        if ((this.owner.adapter.context instanceof TimelineActivity) && ChatUtils.isCompositeId(((TimelineActivity) this.owner.adapter.context).getChatId())) {
            srcType = 208;
        }
        ContactUtils.openContactDetailFromSource(this.owner.adapter.context, uid, srcType);
    }
}

/*
 * Fills the reply preview once the quoted message's sender name loads. The quoted text is resolved
 * through mention formatting, cut to length and rendered with emoji into the reply view, while the
 * content view shows a reply label with the name. It then maps the visible "Re:name" text to the
 * sender's token plus the quoted text in the outbox map, either at once or through
 * ReplyContactLoadCallback when the contact is not cached. Finally it clears the inbox mention
 * map.
 */
package com.yy.iheima.chat.message;

import android.text.SpannableString;
import android.text.TextUtils;

import com.yy.iheima.R;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.module.msg.MentionUtils;

class ReplyMessageLoadCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final YYMessage message;
    final TimelineMessageAdapter adapter;
    final VariableFontTextView contentView;
    final VariableFontTextView replyView;

    ReplyMessageLoadCallback(TimelineMessageAdapter adapter, YYMessage message, VariableFontTextView contentView, VariableFontTextView replyView) {
        this.adapter = adapter;
        this.message = message;
        this.contentView = contentView;
        this.replyView = replyView;
    }

    @Override
    public void onLoaded(String name, String tag) {
        // Uses the same stale check as the @ mention callback: a non-null tag must match the input
        // box's current tag.
        if (tag != null && !tag.equals(adapter.inputBox.getTag(R.string.app_name)))
            return;

        if (TextUtils.isEmpty(name))
            return;

        String content = message.content;

        // Expand messages carry their text in mMsg, not in content.
        if (message instanceof YYExpandMessage)
            content = ((YYExpandMessage) message).getmMsg();
        String text = MentionUtils.buildAtSomeoneText(adapter.context, message.chatId, content, false, false);

        // Text longer than 200 characters is cut to its first 199 and passed through the emoji
        // cutter. For example, a 250-character text becomes a 199-character substring, while
        // exactly 200 characters is kept whole.
        if (!TextUtils.isEmpty(text) && text.length() > 200)
            text = EmojiManager.getEmojiCuttingString(text.substring(0, 199));

        // The same key is used for the immediate map write below and for the late write in
        // ReplyContactLoadCallback.
        final String nickname = "Re:" + name;

        SpannableString style = EmojiManager.getInstance(adapter.context).getExpressionString(
                text.trim(), false);
        contentView.setText(adapter.context.getString(com.yy.yymeet.R.string.reply_atsomemsg, name));
        replyView.setText(style);

        ContactInfoStruct struct = ContactInfoManager.getInstance().getContactInfo(message.uid);
        if (struct == null)
            ContactInfoManager.getInstance().requestContactInfo(message.uid, new ReplyContactLoadCallback(this, nickname, text));
        else
            adapter.outboxNameMap.put(nickname, MentionUtils.buildAtMsgToken(struct.name, struct.uid)
                    + text);

        // Clearing the map drops any pending @ mention tokens added by AtMentionSelectListener
        // once a reply is set up.
        adapter.inboxNameMap.clear();

        if (!adapter.inputBox.hasFocus())
            adapter.inputBox.requestFocus();
    }
}

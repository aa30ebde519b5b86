/*
 * Receives the resolved name for a mention in a text entity and shows the mention line in a second
 * TextView. The text is built in layers: a clickable mention span first, then emoji expressions,
 * then web links, then email links, each pass working on the previous result. Taps on the mention
 * go to SpanErrorHandler.
 */
package com.yy.iheima.chat.message;

import android.view.View;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYExpandMessageEntityTex;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.module.msg.MentionUtils;

class ExpressionTextCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final TextView contentView;
    final long msgId;
    final YYExpandMessageEntityTex entity;
    final int position;
    final TextView linkView;

    ExpressionTextCallback(TimelineMessageAdapter adapter, TextView contentView, long msgId, YYExpandMessageEntityTex entity, int position, TextView linkView) {
        this.adapter = adapter;
        this.contentView = contentView;
        this.msgId = msgId;
        this.entity = entity;
        this.position = position;
        this.linkView = linkView;
    }

    @Override
    public void onDisplayNameResolved(String resolved, String extra) {
        // The extra value guards against stale answers. The result is applied only when extra is
        // null or equals the tag stored under R.string.app_name on the content view. Null or empty
        // names are also ignored.
        if ((extra == null || extra.equals(this.contentView.getTag(R.string.app_name))) && resolved != null && resolved.length() > 0) {
            SpannableString mentionSpan = MentionUtils.buildAtMsgSpan(this.adapter.context, msgId, this.entity.getRefTxt(), resolved, this.position, new SpanErrorHandler(this));
            this.linkView.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets the clickable spans in linkView receive touches.
            this.linkView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannable = EmojiManager.getInstance(this.adapter.context).getExpressionString(mentionSpan, false);
            // Each linkify pass scans the plain string of the current spannable and returns a new
            // SpannableString for the next pass.
            SpannableString withUrls = LinkifyUtils.linkify(this.adapter.context, spannable, spannable.toString());
            SpannableString withEmail = EmailLinkifier.linkify(this.adapter.context, withUrls, withUrls.toString());
            // After the text is set, linkView is handed to the content view through setmAt, so
            // contentView must be a VariableFontTextView or the cast fails.
            this.linkView.setText(withEmail);
            ((VariableFontTextView) this.contentView).setmAt(this.linkView);
        }
    }
}

package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.yy.iheima.emoji.EmojiManager;

/**
 * Emoticon codes in chat text shown as the app's emoji pictures (the same set the app's own chat
 * uses).
 */
public class EmoticonFeature extends RichTextFeature {

    @Override
    public void apply(Context context, Spannable text, int maxCount) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        SpannableString withEmoji = EmojiManager.getInstance(context)
                .getExpressionString(new SpannableString(text), true);
        if (!withEmoji.toString().equals(text.toString())) {
            // The emoji set rewrote the text (unknown codes); the spans would not line up.
            return;
        }
        Object[] spans = withEmoji.getSpans(0, withEmoji.length(), Object.class);
        int done = 0;
        for (Object span : spans) {
            if (done >= maxCount) {
                break;
            }
            int start = withEmoji.getSpanStart(span);
            int end = withEmoji.getSpanEnd(span);
            if (start >= 0 && end <= text.length() && start < end) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                done++;
            }
        }
    }
}

/*
 * A TextView that turns its text into emoji spans, cuts it with an ellipsis to fit the available
 * width, and puts ForegroundColorSpans from spannable input back on the result. setText keeps the
 * unprocessed text, and onLayout rebuilds from it, because the width is zero before the first
 * layout and can change later.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.iheima.emoji.EmojiManager;

public class ExpandableTextView extends TextView {
    private CharSequence originalText;
    private boolean subEmoji;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public void setSubEmoji(boolean subEmoji) {
        this.subEmoji = subEmoji;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeping the caller's text lets each rebuild start from the full string rather than an
        // already shortened one.
        originalText = text;
        super.setText(buildExpressionText(originalText), BufferType.SPANNABLE);
    }

    private SpannableString buildExpressionText(CharSequence text) {
        if (text == null) return null;

        CharSequence emojiString;
        int offsetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentWidth;
        if (text instanceof SpannableString) {
            emojiString = EmojiManager.getInstance(getContext()).getExpressionString((SpannableString) text, true, subEmoji);
            contentWidth = Layout.getDesiredWidth(emojiString, getPaint());
        } else {
            emojiString = EmojiManager.getInstance(getContext()).getExpressionString(text.toString(), true, subEmoji);
            contentWidth = Layout.getDesiredWidth(emojiString, getPaint());
        }

        String msg;
        // An offsetWidth of 0 means the view has not been laid out yet, so the text is kept whole
        // until onLayout runs.
        if (contentWidth >= offsetWidth && offsetWidth != 0) {
            msg = TextUtils.ellipsize(emojiString, getPaint(), offsetWidth, TextUtils.TruncateAt.END).toString();
            if (msg == null || msg.equalsIgnoreCase("")) {
                msg = "";
            } else {
                msg = EmojiManager.getEmojiCuttingString(msg);
            }
        } else {
            msg = emojiString.toString();
        }

        SpannableString resultSpannableString = EmojiManager.getInstance(getContext()).getExpressionString(msg, true, subEmoji);
        if (emojiString instanceof SpannableString) {
            copySpans((SpannableString)emojiString, resultSpannableString);
        }

        return resultSpannableString;
    }

    private SpannableString copySpans(SpannableString from, SpannableString to) {
        // Span positions come from the untruncated text. A span reaching past the end of the
        // shortened result makes setSpan throw, so that span is skipped while the others still
        // apply. Spans whose flags are 0 are not copied.
        Object[] spans = from.getSpans(0, from.length()-1, ForegroundColorSpan.class);
        for (Object span : spans) {
            int spanStart = from.getSpanStart(span);
            int spanEnd = from.getSpanEnd(span);
            int spanFlags = from.getSpanFlags(span);
            if (spanStart != -1 && spanEnd != -1 && spanFlags != 0) {
                try {
                    to.setSpan(span, spanStart, spanEnd, spanFlags);
                } catch (IndexOutOfBoundsException e) { }
            }
        }
        return to;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Calling super.setText here keeps originalText from being replaced by the shortened
        // result.
        super.setText(buildExpressionText(originalText), BufferType.SPANNABLE);
    }
}

package com.yy.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the mentions ("@name") of a shown message in the mention colour.
 */
public final class MentionSpanUtils {

    private static final Pattern MENTION = Pattern.compile("@[^\\s@]+");
    private static final int MENTION_COLOR = 0xFF1E88E5;

    private MentionSpanUtils() {
    }

    /** Colours every mention of the text in the spannable (which shows that text). */
    public static SpannableString addMentions(Context context, SpannableString spannable, String text) {
        // A null spannable, or an empty text, comes back unchanged.
        if (spannable == null || TextUtils.isEmpty(text)) {
            return spannable;
        }
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            // Positions come from text but are applied to spannable, so both are expected to hold
            // the same characters. A match ending past the spannable is skipped rather than
            // throwing.
            if (m.end() <= spannable.length()) {
                spannable.setSpan(new ForegroundColorSpan(MENTION_COLOR), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Same as addMentions.
     */
    public static SpannableString applyMentions(Context context, SpannableString spannable, String text) {
        return addMentions(context, spannable, text);
    }

    /**
     * Same as addMentions.
     */
    public static SpannableString applyMentionSpans(Context context, SpannableString spannable, String text) {
        return addMentions(context, spannable, text);
    }
}

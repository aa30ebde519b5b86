package com.yy.mobile.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sets a text whose numbers (a phone number, a code) stand out in a color.
 */
public final class HighlightUtils {
    /**
     * An optional "+", then digits that may contain '*', '-' or spaces but start and end with a
     * digit, so a trailing space is never coloured. In "call +86 138*1234 now", "+86 138*1234" is
     * one match.
     */
    private static final Pattern NUMBER = Pattern.compile("[+]?\\d[\\d*\\- ]*\\d|\\d");

    private HighlightUtils() {
    }

    public static void setHighlightText(int color, String text, TextView view) {
        if (view == null) {
            return;
        }
        if (text == null) {
            // Null text clears the view rather than leaving the old text.
            view.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            // A new span for each match, because setting the same span object again would move it.
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}

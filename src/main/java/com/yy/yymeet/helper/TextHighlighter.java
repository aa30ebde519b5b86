/*
 * Formats text for TextViews and pulls codes out of messages. setNoNameText shows the no_name
 * string in grey italics, and setColoredText colors the first character. extractCode finds a code
 * with a given or built-in pattern, and truncateAt shortens text without splitting a surrogate
 * pair. Both spans are static and created lazily once; colorSpan is shared by both setters, so
 * whichever runs first fixes its color for both.
 */
package com.yy.yymeet.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.yy.yymeet.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextHighlighter {

    /**
     * Matches a colon and the next six digits and captures the digits, so "code:123456" gives
     * "123456".
     */
    private static final Pattern codePattern = Pattern.compile(":(\\d{6})");
    private static ForegroundColorSpan colorSpan;
    private static StyleSpan italicSpan;

    public static void setNoNameText(TextView textView) {
        if (colorSpan == null) {
            colorSpan = new ForegroundColorSpan(0xFFB2B2B2);
        }
        if (italicSpan == null) {
            italicSpan = new StyleSpan(Typeface.ITALIC);
        }
        String name = textView.getResources().getString(R.string.no_name);
        SpannableString getName = new SpannableString(name);
        getName.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getName.setSpan(italicSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(getName, TextView.BufferType.SPANNABLE);
    }

    public static void setColoredText(TextView textView, String json, Context context) {
        if (context == null) {
            return;
        }
        if (colorSpan == null) {
            colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_36a0ef));
        }
        SpannableString getName = new SpannableString(json);
        getName.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(getName);
    }

    public static String extractCode(String content, String regexpStr) {
        Pattern pattern;
        if (TextUtils.isEmpty(regexpStr)) {
            // Without a custom pattern, content must contain one of the two marker words, else
            // null is returned.
            if (TextUtils.isEmpty(content) || (!TextUtils.isEmpty(content) && !content.contains("微会") && !content.contains("NiceMeet")))
                return null;
            pattern = codePattern;
        } else {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            try {
                // A custom pattern needs a capture group, since group(1) is read; an invalid one
                // falls back to codePattern.
                pattern = Pattern.compile(regexpStr);
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
                pattern = codePattern;
            }
        }
        Matcher matcher = pattern.matcher(content);
        String result = null;
        if (matcher.find()) {
            result = matcher.group(1);
        } else {
            // When the chosen pattern finds nothing, codePattern is tried as a second chance.
            matcher = codePattern.matcher(content);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        }
        return result;
    }

    public static String truncateAt(String content, int len) {
        // Null, empty, or content of at most len characters is returned as is. Otherwise the text
        // is cut to len, or to len-1 if the last kept char is a high surrogate; with len 5,
        // "abcd😀x" gives "abcd".
        return !TextUtils.isEmpty(content) && content.length() > len
                ? content.substring(0, (Character.isHighSurrogate(content.charAt(len - 1))) ? len - 1 : len) : content;
    }
}

/*
 * Attaches clickable mailto spans to the email addresses found in text. Each match of the platform
 * email pattern is checked. A match made only of ASCII characters gets one MailtoSpan over the
 * whole match. Otherwise the match is rescanned with a narrower pattern, and each piece found gets
 * its own LinkClickableSpan.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailLinkifier {
    /**
     * Matches a whole string made only of ASCII characters, one or more of them.
     */
    private static final Pattern asciiPattern = Pattern.compile("\\p{ASCII}+");
    private static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9]+[@a-zA-Z0-9]+");

    /**
     * Offsets are computed on text but applied to spannable, so spannable must hold the same
     * characters at the same positions. Null or empty text returns spannable unchanged.
     */
    public static SpannableString linkify(final Context context, final SpannableString spannable,
            final String text) {

        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
            while (matcher.find()) {
                String matched = matcher.group();

                if (asciiPattern.matcher(matched).matches()) {

                    final int start = matcher.start();
                    final int end = start + matched.length();
                    MailtoSpan mailtoSpan = new MailtoSpan(context);
                    mailtoSpan.setUrl(toMailtoUri(matched));
                    spannable.setSpan(mailtoSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    Matcher matcher2 = emailPattern.matcher(matched);
                    while (matcher2.find()) {
                        String matched2 = matcher2.group();
                        if (asciiPattern.matcher(matched2).matches()) {
                            // Offsets of the inner matches are relative to the outer match: a
                            // piece at offset 3 inside a match starting at 10 is spanned from 13.
                            final int start = matcher.start() + matcher2.start();
                            final int end = start + matched2.length();
                            LinkClickableSpan mailtoSpan = new LinkClickableSpan(context);
                            mailtoSpan.setUrl(toMailtoUri(matched2));
                            spannable.setSpan(mailtoSpan, start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return spannable;
    }

    private static String toMailtoUri(String email) {
        String mailtoUri = "";
        if (email.indexOf("mailto:") == -1) {
            mailtoUri = "mailto:" + email;
        } else {
            mailtoUri = email;
        }
        return mailtoUri;
    }
}
